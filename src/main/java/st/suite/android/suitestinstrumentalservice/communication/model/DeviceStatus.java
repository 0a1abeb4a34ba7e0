/*
 * Gson-mapped device state report whose Type constants carry no @SerializedName, so they travel
 * under their Java names, such as "WS_SERVICE_OFFLINE".
 */
package st.suite.android.suitestinstrumentalservice.communication.model;

public class DeviceStatus {
    public Type type;

    public boolean isRunningTest;
    public boolean hasPlannedTests;

    public String serverName;


    @SuppressWarnings("unused")
    public enum Type {
        SCREENSAVER, READY, TESTING, SUITESTDRIVE_OFFLINE, USER_TV, CONTROLLER_NOT_CONNECTED,
        CANDYBOX_OFFLINE, DISABLED, ANY, INIT, RESTARTING,

        NEW_DEVICE, WS_SERVICE_CONNECTED, WS_SERVICE_CONNECTING, WS_SERVICE_OFFLINE,
    }
}
