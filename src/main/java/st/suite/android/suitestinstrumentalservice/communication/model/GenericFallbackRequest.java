package st.suite.android.suitestinstrumentalservice.communication.model;

/**
 * Only the uid of a message that could not be handled. -1 when the message has none.
 */
public class GenericFallbackRequest {
    public int uid = -1;
}
