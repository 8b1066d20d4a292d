/*
 * Prints the recent-message history sent by the server between a start marker line and an end
 * marker line, one line per stored message in array order. An empty array prints only the two
 * markers. A null gui or message raises IllegalArgumentException.
 */
package client.model.executor.messagesProcessing;

import client.gui.UpdateGui;

import message.CoreMessage;
import message.LastMessages;

/**
 * {@inheritDoc}
 * print last 10 message in text chat
 */
public final class LastMessagesProcessing implements GeneralMessageProcessing {
    @Override
    public void exec(UpdateGui gui, Object message) {
        if (null == gui || null == message) {
            throw new IllegalArgumentException("Args can't equals null");
        }
        CoreMessage[] lastMessages = ((LastMessages) message).getMessages();
        gui.printMessage("-- Last Messages Block -- ");
        for (CoreMessage mes : lastMessages) {
            gui.printMessage(mes.toString());
        }
        gui.printMessage("-- End Of Last Messages Block -- ");
    }
}
