package st.suite.android.suitestinstrumentalservice.communication.model.response;

import st.suite.android.suitestinstrumentalservice.communication.SocketMessageHandler;

/**
 * A message to send: WebSocketClient.formatResponse writes it as ["type", message].
 */
public class Response<T> {
    public String type;
    public T message;

    public Response(String type, T message) {
        this.type = type;
        this.message = message;
    }

    public Response(SocketMessageHandler.MessageType type, T message) {
        this(type.socketType, message);
    }
}
