/*
 * Receives a config broadcast and copies five string extras into a SuitestDriveConfig. It writes
 * that config as JSON to a file in the cache directory, then asks the running application to
 * reload its config from the INTENT source. An intent without extras is ignored: nothing is
 * written and no reload is requested. A failed write is only logged, so the reload is still
 * requested afterwards.
 */
package st.suite.android.suitestinstrumentalservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import st.suite.android.comm.ConfigLoader;
import st.suite.android.comm.util.FileUtil;
import st.suite.android.comm.web_socket.model.SuitestDriveConfig;
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.util.Log;

public class ConfigReceiver extends BroadcastReceiver {

    /**
     * Name of the file in the cache directory that holds the config written by this receiver.
     */
    public static final String CONFIG_FILENAME = "config_from_intent";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.debug("Broadcast received, config.");
        SuitestDriveConfig config = null;
        Bundle extra = intent.getExtras();
        if (extra != null) {
            // Any key missing from the extras leaves the matching field null; the config is still
            // stored.
            config = new SuitestDriveConfig();
            config.backendSocket = extra.getString("backendSocket");
            config.backendHttpAlive = extra.getString("backendHttpAlive");
            config.remoteId = extra.getString("remoteId");
            config.appId = extra.getString("appId");
            config.packageName = extra.getString("packageName");
        }
        if (config != null) {
            String configString = new Gson().toJson(config);
            // Any earlier file of this name is removed before writing, so a stale config does not
            // remain if the new write fails.
            FileUtil.removeTempFile(context, CONFIG_FILENAME);
            Log.debug("Store config from intent to: " + (context.getCacheDir().getAbsolutePath()+ File.separator + CONFIG_FILENAME) + ", content: " + configString);
            try {
                FileUtil.storeContent(context.getCacheDir(), CONFIG_FILENAME, configString);
            } catch (IOException e) {
                Log.error(e);
            }
            SuitestInstrumentalApplication application = SuitestInstrumentalApplication.getInstance();
            // With no instance, only an error is logged; the file stays written but no reload is
            // requested.
            if (application == null) {
                Log.error("You must call either SuitestInstrumentalApplication.init or SuitestInstrumentalApplication.webViewInit to use Suitest. Please refer to https://suite.st/docs/application/instrumenting-android-tv-apps/ on how to properly instrument your application.");
            }
            else application.reloadConfig(ConfigLoader.ConfigReloadType.INTENT);
        }
    }
}
