/*
 * Turns status updates into application state. onBEDeviceStatus parses a backend JSON status,
 * hides the pointer while a test runs, and passes on the server name and status.
 * onServiceDeviceStatus maps local connection events to a stored connection status and reports it
 * with no planned tests.
 */
package st.suite.android.suitestinstrumentalservice.communication;

import com.google.gson.Gson;

import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.communication.model.DeviceStatus;

class DeviceStatusHandler extends AbstractRequestHandler {

    /**
     * Static, so every instance shares the last connection status; it starts as offline until a
     * connection event arrives.
     */
    private static DeviceStatus.Type connectionStatus = DeviceStatus.Type.WS_SERVICE_OFFLINE;

    DeviceStatusHandler(SuitestInstrumentalApplication application) {
        super(application);
    }

    void onBEDeviceStatus(Gson gson, String socketMessage) {
        final DeviceStatus deviceStatus = gson.fromJson(socketMessage, DeviceStatus.class);
        if (deviceStatus.isRunningTest) {
            application.hidePointer();
        }
        application.setServerName(deviceStatus.serverName);
        application.setStatus(deviceStatus.type, deviceStatus.hasPlannedTests);
    }

    void onServiceDeviceStatus(SocketMessageHandler.MessageType messageType) {
        switch (messageType) {
            case SERVICE_CONNECTING:
                connectionStatus = DeviceStatus.Type.WS_SERVICE_CONNECTING;
                application.clearHighlight();
                break;
            case SERVICE_CONNECTED:
                connectionStatus = DeviceStatus.Type.WS_SERVICE_CONNECTED;
                break;
            case SERVICE_OFFLINE:
                connectionStatus = DeviceStatus.Type.WS_SERVICE_OFFLINE;
                application.clearHighlight();
                break;
            // Other types leave the stored status as it was, but it is still reported again below.
            default:
                break;
        }

        application.setStatus(connectionStatus, false);
    }
}
