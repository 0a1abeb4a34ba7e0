package st.suite.android.comm.web_socket.model;

public class Register {
    public final String appId;
    public final String remoteId;
    public final String platform;
    public final String version;

    public Register(String appId, String remoteId, String platform, String version) {
        this.appId = appId;
        this.remoteId = remoteId;
        this.platform = platform;
        this.version = version;
    }
}
