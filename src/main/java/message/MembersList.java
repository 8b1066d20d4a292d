package message;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * class how should be sent to client:
 * 1. send list of online members
 */
public class MembersList implements Serializable {

    private final HashSet<String> members;

    public MembersList(Set<String> list){
        members = new HashSet<String>(list);
    }

    public Set<String> getMembers() {
        return members;
    }
}
