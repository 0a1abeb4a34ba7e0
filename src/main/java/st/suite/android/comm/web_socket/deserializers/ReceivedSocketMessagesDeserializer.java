/*
 * Turns a socket message, a JSON array with the type string first, into a ReceivedSocketMessage
 * for WebSocketClient.onMessage.
 */
package st.suite.android.comm.web_socket.deserializers;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import st.suite.android.comm.web_socket.WebSocketClient;
import st.suite.android.comm.web_socket.model.ReceivedSocketMessage;

public class ReceivedSocketMessagesDeserializer implements JsonDeserializer<ReceivedSocketMessage> {

    @Override
    public ReceivedSocketMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        ReceivedSocketMessage msg = new ReceivedSocketMessage();

        WebSocketClient.MessageType socketMessageType = null;
        int jsonArrayIndex = 0;

        JsonArray webSocketArray = json.getAsJsonArray();

        // For ["ping","abc"] this gives stringType "ping", type RECEIVE_PING and value "abc"; for
        // ["deviceStatus",{...}] the object is kept as text and also turned into Data, and a later
        // object element overwrites an earlier one.
        for (JsonElement element : webSocketArray) {
            if (jsonArrayIndex++ == 0) { // message type
                msg.stringType = element.getAsString();

                for (WebSocketClient.MessageType messageType : WebSocketClient.MessageType.values()) {
                    // An unknown type string leaves type null with stringType set, so the client
                    // still forwards it.
                    if (messageType.socketType.equals(element.getAsString())) {
                        msg.type = messageType;
                        socketMessageType = messageType;
                    }
                }
            } else {
                if (element.isJsonObject()) {
                    // keep json string for attaching with process methods
                    msg.stringData = element.toString();
                    msg.data = context.deserialize(element, ReceivedSocketMessage.Data.class);
                } else {
                    // Non-object elements are kept only for pings; other scalars are dropped.
                    if (socketMessageType != null) {
                        switch (socketMessageType) {
                            // ping value is sent back with the pong
                            case RECEIVE_PING:
                                msg.value = element.getAsString();
                                break;
                        }
                    }
                }
            }
        }

        return msg;
    }
}
