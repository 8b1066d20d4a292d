/*
 * Replaces the GUI's whole online-user list with the set carried by a MembersList and prints
 * nothing to the chat. A null gui or message raises IllegalArgumentException.
 */
package client.model.executor.messagesProcessing;

import client.gui.UpdateGui;

import message.MembersList;

/**
 * {@inheritDoc}
 * create list of online users
 */
public final class MembersListProcessing implements GeneralMessageProcessing {
    @Override
    public void exec(UpdateGui gui, Object message) {
        if (null == gui || null == message) {
            throw new IllegalArgumentException("Args can't equals null");
        }
        gui.globalSetMembersList(((MembersList) message).getMembers());
    }
}
