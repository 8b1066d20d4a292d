/*
 * Shows the chat window: a read-only message area beside a member list, above a length-limited
 * input field and a Send button. The constructor registers the frame with the Controller as its
 * UpdateGui, builds the layout, then asks the controller for recent messages, incoming messages
 * and the member list, and results come back through printMessage and the three member methods.
 * Typed text goes out through sendMessage on Send or Enter. The Swing components are static, so
 * every instance shares the same frame and widgets, while onlineList and controller belong to each
 * instance.
 */
package client.gui;

import client.controller.Controller;
import client.gui.utilities.SpringUtilities;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public final class ChatFrame implements UpdateGui {
    private static final int BORDER_SIZE = 5;
    private static final int MAXIMUM_SEND_PANEL_WIDTH = 2000;
    private static final int MAXIMUM_SEND_PANEL_HEIGHT = 20;
    private static final int MAXIMUM_MESSAGE_FIELD_WIDTH = 2000;
    private static final int MAXIMUM_MESSAGE_FIELD_HEIGHT = 10;
    private static final int LIST_SCROLLER_WIDTH = 200;
    private static final int LIST_SCROLLER_HEIGHT = 500;
    private static final int CHAT_AREA_SCROLLER_WIDTH = 500;
    private static final int CHAT_AREA_SCROLLER_HEIGHT = 500;
    private static final int MAX_CHARS_IN_MESSAGE = 10;

    private final static JFrame frame = new JFrame();
    private final static JPanel chatPanel = new JPanel(new SpringLayout());
    private final static JPanel sendPanel = new JPanel(new SpringLayout());
    private final static JTextArea chatArea = new JTextArea();
    private final static JTextField messageField = new JTextField();
    private final static JList membersJList = new JList();
    /**
     * Members currently shown; null until the first membership callback, and after
     * globalSetMembersList it is the caller's own set, which later online and offline updates
     * change in place.
     */
    private Set<String> onlineList;
    private final static JButton sendButton = new JButton("Send");
    private final static JScrollPane chatAreaScroller = new JScrollPane(chatArea);
    private final static JScrollPane membersListScroller = new JScrollPane(membersJList);
    private Controller controller;

    @Override
    public void printMessage(String message) {
        // Appends one line per message and grows the row and column counts by one each call; the
        // input field is cleared and refocused whenever any message is printed, not only after
        // this user's own send.
        chatArea.append(message + "\n");
        chatArea.setColumns(chatArea.getColumns() + 1);
        chatArea.setRows(chatArea.getRows() + 1);
        messageField.setText("");
        messageField.requestFocus();
    }

    private void sendMessage(final String message) {
        // Blank input is ignored; the controller call is deferred to the event queue and reads the
        // field again when it runs, so the text sent is whatever the field holds then, not the
        // message argument.
        if (!"".equals(messageField.getText())) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    controller.sendMessage(messageField.getText());
                }
            });
        }
    }

    private void prepareElements() {
        chatArea.setEditable(false);
        chatAreaScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Wraps the scroll pane's existing border inside a titled border with 5-pixel padding,
        // keeping the original border innermost.
        chatAreaScroller.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createCompoundBorder(
                        BorderFactory.createTitledBorder("Chat"),
                        BorderFactory.createEmptyBorder(
                                BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE
                        )
                ),
                chatAreaScroller.getBorder()
        ));

        membersJList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        membersJList.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        membersListScroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        membersListScroller.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createCompoundBorder(
                        BorderFactory.createTitledBorder("Members"),
                        BorderFactory.createEmptyBorder(
                                BORDER_SIZE, BORDER_SIZE, BORDER_SIZE, BORDER_SIZE
                        )
                ),
                membersListScroller.getBorder()
        ));

        sendButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                sendMessage(messageField.getText());
            }
        });
        // Limits the length of a message typed into the field
        messageField.setDocument(new PlainDocument() {
            @Override
            public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
                if (str == null) return;
                // An insert is kept whole or dropped whole: with 8 characters already typed and a
                // limit of 10, pasting 3 characters adds nothing, while typing 2 still fits; a
                // null string is ignored.
                if (getLength() + str.length() <= MAX_CHARS_IN_MESSAGE) {
                    super.insertString(offset, str, a);
                }
            }
        });
        messageField.addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
                // Enter arrives here as a typed newline character, so it sends the same way the
                // Send button does.
                if ('\n' == e.getKeyChar()) {
                    sendMessage(messageField.getText());
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }
        });

    }

    private void setSizes() {
        // These maximum sizes keep the send row and field from stretching taller under the frame's
        // vertical BoxLayout, leaving spare height to the chat panel.
        sendPanel.setMaximumSize(new Dimension(MAXIMUM_SEND_PANEL_WIDTH, MAXIMUM_SEND_PANEL_HEIGHT));
        messageField.setMaximumSize(new Dimension(MAXIMUM_MESSAGE_FIELD_WIDTH, MAXIMUM_MESSAGE_FIELD_HEIGHT));
        membersListScroller.setMaximumSize(new Dimension(LIST_SCROLLER_WIDTH, LIST_SCROLLER_HEIGHT));
        membersListScroller.setPreferredSize(new Dimension(LIST_SCROLLER_WIDTH, LIST_SCROLLER_HEIGHT));
        chatAreaScroller.setPreferredSize(new Dimension(CHAT_AREA_SCROLLER_WIDTH, CHAT_AREA_SCROLLER_HEIGHT));
    }

    void makeFrame() {
        prepareElements();
        setSizes();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setLayout(new BoxLayout(frame.getContentPane(), BoxLayout.Y_AXIS));

        frame.add(chatPanel);
        frame.add(sendPanel);

        chatPanel.add(chatAreaScroller);
        chatPanel.add(membersListScroller);

        sendPanel.add(messageField);
        sendPanel.add(sendButton);

        // Each panel holds exactly two children, so one row of two columns fits them;
        // SpringUtilities needs rows times two components.
        SpringUtilities.makeCompactGrid(sendPanel, 1);
        SpringUtilities.makeCompactGrid(chatPanel, 1);

        frame.pack();
        frame.setVisible(true);
    }

    /**
     * makeFrame builds the widgets and setGui gives the controller this frame as its target before
     * any message or member request is made.
     */
    public ChatFrame(Controller controller) {
        this.controller = controller;
        this.controller.setGui(this);
        makeFrame();
        this.controller.getLastMessages();
        this.controller.getMessages();
        getCoreMembersList();
    }

    void getCoreMembersList() {
        controller.getMembersList();
    }

    @Override
    public void globalSetMembersList(Set<String> onlineList) {
        this.onlineList = onlineList;
        // Replaces the displayed list with the set's elements in the set's iteration order.
        membersJList.setListData(onlineList.toArray());
    }

    @Override
    public void userIsOffline(String username) {
        // An offline notice before any list exists is dropped, since there is nothing to remove it
        // from.
        if (null != onlineList) {
            onlineList.remove(username);
            membersJList.setListData(onlineList.toArray());
        }
    }

    @Override
    public void userIsOnline(String username) {
        // An online notice can come before the full list, so a fresh set is started here and is
        // replaced when globalSetMembersList arrives.
        if (null == onlineList) {
            onlineList = new HashSet<>();
        }
        onlineList.add(username);
        membersJList.setListData(onlineList.toArray());
    }
}
