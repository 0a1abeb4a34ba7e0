/*
 * Loads the drive configuration JSON in the background, one load at a time, and keeps it in a
 * static field shared by every instance. It reads a file from the cache directory first and falls
 * back to a fixed path, then parses the text with Gson. reloadConfig(type) registers one attempt
 * per ConfigReloadType and starts a LoadConfig task only while no config is held and no load is
 * running. getConfig answers at once, or queues the listener while a load runs. When a load ends,
 * onNewConfigLoaded stores the result, notifies and clears the queued listeners and hands the
 * result to Main; on failure it starts a registered attempt that has not yet begun.
 */
package st.suite.android.comm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import st.suite.android.comm.util.FileUtil;
import st.suite.android.comm.util.Util;
import st.suite.android.comm.web_socket.model.SuitestDriveConfig;
import st.suite.android.suitestinstrumentalservice.util.Log;

public class ConfigLoader {
    /**
     * Volatile so getCurrentlyLoadedConfig can read it without configLock. Loads start only while
     * it is null and it is set only after a load, so in this class a non-null config stays in
     * place.
     */
    private volatile static SuitestDriveConfig suitestDriveConfig;

    /*
    Avoid asking for config from multiple places, used to restrict parallel calls.
    */
    private boolean isConfigLoading;

    /*
    One reload attempt per type; a type that is already registered is not tried again.
     */
    private Map<ConfigReloadType, ConfigReloadAttempt> configReloadAttempts = new HashMap<>();

    private final Object configLock = new Object();

    /**
     * A set, so a listener added twice during one load is notified once.
     */
    private final Set<OnConfigLoadedListener> configLoadedListeners = new HashSet<>();

    private final Main socketHandler;

    private final Context context;

    ConfigLoader(Main socketHandler, Context context) {
        this.socketHandler = socketHandler;
        this.context = context;
    }

    void getConfig(OnConfigLoadedListener onConfigLoadedListener) {
        synchronized (configLock) {
            // Queues only while a load is in flight. With no config and no load running, the
            // listener gets null right away instead of waiting.
            if (suitestDriveConfig == null && isConfigLoading) {
                synchronized (configLoadedListeners) {
                    configLoadedListeners.add(onConfigLoadedListener);
                }
            } else if (suitestDriveConfig != null) {
                onConfigLoadedListener.onConfigLoaded(suitestDriveConfig);
            } else {
                onConfigLoadedListener.onConfigLoaded(null);
            }
        }
    }

    void reloadConfig(ConfigReloadType configReloadType) {
        synchronized (configLock) {
            // Deduplicates by type. For example, INIT then INTENT registers two attempts, and a
            // second INIT only logs. An attempt registered while another load runs stays unstarted
            // and is picked up only if that load returns null.
            if (configReloadAttempts.containsKey(configReloadType)) {
                Log.debug("Config reload type " + configReloadType + " already tried.");
            } else {
                Log.debug("Config reload type " + configReloadType + " register.");
                ConfigReloadAttempt configReloadAttemptForType = new ConfigReloadAttempt();
                configReloadAttempts.put(configReloadType, configReloadAttemptForType);
                reloadConfig(configReloadAttemptForType);
            }
        }
    }

    private void reloadConfig(ConfigReloadAttempt configReloadAttempt) {
        synchronized (configLock) {
            // isStarted is set only here, so an attempt skipped because a config exists or a load
            // is running stays unstarted.
            if (suitestDriveConfig == null && !isConfigLoading) {
                isConfigLoading = true;
                configReloadAttempt.isStarted = true;
                LoadConfig config = new LoadConfig(context, configReloadAttempt);
                config.execute();
            }
        }
    }

    /**
     * Counts registered types whether started or not, so it is at most 2, one per enum value.
     */
    int countConfigReloadAttempts() {
        return configReloadAttempts.size();
    }

    private class LoadConfig extends AsyncTask<Void, Void, SuitestDriveConfig> {

        private final long timeOfInit;

        private final Context context;

        private final ConfigReloadAttempt configReloadAttempt;

        LoadConfig(Context context, ConfigReloadAttempt configReloadAttempt) {
            super();
            timeOfInit = System.currentTimeMillis();
            this.context = context;
            this.configReloadAttempt = configReloadAttempt;
        }

        @Override
        protected SuitestDriveConfig doInBackground(Void[] params) {
            // wait until at least one second has passed since the task was created
            long waitTime = timeOfInit + 1000 - System.currentTimeMillis();
            if (waitTime > 0) {
                try {
                    Thread.sleep(waitTime);
                } catch (InterruptedException e) {
                }
            }

            String config = null;
            try {
                config = FileUtil.readContent(context.getCacheDir(), "config_from_intent");
                Log.debug("Config read from intent.");
            } catch (IOException e) {
                Log.error("Not found config from intent, fallback to file config.", e);

                try {
                    // Fallback source, decoded as US-ASCII, so any byte outside that range does
                    // not come through unchanged.
                    byte[] fBytes = Util.readFile("/data/local/tmp/suitest");
                    config = new String(fBytes, StandardCharsets.US_ASCII);
                } catch (IOException e1) {
                    Log.error("Could not read config file", e1);
                    // A null result tells onNewConfigLoaded the load failed, which is what lets it
                    // try the next pending attempt.
                    return null;
                }
            }
            Log.debug("Config: " + config);
            try {
                return new Gson().fromJson(config, SuitestDriveConfig.class);
            } catch (JsonSyntaxException e) {
                Log.error("Could not parse config", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(SuitestDriveConfig suitestDriveConfig) {
            // AsyncTask runs onPostExecute on the main thread, so all listener callbacks and
            // Main.onConfigLoaded run there.
            onNewConfigLoaded(suitestDriveConfig, configReloadAttempt);
        }
    }

    private void onNewConfigLoaded(SuitestDriveConfig suitestDriveConfig,
            ConfigReloadAttempt configReloadAttempt) {
        synchronized (configLock) {
            // Clears the loading flag before notifying. A listener that calls getConfig from its
            // callback is then answered directly instead of being added to the set being iterated.
            configReloadAttempt.isFinished = true;
            isConfigLoading = false;
            ConfigLoader.suitestDriveConfig = suitestDriveConfig;
        }

        synchronized (configLoadedListeners) {
            for (OnConfigLoadedListener onConfigLoadedListener : configLoadedListeners) {
                onConfigLoadedListener.onConfigLoaded(suitestDriveConfig);
            }
            // Cleared so each queued listener fires once per load.
            configLoadedListeners.clear();
        }

        socketHandler.onConfigLoaded(suitestDriveConfig);

        // Only a failed load leads to a retry. HashMap iteration order decides which pending
        // attempt runs next, not the order in which types were registered.
        if (suitestDriveConfig == null) {
            ConfigReloadAttempt nextConfigReloadAwaitingExecution = getNextConfigReloadAwaitingExecution();
            if (nextConfigReloadAwaitingExecution != null) {
                reloadConfig(nextConfigReloadAwaitingExecution);
            }
        }
    }

    private ConfigReloadAttempt getNextConfigReloadAwaitingExecution() {
        for (ConfigReloadAttempt value : configReloadAttempts.values()) {
            if (!value.isStarted) {
                return value;
            }
        }

        return null;
    }

    public enum ConfigReloadType {
        INIT,
        INTENT
    }

    private static class ConfigReloadAttempt {
        boolean isStarted;
        boolean isFinished;
    }

    public interface OnConfigLoadedListener {
        void onConfigLoaded(SuitestDriveConfig suitestDriveConfig);
    }

    /**
     * Drops queued listeners only. A load already running still stores its result and calls Main.
     */
    void destroy() {
        synchronized (configLoadedListeners) {
            configLoadedListeners.clear();
        }
    }

    /**
     * Null until a load succeeds; Main uses it when reconnecting.
     */
    public static SuitestDriveConfig getCurrentlyLoadedConfig() {
        return suitestDriveConfig;
    }
}
