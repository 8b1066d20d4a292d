package client.model.executor.messagesProcessing;

import client.gui.UpdateGui;

import message.MemberIsOffline;

/**
 * {@inheritDoc}
 * print information about disconnected user in text chat and set that him is offline in gui
 */
public final class MemberOfflineProcessing implements GeneralMessageProcessing {
    @Override
    public void exec(UpdateGui gui, Object message) throws IllegalArgumentException {
        if (null == gui || null == message) {
            throw new IllegalArgumentException("Args can't equals null");
        }
        gui.userIsOffline(((MemberIsOffline) message).getName());
        gui.printMessage(message.toString());
    }
}
