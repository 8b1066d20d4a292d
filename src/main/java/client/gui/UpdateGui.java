/*
 * Callbacks through which chat events update the window's messages and members.
 */
package client.gui;

import java.util.Set;

public interface UpdateGui {
    void printMessage(String msg);

    void userIsOffline(String name);

    void userIsOnline(String name);

    void globalSetMembersList(Set<String> onlineList);
}
