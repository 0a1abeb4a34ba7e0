package st.suite.android.comm.web_socket.model;

import st.suite.android.comm.web_socket.WebSocketClient;

/**
 * One ["type", payload] frame as filled in by ReceivedSocketMessagesDeserializer. type stays null
 * for types the socket layer does not handle itself.
 */
public class ReceivedSocketMessage {
    public String stringType;
    public WebSocketClient.MessageType type;
    public String stringData;
    public Data data;
    public String value;

    public static class Data {
        public boolean isRunningTest;
    }
}
