/*
 * Starts the chat server: it chooses the bind address from the command line, builds one Server,
 * then keeps handing that same Server to a small thread pool. Each run of the Server accepts a
 * single connection, so resubmitting it is what keeps new clients being accepted, and several pool
 * threads can wait for clients at once.
 */
package server;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public final class Main {

    private static final int SERVER_NUMBER = 0;
    private static final int PORT_NUMBER = 1;
    private static final int ARGS_NUMBER = 2;

    private static final int MIN_NUMBERS_OF_THREAD = 1;
    private static final int MAX_NUMBERS_OF_THREAD = 10;
    private static final int SIZE_OF_QUEUE = 10;
    private static final int TIME = 0;

    private static final Logger logger = Logger.getLogger(Main.class);

    /**
     * realize a box of server, that it create a some server thread and resending exceptions to his
     * You mustn't use a args how contain address and port OR you should use EXACTLY 2 params:
     * 1 is ip of server and 2 is port
     * @param args parameters entered when server start
     */

    public static void main(String args[]) {
        Server server = null;
        if (0 == args.length) {
            try {
                logger.info("Starting server on 127.0.0.1:55555");
                server = new Server("127.0.0.1", 55555);
            } catch (IOException e) {
                e.printStackTrace();
                logger.info("!! Catch IOException. Stack trace:");
                logger.info(e.getStackTrace());
                return;
            }
        } else {
            if (ARGS_NUMBER != args.length) {
                System.out.println("Usage: server,jar ip port");
                return;
            }
            logger.info("-- Start");
            int port;
            try {
                port = Integer.parseInt(args[PORT_NUMBER]);
            } catch (NumberFormatException e) {
                logger.info("!! Bad port: " + args[PORT_NUMBER]);
                System.err.println("Bad port!");
                return;
            }
            try {
                logger.info("Starting server on " + args[SERVER_NUMBER] + ":" + args[PORT_NUMBER]);
                server = new Server(args[SERVER_NUMBER], port);
            } catch (IOException e) {
                e.printStackTrace();
                logger.info("!! Catch IOException. Stack trace:");
                logger.info(e.getStackTrace());
                return;
            }
        }
        BlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(SIZE_OF_QUEUE);
        // One core thread, up to 10 threads and a 10-slot queue; with zero keep-alive, threads
        // above the core one end as soon as they go idle.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(MIN_NUMBERS_OF_THREAD, MAX_NUMBERS_OF_THREAD, TIME,
                TimeUnit.SECONDS, queue, new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                // Instead of dropping a run when all 10 threads are busy and the queue is full,
                // the handler blocks the caller in put until a slot frees, which throttles the
                // loop below.
                if (!executor.isShutdown()) {
                    try {
                        executor.getQueue().put(r);
                    } catch (InterruptedException e) {
                        logger.info("!! Catch InterruptException. Stack trace:");
                        logger.info(e.getStackTrace());
                        e.printStackTrace();
                    }
                }
            }
        });
        // Endless submission loop that only stalls inside the rejection handler, so at most 10
        // running and 10 queued runs exist at any time.
        while (true) {
            executor.execute(server);
        }
    }
}
