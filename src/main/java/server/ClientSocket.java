package server;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.ServerSocket;
import java.net.Socket;

final class ClientSocket {
    /**
     * client socket how is communicated with this server
     */
    private Socket clientSocket;
    /**
     * input stream to get message from client
     */
    private ObjectInputStream iStream = null;
    /**
     * output stream how should be sent to client
     */
    private ObjectOutputStream oStream = null;
    /**
     * nick of accept user
     */
    private String name = null;

    public ClientSocket(ServerSocket serverSocket) throws IOException {
        if (null == serverSocket) {
            throw new IllegalArgumentException("serverSocket == null");
        }
        clientSocket = serverSocket.accept();
        try {
            iStream = new ObjectInputStream(clientSocket.getInputStream()) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isAcceptedClass(desc.getName())) {
                        throw new ClassNotFoundException(desc.getName());
                    }
                    return super.resolveClass(desc);
                }
            };
        } catch (IOException e) {
            clientSocket.close();
            throw e;
        }
        try {
            oStream = new ObjectOutputStream(clientSocket.getOutputStream());
        } catch (IOException e) {
            iStream.close();
            clientSocket.close();
            throw e;
        }
    }

    /**
     * method checks that a class read from the client belongs to the message library or to java.lang / java.util
     * @param className name of the class in the stream
     * @return true if the class may be read
     */
    private static boolean isAcceptedClass(String className) {
        String name = className;
        int arrayStart = name.lastIndexOf('[');
        if (arrayStart >= 0) {
            name = name.substring(arrayStart + 1);
            if (!name.startsWith("L")) {
                return true;
            }
            name = name.substring(1, name.length() - 1);
        }
        int dot = name.lastIndexOf('.');
        String pkg = dot < 0 ? "" : name.substring(0, dot);
        return "message".equals(pkg) || "java.lang".equals(pkg) || "java.util".equals(pkg);
    }

    /**
     * method getting you a client a nick how was sent by client
     * @return nick of client
     * @throws ClassNotFoundException if nick isn't String
     * @throws IOException if connection corrupt
     */
    public String getName() throws ClassNotFoundException, IOException {
        if (null != name) {
            return name;
        }
        name = (String) iStream.readObject();
        return name;
    }

    /**
     * method sending message how you want
     * @param message message how should be sent
     * @throws IOException if connection corrupt
     */
    public synchronized void sendMessage(Object message) throws IOException {
        if (null != message) {
            oStream.writeObject(message);
        }
    }

    /**
     * method for listen a client messages
     * @return client's message how was sent by client
     * @throws ClassNotFoundException if it get incorrect message format
     * @throws IOException if connection corrupt
     */
    public Object getMessage() throws ClassNotFoundException, IOException {
        return iStream.readObject();
    }

    /**
     * method obtain address of client
     * @return address
     */
    public String getAddress() {
        return clientSocket.getInetAddress().getHostAddress() + ":" + clientSocket.getInetAddress().getHostName();
    }

    /**
     * method closing current connection
     * @throws IOException if a stream or the socket can't be closed
     */
    public void close() throws IOException {
        iStream.close();
        oStream.close();
        clientSocket.close();
    }

}
