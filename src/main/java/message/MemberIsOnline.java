package message;

import java.io.Serializable;

/**
 * class how should be sent to client:
 * 1. tells that a member is online; toString() returns "name is online"
 */
public final class MemberIsOnline implements CoreMessage, Serializable {
    private final String name;

    public MemberIsOnline(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + " is online";
    }
}
