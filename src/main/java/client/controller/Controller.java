/*
 * Checks login and chat inputs before passing each request to one Client, which every Controller
 * instance shares because the field is static. connect turns the port text into a number, then
 * connects before sending the name.
 */
package client.controller;

import client.gui.UpdateGui;
import client.model.Client;
import client.model.exception.ConnectException;

public final class Controller {

    private final static Client client = new Client();

    public void connect(String name, String host, String port) throws ConnectException {
        check(name);
        check(host);
        check(port);
        int portInt;
        try {
            portInt = Integer.parseInt(port);
        } catch (NumberFormatException e) {
            throw new ConnectException("Bad port");
        }
        client.connect(host, portInt);
        client.sendName(name);
    }

    public void setGui(UpdateGui gui) {
        check(gui);
        client.setGui(gui);
    }

    public void getMessages() {
        client.getMessages();
    }

    public void sendMessage(String message) {
        check(message);
        client.sendMessage(message);
    }

    public void getMembersList() {
        client.getMembersList();
    }

    /**
     * Null arguments fail with IllegalArgumentException; empty strings pass this check.
     */
    private void check(Object object) {
        if (null == object) {
            throw new IllegalArgumentException();
        }
    }

    public void getLastMessages() {
        client.getLastMessages();
    }
}
