package message;

import java.io.Serializable;

/**
 * class how should be sent to client:
 * 1. If client get this class how message than he gets a ConnectException
 * 2. toString() returns the reason that server sends to client
 */
public final class BadMessage implements Serializable {
    private final String reason;

    public BadMessage(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return reason;
    }
}
