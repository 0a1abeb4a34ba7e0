/*
 * Builds a fixed fatal reply for a query whose line type is not supported, with error type invalid
 * input and message code lineTypeNotSupported.
 */
package st.suite.android.suitestinstrumentalservice.communication.model.response;

import com.google.gson.annotations.SerializedName;

public class TestQueryResponse extends BasicResponse
{
    public String  lineId;
    public Message message;

    /**
     * lineId and message.info stay null here, for callers to fill in when needed.
     */
    public TestQueryResponse()
    {
        super();
        errorType = ErrorType.INVALID_INPUT;
        message = new Message();
        message.code = Message.Code.LINE_TYPE_NOT_SUPPORTED;
        result = BasicResponse.Result.FATAL;
    }

    public static class Message
    {
        public Code                      code;
        public AdminCommandResponse.Info info;

        public enum Code
        {
            @SerializedName("lineTypeNotSupported") LINE_TYPE_NOT_SUPPORTED
        }
    }

}
