/*
 * Turns any received message into a ConnectException carrying its toString text, so the message
 * surfaces as a connection error.
 */
package client.model.executor.messagesProcessing;

import client.gui.UpdateGui;
import client.model.exception.ConnectException;

/**
 * {@inheritDoc}
 * throw ConnectException
 */
public final class BadMessageProcessing implements GeneralMessageProcessing {
    @Override
    public void exec(UpdateGui gui, Object message) throws ConnectException {
        throw new ConnectException(message.toString());
    }
}
