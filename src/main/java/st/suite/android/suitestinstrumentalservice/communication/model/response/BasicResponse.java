/*
 * Base reply fields for uid, result and error type, with their wire names given by
 * @SerializedName.
 */
package st.suite.android.suitestinstrumentalservice.communication.model.response;

import com.google.gson.annotations.SerializedName;

public class BasicResponse {
    public int uid;
    public Result result;
    public ErrorType errorType;

    @SuppressWarnings("unused")
    public enum Result {
        @SerializedName("success") SUCCESS,
        @SerializedName("fail") FAIL,
        @SerializedName("failed") FAILED,
        @SerializedName("fatal") FATAL
    }

    @SuppressWarnings("unused")
    public enum ErrorType {
        @SerializedName("syntaxError") SYNTAX_ERROR,
        @SerializedName("elementNotSupported") ELEMENT_NOT_SUPPORTED,
        @SerializedName("internalError") INTERNAL_ERROR,
        @SerializedName("lineTypeNotSupported") LINE_TYPE_NOT_SUPPORTED,
        @SerializedName("appOnBackground") APP_ON_BACKGROUND,
        @SerializedName("invalidAppState") INVALID_APP_STATE,
        @SerializedName("invalidInput") INVALID_INPUT
    }

    /**
     * Package-private, so only classes in this package, such as the response subclasses here, can
     * call it; uid starts at 0, and result and errorType start at null.
     */
    BasicResponse() {
    }

    public BasicResponse(Result result) {
        this.result = result;
    }

    public BasicResponse(int uid, Result result) {
        this.uid = uid;
        this.result = result;
    }

    public BasicResponse(int uid, Result result, ErrorType errorType) {
        this.uid = uid;
        this.result = result;
        this.errorType = errorType;
    }
}
