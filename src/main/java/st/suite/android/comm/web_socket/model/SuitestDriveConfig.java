package st.suite.android.comm.web_socket.model;

import st.suite.android.suitestinstrumentalservice.util.Log;

/**
 * Equality requires all five fields of obj to be non-null, because only obj's fields are
 * dereferenced. Fields of this may be null and then compare unequal. Every comparison logs all
 * five pairs.
 */
public class SuitestDriveConfig {
    public String backendSocket;
    public String backendHttpAlive;
    public String remoteId;
    public String appId;
    public String packageName;

    @Override
    public boolean equals(Object obj) {
        // Also returns false for a null obj.
        if (!(obj instanceof SuitestDriveConfig)) {
            return false;
        }
        SuitestDriveConfig suitestDriveConfig = (SuitestDriveConfig) obj;
        Log.debug("backendSocket: " + suitestDriveConfig.backendSocket + " vs " + backendSocket);
        Log.debug("backendHttpAlive: " + suitestDriveConfig.backendHttpAlive + " vs " + backendHttpAlive);
        Log.debug("remoteId: " + suitestDriveConfig.remoteId + " vs " + remoteId);
        Log.debug("appId: " + suitestDriveConfig.appId + " vs " + appId);
        Log.debug("packageName: " + suitestDriveConfig.packageName + " vs " + packageName);

        return suitestDriveConfig.backendSocket.equals(backendSocket) &&
                suitestDriveConfig.backendHttpAlive.equals(backendHttpAlive) &&
                suitestDriveConfig.remoteId.equals(remoteId) &&
                suitestDriveConfig.appId.equals(appId) &&
                suitestDriveConfig.packageName.equals(packageName);
    }
}
