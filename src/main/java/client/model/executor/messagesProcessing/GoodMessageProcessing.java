/*
 * Accepts a message and takes no action, so its mapped type passes Executor.processMessage without
 * error.
 */
package client.model.executor.messagesProcessing;

import client.gui.UpdateGui;

/**
 * {@inheritDoc}
 * do nothing
 */
public final class GoodMessageProcessing implements GeneralMessageProcessing {
    @Override
    public void exec(UpdateGui gui, Object message) {
        //do nothing;
    }
}
