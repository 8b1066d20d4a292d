/*
 * Builds the login window on the Swing event thread at startup.
 */
package client;

import client.gui.LoginFrame;

import javax.swing.SwingUtilities;

public final class Main {
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new LoginFrame());
    }
}
