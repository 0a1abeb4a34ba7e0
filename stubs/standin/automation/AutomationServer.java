// Stand-in for the test-automation server that the st.suite.android library connects to: a web
// socket on localhost that takes the library's register message, sends it the given messages and
// hands back its replies, plus the HTTP alive address that answers 401 while the server is up.
package standin.automation;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Messages go both ways as text frames of one JSON array, ["type", payload]. Web socket pings are
 * answered with pongs by Java-WebSocket itself.
 *
 * <pre>java standin.automation.AutomationServer --ws 8090 --http 8091 [--messages file] [--wait-ms 5000]</pre>
 * waits for a client's register message, sends each non-blank line of the file (or of standard
 * input) 500 ms apart, prints every received message as "recv: ..." and exits --wait-ms after the
 * last line.
 */
public class AutomationServer {

    private static final long LINE_DELAY_MS = 500;

    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    private final CountDownLatch started = new CountDownLatch(1);

    private volatile Exception startError;

    /** The connection that last sent register; messages go to it. */
    private volatile WebSocket client;

    private WebSocketServer webSocketServer;

    private HttpServer httpServer;

    /** Returns once both ports listen. */
    public static AutomationServer start(int wsPort, int httpPort) throws Exception {
        AutomationServer server = new AutomationServer();

        // The library's reconnect loop waits for 401 from backendHttpAlive; any path answers it.
        server.httpServer = HttpServer.create(new InetSocketAddress("localhost", httpPort), 0);
        server.httpServer.createContext("/", exchange -> {
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        server.httpServer.start();

        server.webSocketServer = new WebSocketServer(new InetSocketAddress("localhost", wsPort)) {
            @Override
            public void onStart() {
                server.started.countDown();
            }

            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                if (message.startsWith("[\"register\"")) {
                    server.client = conn;
                }
                server.received.add(message);
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
                if (server.client == conn) {
                    server.client = null;
                }
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                // With no connection the server itself failed, e.g. the port is taken.
                if (conn == null) {
                    server.startError = ex;
                    server.started.countDown();
                }
            }
        };
        // The client pings every 5 s and pongs come back by themselves; the server does not ping.
        server.webSocketServer.setConnectionLostTimeout(0);
        // A restarted stand-in binds the same port again at once.
        server.webSocketServer.setReuseAddr(true);
        server.webSocketServer.start();

        server.started.await();
        if (server.startError != null) {
            server.httpServer.stop(0);
            throw server.startError;
        }
        return server;
    }

    /** Sends one message to the registered client. */
    public void send(String message) {
        WebSocket registered = client;
        if (registered == null) {
            throw new IllegalStateException("No client has registered.");
        }
        registered.send(message);
    }

    /** The next received message, register included, or null after timeoutMs. */
    public String nextMessage(long timeoutMs) throws InterruptedException {
        return received.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    /** Closes the connections (code 1001, so the library polls the alive address) and the ports. */
    public void stop() throws InterruptedException {
        webSocketServer.stop(1000);
        httpServer.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int wsPort = 8090;
        int httpPort = 8091;
        String messagesFile = null;
        long waitMs = 5000;
        for (int i = 0; i < args.length; i += 2) {
            switch (args[i]) {
                case "--ws":
                    wsPort = Integer.parseInt(args[i + 1]);
                    break;
                case "--http":
                    httpPort = Integer.parseInt(args[i + 1]);
                    break;
                case "--messages":
                    messagesFile = args[i + 1];
                    break;
                case "--wait-ms":
                    waitMs = Long.parseLong(args[i + 1]);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }

        AutomationServer server = start(wsPort, httpPort);
        System.out.println("listening: ws://localhost:" + wsPort + " http://localhost:" + httpPort
                + "/alive");
        Thread printer = new Thread(() -> {
            try {
                while (true) {
                    System.out.println("recv: " + server.received.take());
                }
            } catch (InterruptedException e) {
                // the JVM exits
            }
        });
        printer.setDaemon(true);
        printer.start();

        BufferedReader lines = messagesFile != null
                ? Files.newBufferedReader(Paths.get(messagesFile), StandardCharsets.UTF_8)
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = lines.readLine()) != null) {
            if (line.isBlank()) {
                continue;
            }
            // Also waits again while a client that went away has not registered anew.
            while (server.client == null) {
                Thread.sleep(100);
            }
            System.out.println("send: " + line);
            server.send(line);
            Thread.sleep(LINE_DELAY_MS);
        }
        Thread.sleep(waitMs);
        server.stop();
    }
}
