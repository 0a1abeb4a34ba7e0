package st.suite.android.suitestinstrumentalservice.communication.model;

import st.suite.android.suitestinstrumentalservice.communication.SocketMessageHandler;

/**
 * Looks a wire type string up in SocketMessageHandler.MessageType; type is null if unknown.
 */
public class ReceivedSocketMessage {
    public SocketMessageHandler.MessageType type;

    public ReceivedSocketMessage(String socketType) {
        for (SocketMessageHandler.MessageType messageType : SocketMessageHandler.MessageType.values()) {
            if (messageType.socketType.equals(socketType)) {
                type = messageType;
                break;
            }
        }
    }
}
