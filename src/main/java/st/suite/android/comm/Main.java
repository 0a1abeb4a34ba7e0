/*
 * Owns the WebSocket connection to the drive service and routes messages between it and the app.
 * Configuration comes from ConfigLoader, which calls onConfigLoaded; that method and connectSocket
 * build a WebSocketClient from the config, replacing one that is missing, closed, closing or built
 * from a different config. Outgoing Responses go through send, and sendToIL posts a type and
 * message to the handler for the MessageListener. A background close is scheduled 10 s later and
 * cancelled if connectSocket runs first. Connecting, creating, closing and the scheduled task
 * synchronize on webSocketCreationLock. When socketConnectionEnabled is false, connecting and
 * closing do nothing.
 */
package st.suite.android.comm;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.java_websocket.drafts.Draft_6455;

import st.suite.android.comm.web_socket.WebSocketClient;
import st.suite.android.comm.web_socket.model.SuitestDriveConfig;
import st.suite.android.suitestinstrumentalservice.communication.model.BasicRequest;
import st.suite.android.suitestinstrumentalservice.communication.model.response.BasicResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.Response;
import st.suite.android.suitestinstrumentalservice.log_capture.LogHandler;
import st.suite.android.suitestinstrumentalservice.util.Log;

public class Main {

    /**
     * True from a background close request until either connectSocket or the scheduled close
     * clears it. While it is true, sendToIL rejects messages.
     */
    private volatile boolean appOnBackgroundWithConnectedSocket;

    /**
     * Created on demand for the delayed close, then shut down and nulled when the task fires, when
     * the app returns to the foreground, or in destroy.
     */
    private ScheduledExecutorService executorService;

    private WebSocketClient webSocketClient;

    private final Object webSocketCreationLock = new Object();

    private final Handler handler;

    private final MessageListener messageListener;

    private final boolean socketConnectionEnabled;

    private final ConfigLoader configLoader;

    public Main(Context context, MessageListener messageListener, Handler handler,
            boolean socketConnectionEnabled) {
        this.handler = handler;
        this.messageListener = messageListener;
        this.socketConnectionEnabled = socketConnectionEnabled;
        this.configLoader = new ConfigLoader(this, context);
    }

    public void send(Response response) {
        send(response, true);
    }

    public void send(Response response, boolean addToQueueIfDisconnected) {
        // Status requests are answered locally: the connection status name is delivered to the
        // listener as a message type through sendToIL rather than sent over the socket.
        if ("SERVICE_GIMME_CURRENT_STATUS".equals(response.type)) {
            sendToIL(WebSocketClient.getConnectionStatus().name(), null, null);
        } else if (webSocketClient != null && (addToQueueIfDisconnected || webSocketClient.isOpen())) {
            webSocketClient.send(response, addToQueueIfDisconnected);
        } else {
            // With no client the response is dropped, and so is one not kept while disconnected
            // (a console line).
            Log.warning(
                    LogHandler.FORBIDDEN_MESSAGE_PART_SEND + " Message not send, socket is null "
                            + response.type);
        }
    }

    public void connectSocket() {
        if (!socketConnectionEnabled) {
            return;
        }

        synchronized (webSocketCreationLock) {
            if (appOnBackgroundWithConnectedSocket) {
                // that means app came from background to foreground
                // socket still connected and will be reused because connect not called
                appOnBackgroundWithConnectedSocket = false;
                if (executorService != null) {
                    // shutdownNow discards the pending close task, so the existing socket survives
                    // the return to the foreground.
                    executorService.shutdownNow();
                    executorService = null;
                }
                return;
            }

            // With no config loaded yet this does nothing, and the connection is made later
            // through onConfigLoaded.
            createNewWebSocketAndConnect(ConfigLoader.getCurrentlyLoadedConfig());
        }
    }

    private void createNewWebSocketAndConnect(SuitestDriveConfig suitestDriveConfig) {
        if (!socketConnectionEnabled) {
            return;
        }

        if (suitestDriveConfig == null) {
            return;
        }

        // An open client whose config equals the new one is kept, so repeated loads of the same
        // config do not reconnect.
        if (webSocketClient == null || webSocketClient.isClosed() || webSocketClient.isClosing()
                || !suitestDriveConfig.equals(webSocketClient.getSuitestDriveConfig())) {
            // socket missing, closing or using a different config => reset socket
            try {
                // Reentrant, so calling this from connectSocket, which already holds the lock,
                // does not block.
                synchronized (webSocketCreationLock) {
                    if (webSocketClient != null) {
                        webSocketClient.close();
                    }

                    webSocketClient = new WebSocketClient(suitestDriveConfig, new Draft_6455(),
                            this) {
                        @Override
                        public void onReconnect(SuitestDriveConfig suitestDriveConfig) {
                            // Reconnects run on the handler's thread with whatever config the
                            // client passes, and go through the same replace-or-keep check.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    createNewWebSocketAndConnect(suitestDriveConfig);
                                }
                            });
                        }
                    };
                    webSocketClient.connect();
                }
            } catch (Exception e) {
                Log.error(e);
            }
        }
    }

    public void closeSocket(final int code) {
        if (!socketConnectionEnabled) {
            return;
        }

        if (code == WebSocketClient.CLOSE_CODE_APP_GOES_BACKGROUND) {
            // when app goes to background check if user will not return to app in 10 seconds
            Log.debug("Schedule socket close.");
            appOnBackgroundWithConnectedSocket = true;
            if (executorService == null) {
                // Reuses an existing scheduler, so a second background close before the first
                // fires adds another task.
                executorService = Executors.newScheduledThreadPool(1);
            }
            executorService.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (webSocketCreationLock) {
                        Log.debug("Close socket from scheduled task.");
                        // Rechecked under the lock, so a task that started after connectSocket
                        // cleared the flag leaves the socket open.
                        if (appOnBackgroundWithConnectedSocket) {
                            appOnBackgroundWithConnectedSocket = false;
                            closeSocketConfirmed(code);
                            if (executorService != null) {
                                executorService.shutdownNow();
                                executorService = null;
                            }
                        }
                    }
                }
            }, 10000, TimeUnit.MILLISECONDS);
        } else {
            closeSocketConfirmed(code);
        }
    }

    private void closeSocketConfirmed(int code) {
        synchronized (webSocketCreationLock) {
            if (webSocketClient != null) {
                webSocketClient.close(code);
                // Cleared so send drops later responses until a new client is created.
                webSocketClient = null;
            }
        }
    }

    public void sendToIL(final String type, final String message, BasicRequest basicRequest) {
        if (appOnBackgroundWithConnectedSocket) {
            Log.warning("Message came when app on background, response with fail, type: " + type);
            // Only requests with a non-zero uid get a FAIL reply with APP_ON_BACKGROUND, queued if
            // disconnected. A null request or uid 0, including the status reply from send, is
            // dropped.
            if (basicRequest != null && basicRequest.uid != 0) {
                send(new Response(type,
                        new BasicResponse(basicRequest.uid, BasicResponse.Result.FAIL,
                                (BasicResponse.ErrorType.APP_ON_BACKGROUND))), true);
            }
            return;
        }

        // Posted so the listener runs on the handler's thread, not on the caller's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                messageListener.onMessage(type, message);
            }
        });
    }

    public void getConfig(ConfigLoader.OnConfigLoadedListener onConfigLoadedListener) {
        configLoader.getConfig(onConfigLoadedListener);
    }

    public int countConfigReloadAttempts() {
        return configLoader.countConfigReloadAttempts();
    }

    /**
     * Trigger config reload; each reload type is tried at most once.
     */
    public void reloadConfig(ConfigLoader.ConfigReloadType configReloadType) {
        configLoader.reloadConfig(configReloadType);
    }

    /**
     * Called after every load, including failed ones; a null config leaves the socket untouched.
     */
    void onConfigLoaded(SuitestDriveConfig suitestDriveConfig) {
        Log.debug("websocket client: " + webSocketClient);
        createNewWebSocketAndConnect(suitestDriveConfig);
    }

    public void destroy() {
        synchronized (webSocketCreationLock) {
            if (executorService != null) {
                executorService.shutdownNow();
                executorService = null;
            }
        }
        if (webSocketClient != null) {
            webSocketClient.close();
        }

        // Drops any listeners still waiting on a config load.
        configLoader.destroy();
    }

    public interface MessageListener {
        void onMessage(String type, String message);
    }
}
