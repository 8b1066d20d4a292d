package client.model.executor.messagesProcessing;

import client.gui.UpdateGui;

import message.MemberIsOnline;

/**
 * {@inheritDoc}
 * print information about new user in text chat and add him to list of online users
 */
public final class MemberOnlineProcessing implements GeneralMessageProcessing {
    @Override
    public void exec(UpdateGui gui, Object message) {
        if (null == gui || null == message) {
            throw new IllegalArgumentException("Args can't equals null");
        }
        gui.userIsOnline(((MemberIsOnline) message).getName());
        gui.printMessage(message.toString());
    }
}
