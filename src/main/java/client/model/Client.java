package client.model;

import client.gui.UpdateGui;
import client.model.exception.ConnectException;
import client.model.exception.ParseException;
import client.model.executor.Executor;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import message.GetLastMessages;
import message.GetOnlineMembers;
import message.Message;

/**
 * class realise a connection to server and processing a messages between user and server
 */
public final class Client {
    /**
     * name of configuration file
     */
    private final static String configFileName = "client.messages";
    /**
     * socket with server
     */
    private Socket socket = null;
    /**
     * nick of client
     */
    private String name = null;
    /**
     * object that making a translation of the messages
     */
    private final static Executor executor = new Executor();
    /**
     * stream for sending a messages to server
     */
    private ObjectOutputStream outputStream;
    /**
     * stream for reading a messages from server
     */
    private ObjectInputStream inputStream;
    /**
     * gui of program
     */
    private UpdateGui gui;

    /**
     * Method connect with server.
     * Initialised {@link #executor}.
     *
     * @param ip   ip of server
     * @param port port of server
     * @throws ConnectException if can't read the config file or connect with server
     */
    public void connect(String ip, int port) throws ConnectException {
        socket = new Socket();
        try (FileReader config = new FileReader(Client.configFileName)) {
            executor.initExecutor(config);
        } catch (FileNotFoundException e) {
            throw new ConnectException(Client.configFileName + " not found!");
        } catch (ParseException e) {
            throw new ConnectException(e.getMessage());
        } catch (IOException e) {
            throw new ConnectException(Client.configFileName + " can't be read");
        }
        try {
            socket.connect(new InetSocketAddress(ip, port));
        } catch (IOException e) {
            throw new ConnectException("Can't connect to server");
        }
    }

    /**
     * symple method for initialise streams
     *
     * @throws ConnectException if can't init streams
     */
    public void makeStreams() throws ConnectException {
        try {
            this.outputStream = new ObjectOutputStream(socket.getOutputStream());
        } catch (IOException e) {
            throw new ConnectException("Can't make output stream");
        }
        try {
            this.inputStream = new ObjectInputStream(socket.getInputStream());
        } catch (IOException e) {
            throw new ConnectException("Can't make input stream");
        }
    }

    /**
     * Method send you nick to server and getting answer about him accessibility
     *
     * @param str your nick
     * @throws ConnectException connection may be interrupted if (1) this nick already used (2) you have old version of Message lib (3) the server doesn't answer
     */
    public void sendName(String str) throws ConnectException {
        makeStreams();
        this.name = str;
        try {
            outputStream.writeObject(name);
        } catch (IOException e) {
            throw new ConnectException("Can't send nickname");
        }
        try {
            Object message = inputStream.readObject();
            executor.processMessage(message);
        } catch (IOException e) {
            throw new ConnectException("Can't get answer from server");
        } catch (ClassNotFoundException e) {
            throw new ConnectException("You have old version of Message library");
        }
    }

    /**
     * Method creating new thread for listening of server messages
     *
     * @see #listen()
     */
    public void getMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listen();
            }
        }).start();
    }

    /**
     * method for listen a messages from server.
     * When it listens someone message method send it to processing in {@link #executor},
     * if it getting {@link java.io.IOException} it disconnect.
     * If server can't handle your messages, or sends a type the config doesn't name, it is printed to stderr.
     *
     * @see #sendName(String)
     * @see #getMessages()
     */
    private void listen() {
        while (true) {
            try {
                Object message = inputStream.readObject();
                executor.processMessage(message);
            } catch (IOException e) {
                gui.printMessage("Disconected!");
                e.printStackTrace();
                return;
            } catch (ClassNotFoundException e) {
                gui.printMessage("You don't have Message library that Server use!");
                return;
            } catch (ConnectException e) {
                System.err.println(e.getMessage());
            } catch (IllegalArgumentException e) {
                System.err.println(e.getMessage());
            }
        }
    }

    /**
     * method send client's message to server
     *
     * @param str message how should be sent
     */
    public void sendMessage(String str) {
        if (null == str) {
            throw new IllegalArgumentException("message == null");
        }
        try {
            outputStream.writeObject(new Message(name, str));
        } catch (IOException e) {
            gui.printMessage("Disconected!");
        }
    }

    /**
     * method initialise gui
     *
     * @param updateGui gui how should be updated
     */
    public void setGui(UpdateGui updateGui) {
        this.gui = updateGui;
        executor.setGui(updateGui);
    }

    /**
     * method send signal to server about that you want getting a list of online users
     *
     * @see client.model.executor.messagesProcessing.MembersListProcessing
     */
    public void getMembersList() {
        try {
            outputStream.writeObject(new GetOnlineMembers());
        } catch (IOException e) {
            gui.printMessage("Disconected!");
        }
    }

    /**
     * method send signal to server about that you want getting last 10 message
     * @see client.model.executor.messagesProcessing.LastMessagesProcessing
     */
    public void getLastMessages() {
        try {
            outputStream.writeObject(new GetLastMessages());
        } catch (IOException e) {
            gui.printMessage("Disconected!");
        }
    }

}
