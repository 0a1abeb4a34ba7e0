package st.suite.android.suitestinstrumentalservice.communication.model.response;

/**
 * FATAL reply with a text saying what went wrong. uid and result come from BasicResponse.
 */
public class GenericFatalResponse extends BasicResponse {
    public String description;

    public GenericFatalResponse(int uid, String description) {
        super(uid, Result.FATAL);
        this.description = description;
    }
}
