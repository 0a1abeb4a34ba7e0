/*
 * Bootstraps instrumentation inside a host Android app. Static init decides, from the current
 * process and an optional configured process name, whether to instrument, then builds a single
 * instance that installs a crash filter, registers an activity lifecycle handler, starts log
 * capture and opens a socket whose incoming messages go to a SocketMessageHandler. Most instance
 * methods forward preview, highlight and status calls to the activity handler. The static helpers
 * compute screen metrics, status bar height and dp conversions through that instance, so they need
 * a successful init first. setProcessName only has an effect if it is called before init.
 */
package st.suite.android.suitestinstrumentalservice;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;

import st.suite.android.comm.ConfigLoader;
import st.suite.android.comm.Main;
import st.suite.android.comm.http.ErrorReporting;
import st.suite.android.comm.util.Util;
import st.suite.android.comm.web_socket.model.SuitestDriveConfig;
import st.suite.android.suitestinstrumentalservice.app.ApplicationContext;
import st.suite.android.suitestinstrumentalservice.communication.SocketMessageHandler;
import st.suite.android.suitestinstrumentalservice.communication.model.AdminCommand;
import st.suite.android.suitestinstrumentalservice.communication.model.DeviceStatus;
import st.suite.android.suitestinstrumentalservice.communication.model.response.ElementSuggestionResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.Response;
import st.suite.android.suitestinstrumentalservice.log_capture.LogHandler;
import st.suite.android.suitestinstrumentalservice.util.Log;
import st.suite.android.suitestinstrumentalservice.util.ProcessUtil;
import st.suite.android.suitestinstrumentalservice.view.SuitestVideoController;
import st.suite.android.suitestinstrumentalservice.view_util.AbstractPreviewLayer;
import st.suite.android.suitestinstrumentalservice.view_util.GenerateXmlViewTree;
import st.suite.android.suitestinstrumentalservice.view_util.VideoViewHolder;

public class SuitestInstrumentalApplication extends Application {

    /**
     * Set by init once every process check passes, and null otherwise. getInstance returns it, and
     * the static display and resource helpers dereference it without a null check.
     */
    private static SuitestInstrumentalApplication instance;

    /**
     * Turned on by debug() and read through isDebug(); nothing in this class turns it off again.
     */
    private static boolean isDebug = false;

    /**
     * Optional process name set by setProcessName. init accepts it either as the full current
     * process name or as the part after "package:", so "remote" matches "com.app:remote" in
     * package "com.app".
     */
    private static String processName = null;

    /**
     * Cached by getLibraryVersion after the first successful read. The uncaught exception handler
     * also logs it, so it may still be null there.
     */
    private static String libraryVersion = null;

    private final Application application;

    private final Main socket;

    private final SocketMessageHandler socketMessageHandler;

    /**
     * Receives activity lifecycle callbacks and owns all on-screen preview work. The forwarding
     * methods below check it for null and then return early, return false or return null.
     */
    private final SuitestActivityHandler activityHandler;
    private final LogHandler logHandler;

    /**
     * Public entry point for native apps; it passes true for native instrumentation.
     */
    public static void init(Application application) {
        init(application, true);
    }

    /**
     * Process checks run before the already-initialized check, so init can be called from skipped
     * processes without throwing. A second call in an instrumented process throws.
     */
    private static void init(Application application, boolean nativeInstrumentation) {
        String currentProcessName = ProcessUtil.getProcessName(application.getApplicationContext());
        Log.debug("currentProcessName: " + currentProcessName + ", pid: " + android.os.Process.myPid() + ", " +
                "processName: " + processName);

        boolean isMainProcess = ProcessUtil.isMainProcess(application.getApplicationContext());
        Log.debug("isMainProcess: " + isMainProcess);

        // We want to instrument the process which has the activities which the developer is interested in, they
        // usually are the main application processes, sometimes not so these can be set from the App class
        if (!isMainProcess && processName == null) {
            Log.debug("Do not instrument, not main process and not process name set.");
            return;
        }

        if (processName != null && !(application.getApplicationContext().getPackageName() + ":" + processName)
                .equals(currentProcessName) && !processName.equals(currentProcessName)) {
            Log.debug("Do not instrument, process name not equal to current process name. If you want to " +
                    "instrument this process, " +
                    "call 'SuitestInstrumentalApplication.setProcessName(\"" + currentProcessName + "\");' " +
                    "in your Application class.");
            return;
        }

        Log.debug("Do instrument.");

        if (instance != null) {
            throw new RuntimeException("Suitest Instrumentation already initialized.");
        }

        // A failure to read the app code or library version is only logged, so it never stops the
        // instance from being created.
        try {
            long appCode = getAppCode(application);
            Log.debug("" + "Suitest Instrumentation Library version: " +
                    getLibraryVersion(application) + ", app code: " + appCode);
        } catch (Exception e) {
            Log.error(e);
        }

        // The constructor does all the wiring; instance is assigned only after it returns.
        instance = new SuitestInstrumentalApplication(application, nativeInstrumentation);
    }

    /**
     * Same process checks as init, but passes false for native instrumentation to the activity
     * handler and socket.
     */
    public static void webViewInit(Application application) {
        init(application, false);
    }

    /**
     * Thin static wrappers that register or unregister a video controller per view in
     * VideoViewHolder.
     */
    public static void addVideoControllerAndView(SuitestVideoController suitestVideoController, View view) {
        VideoViewHolder.addVideoControllerAndView(view, suitestVideoController);
    }

    public static void removeVideoController(View view) {
        VideoViewHolder.removeVideoController(view);
    }

    /**
     * Error reporting and the crash handler are set up before anything else, so failures in the
     * later steps can be recorded. The socket message handler must exist before Main is built,
     * because Main's listener calls it.
     */
    protected SuitestInstrumentalApplication(Application application, boolean nativeInstrumentation) {
        ErrorReporting.init(application.getApplicationContext());

        // The previous default handler is captured so every uncaught exception can still be passed
        // along to it.
        final Thread.UncaughtExceptionHandler uncaughtExceptionHandler =
                Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override public void uncaughtException(Thread thread, Throwable ex) {
                Log.debug("" + "Suitest Instrumentation uncaught exception caught, Library version: " +
                        SuitestInstrumentalApplication.libraryVersion);
                Throwable exc = ex;
                // Walks the exception and its cause chain, and stops at the first link whose stack
                // has a frame from a class name containing "st.suite.android". The stored
                // exception is always the top-level one, not the matching cause.
                do {
                    StackTraceElement[] stackTraces = exc.getStackTrace();
                    boolean found = false;
                    for (StackTraceElement stackTrace : stackTraces) {
                        if (stackTrace.getClassName().contains("st.suite.android")) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        // Store the exception for error reporting
                        SuitestDriveConfig config = ConfigLoader.getCurrentlyLoadedConfig();
                        // getApplication reads the static instance, which at this point was set
                        // when init completed.
                        ErrorReporting.storeException(ex, getApplication(), config);

                        // The exception originated somewhere from one of our classes, let the default
                        // handler do the rest
                        if (uncaughtExceptionHandler != null) {
                            uncaughtExceptionHandler.uncaughtException(thread, ex);
                        }

                        return;
                    }

                    exc = exc.getCause();

                } while (exc != null);

                Log.debug("" +
                        "Caught uncaught exception kept uncaught because the package of interest not found.");

                if (uncaughtExceptionHandler != null) {
                    uncaughtExceptionHandler.uncaughtException(thread, ex);
                }
            }
        });

        // Shared context must be initialized before the activity handler and socket, which may
        // rely on it.
        ApplicationContext.init(application.getApplicationContext());
        activityHandler = new SuitestActivityHandler(this, nativeInstrumentation);
        application.registerActivityLifecycleCallbacks(activityHandler);
        this.application = application;

        // Initiate our socket system
        this.socketMessageHandler = new SocketMessageHandler(this);

        // Log capture starts before the socket connects.
        logHandler = new LogHandler(this);
        logHandler.start();

        Log.debug("nativeInstrumentation: " + nativeInstrumentation);

        // The Handler is created on the thread running the constructor. Every event and data pair
        // received is passed unchanged to socketMessageHandler.
        this.socket = new Main(application.getBaseContext(),
            new Main.MessageListener() {
                @Override public void onMessage(final String event, final String data) {
                    socketMessageHandler.onMessageReceived(event, data);
                }
            },
            new Handler(),
            nativeInstrumentation
        );

        // Ask for the current status
        sendToSocket(new Response(SocketMessageHandler.MessageType.SERVICE_GIMME_CURRENT_STATUS.socketType, null));

        // Reload our config before anything
        reloadConfig(ConfigLoader.ConfigReloadType.INIT);

        // And if the config can't be loaded this means that the library is probably not added to the
        // APK or something else wrong, let the dev know
        socket.getConfig(new ConfigLoader.OnConfigLoadedListener() {
            // Gets the config result once the loader has finished.
            @Override
            public void onConfigLoaded(SuitestDriveConfig config) {
                if (config == null) {
                    // Only complains once the attempt count equals the number of reload types,
                    // that is after every reload type has been tried and the config is still null.
                    if (socket.countConfigReloadAttempts() == ConfigLoader.ConfigReloadType.values().length) {
                        Log.error("Please run the app with the Suitest Android instrumentation library by " +
                                "uploading the app package to suite.st, see more " +
                                "https://suite.st/docs/application/instrumenting-android-tv-apps/#uploading-the-build-to-suitest");
                    }
                }
            }
        });
    }

    /**
     * Dereferences instance, so it throws if init skipped this process or was never called.
     */
    public static Application getApplication() {
        return instance.application;
    }

    /**
     * Returns -1 if the package lookup fails. From API 28 the long version code is used; older
     * releases use the int versionCode.
     */
    public static long getAppCode(Application application) {
        try {
            PackageManager pm = application.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(application.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? pInfo.getLongVersionCode()
                    : (long) pInfo.versionCode;
        } catch (Exception e) {
            Log.error(e);
        }

        return -1;
    }

    /**
     * Synchronized so concurrent first calls read the asset once. Only a successful read is
     * cached: a null buffer or an IOException returns a message string instead of a version, and
     * the next call tries again.
     */
    static synchronized public String getLibraryVersion(Application application) {
        if (libraryVersion != null) {
            return libraryVersion;
        }

        AssetManager am = application.getAssets();
        try {
            byte[] buffer = Util.stream2Bytes(am.open("suitest-IL-version.txt"));
            if (buffer == null) {
                return "Version could not be read.";
            }
            libraryVersion = new String(buffer, StandardCharsets.UTF_8);
            return libraryVersion;
        } catch (IOException e) {
            return e.getMessage();
        }
    }

    /**
     * Closes the socket through Main with the given close code.
     */
    void closeSocket(int code) {
        this.socket.closeSocket(code);
    }

    /**
     * Asks Main to connect the socket again.
     */
    void reconnectSocket() {
        this.socket.connectSocket();
    }

    /**
     * Passes the reload type to Main, which counts reload attempts as checked in the config
     * callback above.
     */
    public void reloadConfig(ConfigLoader.ConfigReloadType type) {
        this.socket.reloadConfig(type);
    }

    /**
     * Returns null until a config is loaded; otherwise the backend socket address from that
     * config.
     */
    public String getSocketUrl() {
        SuitestDriveConfig config = ConfigLoader.getCurrentlyLoadedConfig();
        return config == null ? null : config.backendSocket;
    }

    /**
     * Sends silently by default; use the two-argument form to choose.
     */
    public void sendToSocket(Response response) {
        sendToSocket(response, true);
    }

    public void sendToSocket(Response response, boolean silent) {
        this.socket.send(response, silent);
    }

    public void showPreviewLog(AbstractPreviewLayer.Badge badge, String title, String text) {
        if (activityHandler == null) {
            return;
        }
        activityHandler.showPreviewLog(badge, title, text);
    }

    public void showPreviewResult(AbstractPreviewLayer.Badge result) {
        if (activityHandler == null) {
            return;
        }
        activityHandler.showPreviewResult(result);
    }

    public void previewHighlight(String elementId, AbstractPreviewLayer.Badge badge) {
        if (activityHandler == null) {
            return;
        }
        activityHandler.previewHighlight(elementId, badge);
    }

    public void highlight(Collection<ElementSuggestionResponse.Element> elements) {
        if (activityHandler == null) {
            return;
        }
        activityHandler.highlight(elements);
    }

    public void hideLogo() {
        if (activityHandler == null) {
            return;
        }
        activityHandler.hideLogo();
    }

    public void clearHighlight() {
        if (activityHandler == null) {
            return;
        }
        activityHandler.clearHighlight();
    }

    public void clearSuggestionHighlights(List<String> ids) {
        if (activityHandler == null) {
            return;
        }
        activityHandler.clearSuggestionHighlights(ids);
    }

    public void hideSummary() {
        if (activityHandler == null) {
            return;
        }
        activityHandler.hideSummary();
    }

    public void hidePointer() {
        if (activityHandler == null) {
            return;
        }
        activityHandler.hidePointer();
    }

    public void setServerName(String serverName) {
        if (activityHandler == null) {
            return;
        }
        activityHandler.setServerName(serverName);
    }

    public void showView(View view, int visibility) {
        if (activityHandler == null) {
            return;
        }
        activityHandler.showView(view, visibility);
    }

    public boolean handleAdminCommand(AdminCommand command, Gson gson) {
        if (activityHandler == null) {
            return false;
        }
        return activityHandler.handleAdminCommand(command, gson);
    }

    /**
     * Serializes the latest root view tracked by the activity handler into an XML string through
     * GenerateXmlViewTree.
     */
    public String getCurrentActivityXml() {
        return new GenerateXmlViewTree(getCurrentActivityRootView())
                                            .run().getResult();
    }

    public SuitestActivityHandler.LatestView getCurrentActivityRootView() {
        return activityHandler == null ? null : activityHandler.getCurrentActivityRootView();
    }

    /**
     * Returns the current activity. This should not be held, it can change during the lifetime of
     * the application.
     *
     * @return The current activity, or null if no activity is known
     */
    public Activity getCurrentActivity() {
        return activityHandler == null ? null : activityHandler.getCurrentActivity();
    }

    /**
     * Sets the new device status for the given type.
     *
     * @param type   The device status type.
     * @param status New device status value.
     */
    public void setStatus(DeviceStatus.Type type, boolean status) {
        if (activityHandler == null) {
            return;
        }
        activityHandler.setStatus(type, status);
    }

    /**
     * Starts from the default display metrics and subtracts the status bar height of the current
     * activity's window. For example, height 1080 with a 63 px status bar gives 1017. With no
     * activity the full height is kept, and with no display the metrics keep their default values.
     */
    public static DisplayMetrics getScreenSize() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = getDisplayStatic();

        if (display == null) {
            Log.error("Cannot determine display width.");
        } else {
            display.getMetrics(outMetrics);

            // getInstance is dereferenced here, so this requires a successful init.
            Activity activity = getInstance().getCurrentActivity();
            if (activity != null) {
                int statusBarSize = getStatusBarHeight(activity.getWindow());
                outMetrics.heightPixels -= statusBarSize;
            }

            Log.debug("screen width: " + outMetrics.widthPixels + ", " + "screen height: " +
                    outMetrics.heightPixels);
        }

        return outMetrics;
    }

    /**
     * Real metrics include system decorations, and nothing is subtracted, unlike getScreenSize.
     */
    public static DisplayMetrics getRealScreenSize() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = getDisplayStatic();

        if (display == null) {
            Log.error("Cannot determine display width.");
        } else {
            display.getRealMetrics(outMetrics);
            Log.debug("screen real width: " + outMetrics.widthPixels + ", " + "screen real height: " +
                    outMetrics.heightPixels);
        }

        return outMetrics;
    }

    /**
     * Needs the instance's application to reach the window service; returns null when that service
     * is unavailable.
     */
    public static Display getDisplayStatic() {
        WindowManager wm = (WindowManager) getInstance().application.getSystemService(Context.WINDOW_SERVICE);
        return wm == null ? null : wm.getDefaultDisplay();
    }

    public static int getStatusBarHeight(Window window) {
        // SYSTEM_UI_FLAG_FULLSCREEN (0x4) is the fullscreen flag bit
        if ((window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN)
                == View.SYSTEM_UI_FLAG_FULLSCREEN) {
            Log.debug("Status bar height is 0 because we are in fullscreen.");
            return 0;
        }

        int result = 0;
        // Looks up the platform status_bar_height dimension; getIdentifier returns 0 when it does
        // not exist.
        int resourceId = getInstance().application.getResources().getIdentifier("status_bar_height",
            "dimen", "android");

        if (resourceId > 0) {
            result = getInstance().application.getResources().getDimensionPixelSize(resourceId);
        } else {
            // Fallback: the distance between the top of the visible frame and the top of the
            // content view. For example, frame top 0 and content top 56 gives 56.
            Rect rectangle = new Rect();
            window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
            int statusBarHeight = rectangle.top;
            int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
            int titleBarHeight = contentViewTop - statusBarHeight;
            result = titleBarHeight;
        }

        Log.debug("Status bar height: " + result);
        return result;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive values. For example,
     * 10 dp at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26.
     */
    public static int dp2px(float dp) {
        return (int) (dp * getInstance().application.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void showSuggestedElements() {
        if (activityHandler == null) {
            return;
        }
        activityHandler.showSuggestedElements();
    }

    /**
     * Converts screen coordinates to coordinates relative to the visible window frame, in place.
     * arr needs at least two elements. For example, [100, 200] with frame left 0 and top 63
     * becomes [100, 137].
     */
    public static void deductBars(Activity activity, int[] arr) {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        arr[0] -= rectangle.left;
        arr[1] -= rectangle.top;
    }

    // Crash tester, throws to check that crash reporting works
    public static void crashMe() {
        throw new RuntimeException("SuitestInstrumentationApplication crash test.");
    }

    /**
     * Enables the debug flag for the rest of the process lifetime.
     */
    public static void debug() {
        isDebug = true;
    }

    public static SuitestInstrumentalApplication getInstance() {
        return instance;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * Must be called before init, since init reads this field to decide whether the current
     * process is instrumented.
     */
    public static void setProcessName(String processName) {
        SuitestInstrumentalApplication.processName = processName;
    }

    public SuitestActivityHandler getActivityHandler() {
        return activityHandler;
    }

    public LogHandler getLogHandler() {
        return logHandler;
    }
}
