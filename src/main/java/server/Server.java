/*
 * Runs the chat server: each run call accepts one client, checks its nickname against the online
 * map and, on success, starts a reader thread for that client. Reader threads answer member-list
 * and history requests directly and pass chat messages to sendMessage. sendMessage records each
 * message in a 10-item history and pushes it to every online client in parallel. The online map
 * and the history are shared by pool threads and reader threads, so both use concurrent
 * collections. A failed read from a client, or a failed direct reply to it, removes the user and
 * announces them as offline.
 */
package server;

import java.io.EOFException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import message.BadMessage;
import message.CoreMessage;
import message.GetLastMessages;
import message.GetOnlineMembers;
import message.GoodMessage;
import message.LastMessages;
import message.MemberIsOffline;
import message.MemberIsOnline;
import message.MembersList;
import message.Message;

import org.apache.log4j.Logger;

final class Server implements Runnable {
    /**
     * server socket how is communicate with clients
     */
    private ServerSocket serverSocket;
    /**
     * map with online members
     */
    private ConcurrentHashMap<String, ClientSocket> online = new ConcurrentHashMap<String, ClientSocket>();
    /**
     * queue of 10 last messages. It can send to some client, give it a 10 last messages
     */
    private BlockingQueue<CoreMessage> lastMessages = new ArrayBlockingQueue<CoreMessage>(10);

    private static final Logger logger = Logger.getLogger(Server.class);

    /**
     * constructing server
     * @param ip ip of running server
     * @param port port of running server
     * @throws IOException if server can't be builded
     */
    public Server(String ip, int port) throws IOException {
        logger.info("Make socket");
        // Binding in the constructor means a bad address or busy port fails construction, and Main
        // exits before any pool thread starts.
        serverSocket = new ServerSocket();
        logger.info("Bind");
        serverSocket.bind(new InetSocketAddress(ip, port));
    }

    @Override
    public void run() {
        ClientSocket newClient;
        try {
            logger.info("Waiting connection");
            // The ClientSocket constructor blocks in accept, so this pool thread waits here for a
            // client; an accept or stream failure ends only this run.
            newClient = new ClientSocket(serverSocket);
            logger.info("Connect with: " + newClient.getAddress());
        } catch (IOException e) {
            logger.info("!! Catch IOException. Stack trace:");
            logger.info(e.getStackTrace());
            e.printStackTrace();
            return;
        }
        final String newUserNickname;
        try {
            // The first object the client sends is read as its nickname; a read failure drops this
            // client with no reply.
            newUserNickname = newClient.getName();
        } catch (IOException e) {
            logger.info("!! Catch IOException. Stack trace:");
            logger.info(e.getStackTrace());
            e.printStackTrace();
            return;
        } catch (ClassNotFoundException e) {
            logger.info("!! Catch ClassNotFoundException. Stack trace:");
            logger.info(e.getStackTrace());
            e.printStackTrace();
            return;
        }
        logger.info("User connected with nick: " + newUserNickname);
        // A nickname already in the online map gets a BadMessage with the reason text and its
        // connection is closed, leaving the map unchanged.
        if (online.containsKey(newUserNickname)) {
            try {
                logger.info("This nick already used: " + newUserNickname);
                newClient.sendMessage(new BadMessage("This nick already used"));
                newClient.close();
            } catch (IOException e) {
                logger.info("!! Catch IOException. Stack trace:");
                logger.info(e.getStackTrace());
                e.printStackTrace();
            }
            return;
        }
        try {
            logger.info("This nick is free: " + newUserNickname);
            // The user is announced and registered only after GoodMessage is sent; if this send
            // fails, the client is dropped before joining.
            newClient.sendMessage(new GoodMessage());
        } catch (IOException e) {
            logger.info("!! Catch IOException. Stack trace:");
            logger.info(e.getStackTrace());
            e.printStackTrace();
            return;
        }
        logger.info("Send message that new user is online: " + newUserNickname);
        // The broadcast runs before the put, so the joining user isn't among the recipients of
        // their own online notice, though it still enters the history.
        sendMessage(new MemberIsOnline(newUserNickname));
        online.put(newUserNickname, newClient);
        // A dedicated reader thread lets this pool thread return so Main can resubmit the Server
        // for the next client.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getMessages(newUserNickname, newClient);
            }
        }).start();
    }

    /**
     * remove user how have problems
     * @param nickname user's nickname
     */
    private void removeUser(String nickname) {
        // Closes the client's streams and socket, removes the nickname and then tells the
        // remaining users; a close failure is only logged, so removal still happens.
        logger.info("remove user: " + nickname);
        try {
            online.get(nickname).close();
        } catch (IOException e) {
            logger.info("!! Catch IOException. Stack trace:");
            logger.info(e.getStackTrace());
            e.printStackTrace();
        }
        online.remove(nickname);
        sendMessage(new MemberIsOffline(nickname));
    }

    /**
     * Getting messages from client. It get any type and resend to client that request something information
     * or sending message to all users.
     * @param nickname user's nickname
     * @param client connection with user
     */
    private void getMessages(String nickname, ClientSocket client){
        while (true) {
            Object message = null;
            try {
                message = client.getMessage();
            } catch (EOFException e) {//disconnect client
                removeUser(nickname);
                return;
            } catch (IOException e) {//disconnect client
                removeUser(nickname);
                return;
            } catch (ClassNotFoundException e) {
                logger.info("!! Catch ClassNotFoundException. Stack trace:");
                logger.info(e.getStackTrace());
                e.printStackTrace();
            }
            try {
                if (message instanceof Message) {
                    logger.info("Send '" + message.toString() + "' to all");
                    sendMessage((Message) message);
                } else if (message instanceof GetOnlineMembers) {
                    logger.info("Send members list to " + client.getName());
                    // MembersList copies the key set, so the reply is a snapshot of who is online
                    // now, including the requester.
                    client.sendMessage(new MembersList(online.keySet()));
                } else if (message instanceof GetLastMessages) {
                    // The history is copied oldest first; with fewer than 10 stored, the array
                    // holds just that many items.
                    client.sendMessage(new LastMessages(lastMessages.toArray(new CoreMessage[lastMessages.size()])));
                } else {
                    client.sendMessage(new BadMessage("Server can't parse your message. Sorry"));
                }
            } catch (ClassCastException e) {
                logger.info("!! Catch ClassCastException. Stack trace:");
                logger.info(e.getStackTrace());
                e.printStackTrace();
            } catch (IOException e) {//disconnect client
                removeUser(nickname);
                return;
            } catch (ClassNotFoundException e) {
                logger.info("!! Catch ClassNotFoundException. Stack trace:");
                logger.info(e.getStackTrace());
                e.printStackTrace();
            }
        }
    }

    /**
     * sending message to all client how is connected with this server
     * @param message message how should be sent
     */
    private void sendMessage(final CoreMessage message) {
        // add throws IllegalStateException when the 10-slot history is full, so the oldest is
        // polled and the add retried. Example: with 10 stored, the 11th broadcast drops the first
        // and becomes the newest.
        while (true) {
            try {
                lastMessages.add(message);
            } catch (IllegalStateException e) {
                lastMessages.poll();
                continue;
            }
            break;
        }
        // Snapshot of connections at call time; a client that joins later misses this message.
        final ArrayList<ClientSocket> clientList = new ArrayList<ClientSocket>(online.values());
        BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(100);
        // A new pool for each broadcast sends to up to 100 clients at once and queues 100 more;
        // when both are full, the handler blocks this caller until a slot frees.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 100, 0L,
                TimeUnit.SECONDS, queue, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                if (!executor.isShutdown()) {
                    try {
                        executor.getQueue().put(r);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        for (int index = 0; index < clientList.size(); ++index) {
            final int finalIndex = index;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A failed send is swallowed so one broken client doesn't stop delivery to
                        // the others; ClientSocket.sendMessage is synchronized, so writes to one
                        // client from several threads don't interleave.
                        if (null != clientList.get(finalIndex)) {
                            clientList.get(finalIndex).sendMessage(message);
                        }
                    } catch (IOException e) {

                    }
                }
            });
        }
        // queued sends still run; the pool's threads end afterwards
        executor.shutdown();
    }

}
