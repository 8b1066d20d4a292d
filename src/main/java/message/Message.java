package message;

import java.io.Serializable;

/**
 * class how should be sent to server and by server to all clients:
 * 1. chat message of a member; toString() returns "name: text"
 */
public final class Message implements CoreMessage, Serializable {
    private final String name;
    private final String text;

    public Message(String name, String text) {
        this.name = name;
        this.text = text;
    }

    @Override
    public String toString() {
        return name + ": " + text;
    }
}
