package st.suite.android.comm.http;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import st.suite.android.comm.ConfigLoader;
import st.suite.android.comm.http.model.SentryRequest;
import st.suite.android.comm.util.FileUtil;
import st.suite.android.comm.web_socket.model.SuitestDriveConfig;
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.util.Log;
import st.suite.android.suitestinstrumentalservice.util.ProcessUtil;

/**
 * Error reports in the SentryRequest format. There is no report server: reports are written to the
 * log, and only submitLogs posts one, to the URL it is given. A crash is stored in the cache dir
 * and reported by init at the next start.
 */
public class ErrorReporting {
    private static final String STORED_EXCEPTION_FILE = "suitest_stored_exception";
    private static final Gson gson = new Gson();

    public static void init(Context context) {
        String storedException = FileUtil.readTempFileAndDelete(context, STORED_EXCEPTION_FILE);
        if (storedException != null) {
            Log.error("Error report stored by the previous run:");
            Log.debugLong(storedException);
        }
    }

    /**
     * Logs the report. The device log is left out of it, as the report itself goes to that log.
     */
    public static void sendException(Throwable throwable) {
        try {
            Log.debugLong(gson.toJson(createRequest(throwable, SuitestInstrumentalApplication.getApplication(),
                    ConfigLoader.getCurrentlyLoadedConfig())));
        } catch (Exception e) {
            Log.error("Cannot create error report.", e);
        }
    }

    public static void storeException(Throwable throwable, Application application, SuitestDriveConfig config) {
        try {
            SentryRequest request = createRequest(throwable, application, config);
            request.extra.fullLogs = getFullLogs();
            FileUtil.storeContentsToNewTempFile(application, STORED_EXCEPTION_FILE, gson.toJson(request));
        } catch (Exception e) {
            Log.error("Cannot store error report.", e);
        }
    }

    /**
     * Posts the logs to url on a new thread; without a url they are only logged.
     */
    public static void submitLogs(final String url, String supportTicketId, String message) {
        final String report;
        try {
            SentryRequest request = createRequest(null, SuitestInstrumentalApplication.getApplication(),
                    ConfigLoader.getCurrentlyLoadedConfig());
            request.message = new SentryRequest.Message();
            request.message.message = message;
            request.extra.supportTicketId = supportTicketId;
            request.extra.fullLogs = getFullLogs();
            report = gson.toJson(request);
        } catch (Exception e) {
            Log.error("Cannot create logs report.", e);
            return;
        }

        if (url == null) {
            Log.debugLong(report);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        connection.setRequestMethod("POST");
                        connection.setRequestProperty("Content-Type", "application/json");
                        connection.setDoOutput(true);
                        try (OutputStream outputStream = connection.getOutputStream()) {
                            outputStream.write(report.getBytes(StandardCharsets.UTF_8));
                        }
                        Log.debug("Logs submitted, response code: " + connection.getResponseCode());
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    Log.error("Cannot submit logs to " + url, e);
                }
            }
        }).start();
    }

    private static SentryRequest createRequest(Throwable throwable, Application application, SuitestDriveConfig config) {
        SentryRequest request = new SentryRequest();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        request.timestamp = dateFormat.format(new Date());
        request.release = SuitestInstrumentalApplication.getLibraryVersion(application);
        request.tags.ILVersion = request.release;
        request.tags.packageName = application.getPackageName();
        request.tags.appVersion = String.valueOf(SuitestInstrumentalApplication.getAppCode(application));
        request.tags.processName = ProcessUtil.getProcessName(application);
        if (config != null) {
            request.tags.server = config.backendSocket;
            request.tags.remoteId = config.remoteId;
            request.tags.appId = config.appId;
        }
        request.breadcrumbs.values = Log.getSocketHistory();
        if (throwable != null) {
            request.exception = new SentryRequest.Exception(throwable);
        }
        return request;
    }

    private static String getFullLogs() {
        // The log reader thread keeps appending to the buffer, so it is copied first.
        return TextUtils.join("\n", new ArrayList<>(
                SuitestInstrumentalApplication.getInstance().getLogHandler().getLineBuffer()));
    }
}
