/*
 * Starts a real Server for each test and drives it either through the client's Client and
 * Controller, with Recorder taking the chat window's place, or through Peer, which reads and
 * writes raw objects. The tests cover nickname checks, a connection dropped before its stream
 * header, broadcasting, online and offline notices, the history a newcomer receives, replies to
 * unknown objects, and a client that keeps listening after a type it can't handle. Results that
 * arrive on other threads are polled by await until they appear or five seconds pass.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import client.controller.Controller;
import client.gui.UpdateGui;
import client.model.Client;
import client.model.exception.ConnectException;

import java.awt.Point;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import message.BadMessage;
import message.GetOnlineMembers;
import message.GoodMessage;
import message.MembersList;
import message.Message;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs a real Server on a free loopback port, its run() repeated as server.Main does, and joins it
 * with the client's own classes or with a bare object-stream peer.
 */
public final class ChatTest {
    private int port;

    @Before
    public void startServer() throws Exception {
        // freePort binds port 0, reads the port the system picked, and closes it again, so the
        // server can take that port.
        port = freePort();
        final Server server = new Server("127.0.0.1", port);
        Thread accepting = new Thread(() -> {
            while (true) {
                server.run();
            }
        });
        // The loop never ends, so only a daemon thread lets the JVM exit once the tests finish.
        accepting.setDaemon(true);
        accepting.start();
    }

    @Test
    public void loginAcceptsAFreeNickAndRefusesOneInUse() throws Exception {
        // No exception means "ann" is now logged in, so the same nick must be refused next.
        new Controller().connect("ann", "127.0.0.1", "" + port);
        assertRefused("This nick already used", "ann", "" + port);
        // "port" is not a number, which is what gives "Bad port".
        assertRefused("Bad port", "bo", "port");
        // A fresh free port has no listener, so the connection itself fails.
        assertRefused("Can't connect to server", "bo", "" + freePort());
    }

    @Test
    public void serverClosesAConnectionDroppedBeforeItsStreamHeader() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            // With the timeout, a server that never closes makes read throw instead of hanging the
            // test.
            socket.setSoTimeout(5000);
            // No object stream header is ever sent; read returning -1 shows the server closed its
            // end.
            socket.shutdownOutput();
            assertEquals(-1, socket.getInputStream().read());
        }
    }

    @Test
    public void chatMessageReachesEveryMember() throws Exception {
        Recorder alice = join("alice");
        Peer bob = new Peer("bob");
        alice.client.sendMessage("hello");
        // Waiting for alice's own echo shows the broadcast also goes back to the sender; bob.next
        // then skips any presence notices that come before the Message.
        await(() -> alice.lines.contains("alice: hello"));
        assertEquals("alice: hello", bob.next(Message.class).toString());
    }

    @Test
    public void membersListAndComingAndGoing() throws Exception {
        Recorder alice = join("alice");
        await(() -> alice.members.contains("alice"));
        Peer bob = new Peer("bob");
        await(() -> alice.online.contains("bob") && alice.lines.contains("bob is online"));
        // Closing bob's socket without a goodbye must still lead the server to announce him
        // offline.
        bob.socket.close();
        await(() -> alice.offline.contains("bob") && alice.lines.contains("bob is offline"));
    }

    @Test
    public void newcomerGetsTheTenNewestBroadcastsOldestFirst() throws Exception {
        Peer peer = new Peer("p");
        for (int i = 1; i <= 12; ++i) {
            peer.out.writeObject(new Message("p", "m" + i));
        }
        // Reading all twelve echoes back makes sure the server has handled every message before
        // the newcomer joins.
        for (int i = 1; i <= 12; ++i) {
            peer.next(Message.class);
        }
        Recorder newcomer = join("h");
        String end = "-- End Of Last Messages Block -- ";
        await(() -> newcomer.lines.contains(end));
        List<String> lines = newcomer.lines;
        int start = lines.indexOf("-- Last Messages Block -- ") + 1;
        // Twelve broadcasts plus the newcomer's own "h is online" notice make thirteen, and only
        // the newest ten are kept: m4 through m12 and the notice, oldest first, so m1 to m3 drop
        // out.
        assertEquals("[p: m4, p: m5, p: m6, p: m7, p: m8, p: m9, p: m10, p: m11, p: m12, h is online]",
                lines.subList(start, lines.indexOf(end)).toString());
    }

    @Test
    public void unknownObjectsAreAnsweredWithBadMessageAndServingGoesOn() throws Exception {
        Peer peer = new Peer("odd");
        String reason = "Server can't parse your message. Sorry";
        peer.out.writeObject("no branch for a String");
        assertEquals(reason, peer.next(BadMessage.class).toString());
        peer.out.writeObject(new Point(1, 2));
        assertEquals(reason, peer.next(BadMessage.class).toString());
        // An answer to GetOnlineMembers after two bad objects shows the connection was kept open.
        peer.out.writeObject(new GetOnlineMembers());
        assertTrue(peer.next(MembersList.class).getMembers().contains("odd"));
    }

    @Test
    public void clientGoesOnListeningAfterATypeItsConfigDoesNotName() throws Exception {
        // This socket takes the server's part, so the test writes exactly the objects the client
        // will read.
        try (ServerSocket fake = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Recorder gui = new Recorder();
            gui.client.connect("127.0.0.1", fake.getLocalPort());
            ObjectOutputStream out = new ObjectOutputStream(fake.accept().getOutputStream());
            out.writeObject(new GoodMessage());
            gui.client.sendName("c");
            gui.client.setGui(gui);
            gui.client.getMessages();
            // The client's config does not name String; the Message after it shows that the
            // listening thread survived it.
            out.writeObject("no entry for a String");
            out.writeObject(new Message("s", "after"));
            await(() -> gui.lines.contains("s: after"));
        }
    }

    private static void assertRefused(String reason, String name, String port) {
        try {
            new Controller().connect(name, "127.0.0.1", port);
            fail("connected");
        } catch (ConnectException e) {
            assertEquals(reason, e.getMessage());
        }
    }

    /**
     * joins as the chat window does: nickname, then history, listening and the members list
     */
    private Recorder join(String name) throws Exception {
        Recorder gui = new Recorder();
        gui.client.connect("127.0.0.1", port);
        gui.client.sendName(name);
        gui.client.setGui(gui);
        gui.client.getLastMessages();
        gui.client.getMessages();
        gui.client.getMembersList();
        return gui;
    }

    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms and fails with "timed out" after five seconds.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * the chat window's place: records what the client hands to the gui
     */
    private static final class Recorder implements UpdateGui {
        final Client client = new Client();
        /**
         * The client's listening thread adds to these lists while the test thread reads them, so
         * copy-on-write lists keep that safe.
         */
        final List<String> lines = new CopyOnWriteArrayList<>();
        final List<String> online = new CopyOnWriteArrayList<>();
        final List<String> offline = new CopyOnWriteArrayList<>();
        /**
         * A set, so receiving the same member list more than once adds no duplicates.
         */
        final Set<String> members = ConcurrentHashMap.newKeySet();

        @Override
        public void printMessage(String msg) {
            lines.add(msg);
        }

        @Override
        public void userIsOffline(String name) {
            offline.add(name);
        }

        @Override
        public void userIsOnline(String name) {
            online.add(name);
        }

        @Override
        public void globalSetMembersList(Set<String> onlineList) {
            members.addAll(onlineList);
        }
    }

    /**
     * a member speaking the object-stream protocol directly, to send and see raw objects
     */
    private final class Peer {
        final Socket socket = new Socket("127.0.0.1", port);
        /**
         * Field initializers run before the constructor body, so the socket and output stream
         * already exist when the timeout is set and the nickname is written.
         */
        final ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
        final ObjectInputStream in;

        Peer(String name) throws Exception {
            socket.setSoTimeout(5000);
            out.writeObject(name);
            in = new ObjectInputStream(socket.getInputStream());
            // Discards the server's first reply, the answer to the nickname.
            in.readObject();
        }

        <T> T next(Class<T> type) throws Exception {
            // Objects of other types, such as presence notices, are skipped; if the wanted type
            // never arrives, the five-second timeout ends the read with an exception.
            Object object = in.readObject();
            while (!type.isInstance(object)) {
                object = in.readObject();
            }
            return type.cast(object);
        }
    }
}
