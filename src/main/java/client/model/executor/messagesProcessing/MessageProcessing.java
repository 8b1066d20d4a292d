/*
 * Prints any message into the chat via its toString, so the text shown is whatever that message's
 * class renders. A null gui or message raises IllegalArgumentException.
 */
package client.model.executor.messagesProcessing;

import client.gui.UpdateGui;

public final class MessageProcessing implements GeneralMessageProcessing {
    /**
     * {@inheritDoc}
     * print message in text chat
     */
    @Override
    public void exec(UpdateGui gui, Object message) {
        if (null == gui || null == message) {
            throw new IllegalArgumentException("Args can't equals null");
        }
        gui.printMessage(message.toString());
    }
}
