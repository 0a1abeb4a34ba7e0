/*
 * Holds five string settings as public fields and gives them value equality. Every comparison
 * first logs each field as a pair, the other object's value before this one's, so a mismatch can
 * be found in the debug log.
 */
package st.suite.android.comm.web_socket.model;

import java.util.Objects;

import st.suite.android.suitestinstrumentalservice.util.Log;

/**
 * Equality compares all five fields; a field that is null on both sides counts as equal. Every
 * comparison logs all five pairs.
 */
public class SuitestDriveConfig {
    public String backendSocket;
    public String backendHttpAlive;
    public String remoteId;
    public String appId;
    public String packageName;

    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false before any field is read or
        // logged.
        if (!(obj instanceof SuitestDriveConfig)) {
            return false;
        }
        SuitestDriveConfig suitestDriveConfig = (SuitestDriveConfig) obj;
        Log.debug("backendSocket: " + suitestDriveConfig.backendSocket + " vs " + backendSocket);
        Log.debug("backendHttpAlive: " + suitestDriveConfig.backendHttpAlive + " vs " + backendHttpAlive);
        Log.debug("remoteId: " + suitestDriveConfig.remoteId + " vs " + remoteId);
        Log.debug("appId: " + suitestDriveConfig.appId + " vs " + appId);
        Log.debug("packageName: " + suitestDriveConfig.packageName + " vs " + packageName);

        // Each field pair must match, so a single differing field makes the objects unequal.
        return Objects.equals(suitestDriveConfig.backendSocket, backendSocket) &&
                Objects.equals(suitestDriveConfig.backendHttpAlive, backendHttpAlive) &&
                Objects.equals(suitestDriveConfig.remoteId, remoteId) &&
                Objects.equals(suitestDriveConfig.appId, appId) &&
                Objects.equals(suitestDriveConfig.packageName, packageName);
    }
}
