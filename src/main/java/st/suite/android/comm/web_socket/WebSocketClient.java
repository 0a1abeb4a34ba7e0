/*
 * Wraps the Java-WebSocket client to keep one backend session going. The constructor adds SNI to
 * the TLS socket for wss URLs. onOpen starts a 5-second heartbeat timer and then sends a register
 * message. onMessage parses each JSON-array message, answers pings with pongs and passes all other
 * messages to the Main caller through sendToIL. Outgoing Response objects are written as a
 * two-element array of type and payload. onClose stops the heartbeat and, for close codes outside
 * the stop list, polls the HTTP alive URL on a single-thread executor until it answers 401, then
 * calls the subclass's onReconnect; the status field is static, so all instances share it.
 */
package st.suite.android.comm.web_socket;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SNIServerName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft;
import org.java_websocket.exceptions.WebsocketNotConnectedException;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.PingFrame;
import org.java_websocket.handshake.ServerHandshake;

import st.suite.android.comm.Main;
import st.suite.android.comm.http.ErrorReporting;
import st.suite.android.comm.http.Send;
import st.suite.android.comm.web_socket.deserializers.ReceivedSocketMessagesDeserializer;
import st.suite.android.comm.web_socket.model.ReceivedSocketMessage;
import st.suite.android.comm.web_socket.model.Register;
import st.suite.android.comm.web_socket.model.SuitestDriveConfig;
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.communication.model.BasicRequest;
import st.suite.android.suitestinstrumentalservice.communication.model.response.BasicResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.Response;
import st.suite.android.suitestinstrumentalservice.log_capture.LogHandler;
import st.suite.android.suitestinstrumentalservice.util.Log;

@SuppressWarnings("WeakerAccess")
@SuppressLint("NewApi")
public abstract class WebSocketClient extends org.java_websocket.client.WebSocketClient {

    /**
     * Close code used when the application goes to background.
     */
    public static final int CLOSE_CODE_APP_GOES_BACKGROUND = 3406;

    /**
     * The caller receives these as message types through name(), so renaming a constant changes
     * what is sent to it.
     */
    public enum ConnectionStatus {
        SERVICE_CONNECTED,
        SERVICE_CONNECTING,
        SERVICE_OFFLINE
    }

    /**
     * socketType is the string in the first element of a message array; the deserializer matches
     * it exactly, and outgoing responses use it as their type.
     */
    public enum MessageType {
        RECEIVE_PING("ping"),
        SEND_PONG("pong"),
        SEND_REGISTER("register"),
        RECEIVE_DEVICE_STATUS("deviceStatus");

        public final String socketType;

        MessageType(String socketType) {
            this.socketType = socketType;
        }
    }

    /**
     * onError sets this on UnknownHostException, and it makes a NEVER_CONNECTED close fall through
     * to the reconnect poll instead of stopping.
     */
    private boolean noConnection;
    private final SuitestDriveConfig suitestDriveConfig;
    private final Main caller;
    /**
     * Created lazily in onClose for the reconnect poll and set back to null once that poll
     * finishes.
     */
    private ExecutorService socketService;
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(ReceivedSocketMessage.class, new ReceivedSocketMessagesDeserializer())
            .create();
    /**
     * Static, so it holds the last transition made by any instance.
     */
    private static ConnectionStatus connectionStatus = ConnectionStatus.SERVICE_OFFLINE;
    private boolean isTestRunning;
    /**
     * Ping and pong handlers write this on the socket thread and the timer thread reads it in
     * isAlive, hence volatile.
     */
    private volatile long lastWebSocketPingTs;

    private TimerTask taskIfSocketAlive;
    private Timer timerIfSocketAlive;

    protected WebSocketClient(SuitestDriveConfig suitestDriveConfig, Draft draft, Main caller) throws URISyntaxException, IOException {
        // Throws URISyntaxException if backendSocket is not a valid URI; 5000 is the connect
        // timeout in milliseconds passed to the library.
        super(new URI(suitestDriveConfig.backendSocket), draft, null, 5000);

        String backendSocket = suitestDriveConfig.backendSocket;

        Log.socket("New websocket client constructor, server url: " + backendSocket);

        // This matches "wss" only as the scheme at the start of the URL.
        if (backendSocket.startsWith("wss")) {
            SSLContext sslContext = null;
            try {
                // If the default context can't be obtained, the error is reported and no custom
                // socket is set.
                sslContext = SSLContext.getDefault();
            } catch (Exception e) {
                Log.socketError("Cannot create SSLContext.", e);
                ErrorReporting.sendException(e);
            }

            if (sslContext != null) {
                // The socket is created unconnected so the server name can be set on it before the
                // library connects and handshakes.
                SSLSocket socket = (SSLSocket) sslContext.getSocketFactory().createSocket();
                Uri hub = Uri.parse(backendSocket);

                // SSLParameters.setServerNames needs API 24, so older devices get no explicit SNI
                // here and a manual host check in onOpen instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Log.socket("Web socket server SNI host name: " + hub.getHost());

                    SNIHostName serverName = new SNIHostName(hub.getHost());
                    List<SNIServerName> serverNames = new ArrayList<>(1);
                    serverNames.add(serverName);
                    SSLParameters sslParams = socket.getSSLParameters();
                    sslParams.setServerNames(serverNames);
                    socket.setSSLParameters(sslParams);
                }

                setSocket(socket);
            }
        }

        this.suitestDriveConfig = suitestDriveConfig;
        this.caller = caller;
    }

    // If Android platform is lower then API 24, there is need to use
    // own SSLParameters and HostNameVerifier to verify SNI.
    @Override
    protected void onSetSSLParameters(SSLParameters sslParameters) {
        // M is API 23, so this test equals SDK_INT >= N and matches the checks in the constructor
        // and onOpen.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) { super.onSetSSLParameters(sslParameters); }
    }

    @Override
    public void onOpen(ServerHandshake serverHandshake) {
        Log.socket("On open WebSocket(" + System.identityHashCode(this) + ") connection");

        // This runs after the TLS handshake, so on a mismatch the open connection is closed before
        // the heartbeat or registration starts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && getSocket() instanceof SSLSocket) {

            // In Android 7+ is verifying on own

            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
            SSLSession sslSession = ((SSLSocket) getSocket()).getSession();
            String hostnameSuiteSt = "*.drive-backend.example";
            // The peer principal is looked up only for the log message; closing with NORMAL then
            // makes onClose stop without reconnecting.
            if (!hv.verify(hostnameSuiteSt, sslSession)) {

                Principal principal = null;
                try {
                    principal = sslSession.getPeerPrincipal();
                } catch (SSLPeerUnverifiedException e) {
                    Log.error(e.getMessage());
                }

                Log.error("Expected " + hostnameSuiteSt + ", found " + principal, new SSLHandshakeException(hostnameSuiteSt + ", found " + principal));
                close(CloseFrame.NORMAL);
                return;
            }

            Log.debug("Socket hostname validated.");
        }

        // The timer's first tick runs at once, so seeding the timestamp here keeps that first
        // isAlive check from failing.
        lastWebSocketPingTs = System.currentTimeMillis();

        timerIfSocketAlive = new Timer();
        // Every 5 s: with no ping or pong in the last 10 s the connection is closed and onClose is
        // called directly with code 1, which is outside the stop list and so starts the reconnect
        // poll unless isClosed already reports true; otherwise a ping frame is sent to draw a
        // pong.
        timerIfSocketAlive.scheduleAtFixedRate(taskIfSocketAlive = new TimerTask() {
            @Override
            public void run() {
                if (!isAlive()) {
                    Log.socket("WebSocket silently died (probably by horrible death).");
                    close();
                    onClose(1, "", false);
                } else {
                    sendFrame(new PingFrame());
                }
            }
        }, new Date(), 5000L);

        caller.sendToIL(ConnectionStatus.SERVICE_CONNECTED.name(), null, null);
        connectionStatus = ConnectionStatus.SERVICE_CONNECTED;

        register();
    }

    /**
     * Registration is the first message sent after open and carries the app id, remote id, the
     * "android" platform string and the library version.
     */
    private void register() {
        send(new Response(MessageType.SEND_REGISTER.socketType, new Register(
                suitestDriveConfig.appId, suitestDriveConfig.remoteId, "android",
                SuitestInstrumentalApplication.getLibraryVersion(SuitestInstrumentalApplication.getApplication())
        )));
    }

    @Override
    public void onMessage(String message) {
        // Any message whose text contains "ping" anywhere, not only ping messages, is kept out of
        // the log.
        if (!message.contains("ping")) {
            Log.socket("WebSocketClient: " + LogHandler.FORBIDDEN_MESSAGE_PART_GOT + message);
        }

        // The registered deserializer does the parsing; any exception it throws propagates out of
        // onMessage.
        ReceivedSocketMessage jsonMessage = gson.fromJson(message, ReceivedSocketMessage.class);

        if (jsonMessage.type != null) {
            switch (jsonMessage.type) {
                case RECEIVE_PING:
                    // The pong echoes the ping's value, and the early return keeps pings from
                    // reaching the caller.
                    send(new Response(MessageType.SEND_PONG.socketType, jsonMessage.value));
                    return;
                case RECEIVE_DEVICE_STATUS:
                    // The net effect is isTestRunning = data.isRunningTest, e.g. true, true, false
                    // leaves it true, true, false.
                    if (jsonMessage.data.isRunningTest && !isTestRunning) {
                        isTestRunning = true;
                    } else if (!jsonMessage.data.isRunningTest) {
                        isTestRunning = false;
                    }
                    break;
            }
        }

        // All other messages, including unknown types, are forwarded with the raw type string, the
        // raw JSON object text and that text parsed as a BasicRequest; with no object element
        // stringData is null and Gson returns null for the request.
        caller.sendToIL(jsonMessage.stringType, jsonMessage.stringData,
                gson.fromJson(jsonMessage.stringData, BasicRequest.class));
    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata f) {
        super.onWebsocketPong(conn, f);
        // Any pong, including replies to the timer's PingFrame, refreshes the liveness timestamp.
        lastWebSocketPingTs = System.currentTimeMillis();
    }

    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        super.onWebsocketPing(conn, f);
        lastWebSocketPingTs = System.currentTimeMillis();
    }

    private boolean isAlive() {
        // A ping or pong at t=100000 ms keeps the connection alive until just before t=110000 ms.
        return System.currentTimeMillis() < (lastWebSocketPingTs + 10000L);
    }

    public void send(Response response) {
        send(response, true);
    }

    /**
     * Builds ["type",payload], e.g. type "pong" with value "abc" gives ["pong","abc"]. If
     * serialization throws, a BasicResponse is replaced by a FAIL/INTERNAL_ERROR response with the
     * same uid, and any other message yields null.
     */
    public static String formatResponse(Response response) {
        String serializedMessage;
        try {
            serializedMessage = gson.toJson(response.message);
        } catch (Exception e) {
            Log.error(e);
            if (response.message instanceof BasicResponse) {
                return String.format("[\"%s\",%s]", response.type, gson.toJson(new BasicResponse(((BasicResponse) response.message).uid,
                        BasicResponse.Result.FAIL, BasicResponse.ErrorType.INTERNAL_ERROR)));
            }
            return null;
        }

        return String.format("[\"%s\",%s]", response.type, serializedMessage);
    }

    /**
     * A null result from formatResponse is still logged but is never sent.
     */
    public void send(Response response, boolean log) {
        String formattedResult = formatResponse(response);
        if (log) {
            Log.socket(LogHandler.FORBIDDEN_MESSAGE_PART_SEND + formattedResult, response);
        }
        if (formattedResult != null) {
            send(formattedResult);
        }
    }

    @Override
    public void onClose(int code, String message, boolean remote) {
        Log.socket("On close WebSocket (" + System.identityHashCode(this) + ") connection, code: " + code + ", message: " + message + ", remote: " + remote);

        // The heartbeat stops first, even on a repeated close, so no later tick can call close or
        // onClose again.
        if (taskIfSocketAlive != null) {
            taskIfSocketAlive.cancel();
            taskIfSocketAlive = null;
        }
        if (timerIfSocketAlive != null) {
            timerIfSocketAlive.cancel();
            timerIfSocketAlive = null;
        }

        // When the library already reports the connection as closed, no status change or
        // reconnection happens.
        if (isClosed()) {
            Log.socket("WebSocketClient already closed (" + System.identityHashCode(this) + "), ignore.");
            return;
        }

        caller.sendToIL(ConnectionStatus.SERVICE_OFFLINE.name(), null, null);
        connectionStatus = ConnectionStatus.SERVICE_OFFLINE;

        // Normal closure, 3401, 3404, 3405 and the background code end the session without
        // reconnecting. NEVER_CONNECTED does too, unless onError saw an UnknownHostException
        // first.
        switch (code) {
            case CloseFrame.NORMAL:
            case 3401:
            case 3404:
            case 3405:
            // client disconnected as it goes to background
            case CLOSE_CODE_APP_GOES_BACKGROUND:
                closeWithoutReconnect();
                return;
            case CloseFrame.NEVER_CONNECTED:
                if (noConnection) break;
                Log.socket("WebSocketClient - onClose: -1, no connection problem.");
                closeWithoutReconnect();
                return;
        }

        caller.sendToIL(ConnectionStatus.SERVICE_CONNECTING.name(), null, null);
        connectionStatus = ConnectionStatus.SERVICE_CONNECTING;

        if (socketService == null) {
            socketService = Executors.newSingleThreadExecutor();
        }

        socketService.submit(new Runnable() {
            @Override
            public void run() {
                // Polls the alive URL with 1 s connect and read timeouts, sleeping 1 s between
                // tries. IO failures count as just another try, and only a 401 status ends the
                // loop.
                while (true) {
                    String backendHttpAlive = suitestDriveConfig.backendHttpAlive;
                    Log.debug("Wait for server on url: " + backendHttpAlive);

                    int code;
                    Send send = new Send()
                            .setConnectTimeout(1000)
                            .setReadTimeout(1000);

                    try {
                        send.start(backendHttpAlive);
                    } catch (IOException ignored) {}

                    code = send.getResponseCode();

                    boolean serverAlive = code == 401;
                    Log.debug("Wait for server, response code: " + code);

                    if (!serverAlive) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException ignored) {}
                    } else {
                        break;
                    }
                }

                // Shutdown lets this task finish. The field is cleared so that a later onClose
                // creates a fresh executor, and then onReconnect gets the same config.
                closeWithoutReconnect();
                socketService = null;
                onReconnect(suitestDriveConfig);
            }
        });
    }

    private void closeWithoutReconnect() {
        if (socketService != null) {
            socketService.shutdown();
        }
    }

    /**
     * Called on the executor thread once the alive URL has answered 401.
     */
    public abstract void onReconnect(SuitestDriveConfig config);

    /**
     * Invoked when an error occurs.
     */
    @Override
    public synchronized void onError(Exception e) {
        // Only this branch changes state; not-connected errors are just logged, and all other
        // errors are also reported.
        if (e instanceof UnknownHostException) {
            noConnection = true;
            Log.socket("No internet connection, login failed.");
        } else if (e instanceof WebsocketNotConnectedException) {
            Log.socket("Socket not closed, wasn't opened.");
        } else {
            Log.socketError("WebSocket.onError()", e);
            ErrorReporting.sendException(e);
        }
    }

    public static ConnectionStatus getConnectionStatus() {
        return connectionStatus;
    }

    public static Gson getGson() {
        return gson;
    }

    public SuitestDriveConfig getSuitestDriveConfig() {
        return suitestDriveConfig;
    }
}
