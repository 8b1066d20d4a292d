package message;

import java.io.Serializable;

/**
 * class how should be sent to client:
 * 1. tells that a member is offline; toString() returns "name is offline"
 */
public final class MemberIsOffline implements CoreMessage, Serializable {
    private final String name;

    public MemberIsOffline(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name + " is offline";
    }
}
