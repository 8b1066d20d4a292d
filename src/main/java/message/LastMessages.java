/*
 * Serializable reply holding the recent-message array; the getter returns the same array the
 * constructor received.
 */
package message;

import java.io.Serializable;

public final class LastMessages implements Serializable {
    private final CoreMessage[] messages;

    public LastMessages(CoreMessage[] messages) {
        this.messages = messages;
    }

    public CoreMessage[] getMessages() {
        return messages;
    }
}
