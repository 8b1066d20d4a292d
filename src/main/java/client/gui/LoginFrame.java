/*
 * Shows the login window where the user enters a nickname, server host and port, with defaults
 * prefilled. Main hands it to the Swing event queue, and run builds the frame. Pressing Connect
 * checks that no field is empty, passes the values to the shared static Controller, and on success
 * closes this window and opens a ChatFrame with that same controller; a ConnectException message
 * is shown in red instead and the window stays open.
 */
package client.gui;

import client.controller.Controller;
import client.gui.utilities.SpringUtilities;
import client.model.exception.ConnectException;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.WindowConstants;

public final class LoginFrame implements Runnable {
    /**
     * Rows in the login grid: three label and field pairs, laid out two columns wide by
     * SpringUtilities.
     */
    private static final int GRID_NUMBER = 3;
    private static final int BUTTON_WIDTH = 100;
    private static final int BUTTON_HEIGHT = 30;

    private final static JLabel welcomeLabel = new JLabel("<html><h2>Welcome to chat</h2><html>");
    private final static JLabel nickLabel = new JLabel("Nickname: ");
    private final static JLabel serverLabel = new JLabel("Server: ");
    private final static JLabel portLabel = new JLabel("Port: ");
    private final static JLabel errorLabel = new JLabel();
    private final static JTextField nickField =  new JTextField(15);
    private final static JTextField serverField = new JTextField(30);
    private final static JTextField portField = new JTextField(5);
    private final static JButton connectButton = new JButton("Connect");
    private final static JButton exitButton = new JButton("Exit");

    private final static JFrame frame = new JFrame();
    private final static JPanel welcomePanel = new JPanel();
    private final static JPanel loginPanel = new JPanel(new SpringLayout());
    private final static JPanel buttonPanel = new JPanel(new FlowLayout());
    private final static JPanel errorPanel = new JPanel();

    private static final Controller controller = new Controller();

    private void setError(String errorText) {
        // The text is embedded in HTML so it renders bold and red; repacking lets the frame grow
        // to fit a longer message.
        errorLabel.setText("<html><b><font color=red>" + errorText + "</font></b>" + "</html>");
        frame.pack();
    }

    private void addListenersToButtons() {
        exitButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only this window is released here; the title-bar close box instead follows
                // EXIT_ON_CLOSE.
                frame.dispose();
            }
        });
        connectButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String nick = nickField.getText();
                String host = serverField.getText();
                String port = portField.getText();
                // Empty fields are caught here because Controller.connect only rejects null, and
                // getText returns an empty string for a blank field.
                if ("".equals(nick) || "".equals(host) || "".equals(port)) {
                    setError("Enter all fields!");
                    return;
                }

                try {
                    controller.connect(nick, host, port);
                } catch (ConnectException ex) {
                    setError(ex.getMessage());
                    return;
                }

                // The chat window opens only after connect returns without an exception, and it
                // gets the same controller instance.
                frame.dispose();
                new ChatFrame(controller);
            }
        });
    }

    private void makeFrame() {
        nickField.setText("nickname");
        serverField.setText("localhost");
        portField.setText("55555");

        frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        frame.setTitle("Chat");
        frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));
        frame.add(welcomePanel);
        frame.add(loginPanel);
        frame.add(errorPanel);
        frame.add(buttonPanel);
        welcomePanel.add(welcomeLabel);
        loginPanel.add(nickLabel);
        loginPanel.add(nickField);
        loginPanel.add(serverLabel);
        loginPanel.add(serverField);
        loginPanel.add(portLabel);
        loginPanel.add(portField);
        SpringUtilities.makeCompactGrid(loginPanel, GRID_NUMBER);
        // Listeners are attached each time makeFrame runs; because the buttons are static, a
        // second run would add a second set to them.
        addListenersToButtons();
        connectButton.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        exitButton.setPreferredSize(new Dimension(BUTTON_WIDTH, BUTTON_HEIGHT));
        buttonPanel.add(connectButton);
        buttonPanel.add(exitButton);
        errorPanel.add(errorLabel);
        // Packing after all children are added sizes the frame to their preferred sizes before it
        // is shown.
        frame.pack();
        frame.setVisible(true);
    }

    @Override
    public void run() {
        makeFrame();
    }
}
