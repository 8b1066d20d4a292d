package client.model.executor.messagesProcessing;

import client.gui.UpdateGui;
import client.model.exception.ConnectException;

/**
 * an interface describing the way of make message processing
 */
public interface GeneralMessageProcessing {
    /**
     * actions that should be done with message how was sent by core
     *
     * @param gui update gui
     * @param message an object how should be processed.
     * @throws ConnectException if we should reconnect(send nick again) or incorrect message format
     * @throws IllegalArgumentException if an method can't process a message how object parameter
     */
    public void exec(UpdateGui gui, Object message) throws ConnectException, IllegalArgumentException;
}
