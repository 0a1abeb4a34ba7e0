package st.suite.android.suitestinstrumentalservice.communication.model;

public class BasicRequest {
    public int uid;
}
