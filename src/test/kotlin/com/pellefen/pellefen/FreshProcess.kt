package com.pellefen.pellefen

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import st.suite.android.comm.ConfigLoader
import st.suite.android.comm.web_socket.WebSocketClient
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication
import st.suite.android.suitestinstrumentalservice.communication.model.DeviceStatus
import st.suite.android.suitestinstrumentalservice.view_util.AbstractPreviewLayer

/**
 * Robolectric plugin (listed in META-INF/services), run before each test's App is created. A device creates the App
 * once per process; Robolectric creates one per test in the same JVM, so what App.onCreate may make only once per
 * process is let go first: the automation library's instance, whose second init throws, and its other statics.
 */
class FreshProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() = reset()

    companion object {
        /**
         * Lets go of the library's process-wide statics, as a new process starts without them: its instance, the
         * config it loaded (else no later App loads one), debug, a set process name and the connection status
         * (as the library and its overlay keep it).
         * A test calls it too, to start the library anew.
         */
        fun reset() {
            fun set(cls: Class<*>, name: String, value: Any?) =
                cls.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
            set(SuitestInstrumentalApplication::class.java, "instance", null)
            set(SuitestInstrumentalApplication::class.java, "isDebug", false)
            set(SuitestInstrumentalApplication::class.java, "processName", null)
            set(ConfigLoader::class.java, "suitestDriveConfig", null)
            set(WebSocketClient::class.java, "connectionStatus", WebSocketClient.ConnectionStatus.SERVICE_OFFLINE)
            set(AbstractPreviewLayer::class.java, "latestStatus", DeviceStatus.Type.WS_SERVICE_OFFLINE)
            set(AbstractPreviewLayer::class.java, "latestHasPlannedTests", false)
        }
    }
}
