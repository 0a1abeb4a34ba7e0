/*
 * Receives socket messages as a type string plus a JSON body and routes them. Backend status, test
 * summaries, admin commands and data grabs go to dedicated handlers that share this class's Gson.
 * Preview data and test queries are handled inline, and local connection events update the device
 * status. Every message except a test summary hides the summary first. Unknown types, unknown
 * test-query kinds and JSON parse errors go to fatal, which tries to read a uid from the message
 * and reply with a generic fatal response.
 */
package st.suite.android.suitestinstrumentalservice.communication;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.communication.model.AdminCommand;
import st.suite.android.suitestinstrumentalservice.communication.model.GenericFallbackRequest;
import st.suite.android.suitestinstrumentalservice.communication.model.PreviewData;
import st.suite.android.suitestinstrumentalservice.communication.model.ReceivedSocketMessage;
import st.suite.android.suitestinstrumentalservice.communication.model.TestQuery;
import st.suite.android.suitestinstrumentalservice.communication.model.response.BasicResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.GenericFatalResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.Response;
import st.suite.android.suitestinstrumentalservice.communication.model.response.TestQueryResponse;
import st.suite.android.suitestinstrumentalservice.exceptions.InvalidSelectorsException;
import st.suite.android.suitestinstrumentalservice.log_capture.LogHandler;
import st.suite.android.suitestinstrumentalservice.util.ClearAppData;
import st.suite.android.suitestinstrumentalservice.util.Log;
import st.suite.android.suitestinstrumentalservice.view_util.AbstractPreviewLayer;

public class SocketMessageHandler {

    private final SuitestInstrumentalApplication application;
    private final Gson gson;

    /**
     * Each handler is created once here with the same application and receives this class's Gson
     * on its calls.
     */
    private final DeviceStatusHandler deviceStatusHandler;
    private final TestHandler testHandler;
    private final AdminCommandHandler adminCommandHandler;
    private final DataGrabberHandler dataGrabberHandler;

    public SocketMessageHandler(SuitestInstrumentalApplication application) {
        this.application = application;
        this.gson = new Gson();
        this.deviceStatusHandler = new DeviceStatusHandler(application);
        this.testHandler = new TestHandler(application);
        this.adminCommandHandler = new AdminCommandHandler(application);
        this.dataGrabberHandler = new DataGrabberHandler(application);
    }

    /**
     * Dispatches one message; each case returns directly, so only one branch runs, except that
     * SERVICE_CONNECTED continues into the status cases.
     */
    public void onMessageReceived(String type, String message) {
        // Messages containing "ping" are kept out of the debug log; a null message is still
        // logged.
        if (message == null || !message.contains("ping")) {
            Log.debug(LogHandler.FORBIDDEN_MESSAGE_PART_GOT + type + " - " + message);
        }

        ReceivedSocketMessage receivedSocketMessage = new ReceivedSocketMessage(type);
        // With no resolved type, fatal is called with no exception or handler, so at most it sends
        // a generic fatal response if the body carries a uid.
        if (receivedSocketMessage.type == null) {
            fatal(type, message, null, null, "message.type is null");
            return;
        }

        // A summary therefore stays visible only until the next message of any other type arrives.
        if (receivedSocketMessage.type != MessageType.RECEIVE_TEST_SUMMARY) {
            application.hideSummary();
        }

        // Lets the JSON error path hand the failure to the handler that was working on the
        // message; only the data grabber case sets it, so other parse errors get the generic fatal
        // reply.
        AbstractRequestHandler responseHandler = null;
        try {
            switch (receivedSocketMessage.type) {
                case RECEIVE_DEVICE_STATUS:
                    deviceStatusHandler.onBEDeviceStatus(gson, message);
                    return;
                case RECEIVE_TEST_SUMMARY:
                    testHandler.onTestSummary(gson, message);
                    return;
                case RECEIVE_ADMIN_COMMAND:
                    adminCommandHandler.onAdminCommand(gson, message);
                    return;
                case RECEIVE_PREVIEW_DATA:
                    final PreviewData previewData = gson.fromJson(message, PreviewData.class);

                    application.showPreviewLog(
                            previewData.getBadge(),
                            previewData.title,
                            previewData.description);

                    // Without selectors only the preview log entry is shown.
                    if (previewData.val != null) {
                        String xPath = null;

                        try {
                            xPath = AbstractPreviewLayer.buildXPathFromSelectors(previewData.val);
                        } catch (InvalidSelectorsException | UnsupportedEncodingException e) {
                            Log.error("Invalid selectors in previewData.val", e);
                        }

                        // Invalid selectors leave xPath null after the error is logged, so this
                        // check also covers that case and skips the highlight while keeping the
                        // log entry shown above.
                        if (TextUtils.isEmpty(xPath)) {
                            Log.debug("xPath is empty for preview data");
                            return;
                        }

                        application.previewHighlight(xPath, previewData.getBadge());
                    }
                    return;
                case RECEIVE_DATA_GRABBER:
                    responseHandler = dataGrabberHandler;
                    dataGrabberHandler.onDataGrab(gson, message);
                    return;
                case SERVICE_CONNECTED:
                    // Logging is switched on by building a LOG/ON admin command and serialising
                    // it, because onAdminCommand only accepts a JSON string; the case then
                    // continues into the status update below.
                    final AdminCommand adminCommand = new AdminCommand();
                    adminCommand.type = AdminCommand.Type.LOG;
                    adminCommand.kind = AdminCommand.Kind.ON;
                    adminCommandHandler.onAdminCommand(
                            gson, gson.toJson(adminCommand));
                    // No break - go into SERVICE_CONNECTING case
                case SERVICE_CONNECTING:
                case SERVICE_OFFLINE:
                    deviceStatusHandler.onServiceDeviceStatus(receivedSocketMessage.type);
                    return;
                case RECEIVE_TEST_QUERY:
                    final TestQuery testQuery = gson.fromJson(message, TestQuery.class);

                    // A missing query kind gets an empty test-query response instead of a fatal
                    // one.
                    if (testQuery.type == null) {
                        Log.error("Unknown test query type: null");
                        application.sendToSocket(
                                new Response(
                                        MessageType.RESPONSE_TEST_QUERY,
                                        new TestQueryResponse()));
                        return;
                    }

                    switch (testQuery.type) {
                        case CLEAR_APP_DATA:
                            final Activity activity = application.getCurrentActivity();

                            // Both a failed clear and a missing activity answer FAIL, so the
                            // sender gets a result for CLEAR_APP_DATA either way.
                            if (activity != null) {
                                if (ClearAppData.clearApplicationData(activity)) {
                                    application.sendToSocket(
                                            new Response(
                                                    MessageType.RESPONSE_TEST_QUERY,
                                                    new BasicResponse(BasicResponse.Result.SUCCESS)));
                                } else {
                                    application.sendToSocket(
                                            new Response(
                                                    MessageType.RESPONSE_TEST_QUERY,
                                                    new BasicResponse(BasicResponse.Result.FAIL)));
                                }
                            } else {
                                Log.debug("Cannot clear app data, current activity or activity manager is null.");
                                application.sendToSocket(
                                        new Response(
                                                MessageType.RESPONSE_TEST_QUERY,
                                                new BasicResponse(BasicResponse.Result.FAIL)));
                            }
                            return;
                        default:
                            Log.error("Unknown test query type: " + testQuery.type);
                            fatal(type, message, null, null, "message.testQuery.type not known");
                            return;
                    }
                // Types used only for outgoing or local messages, such as the response types and
                // SERVICE_GIMME_CURRENT_STATUS, also end here when received.
                default:
                    fatal(type, message, null, null, "message.type not known");
                    return;
            }
        } catch (JsonSyntaxException jsonSyntaxException) {
            fatal(type, message, jsonSyntaxException, responseHandler, jsonSyntaxException.getMessage());
        }
    }

    /**
     * Replies to a failed request when its uid can be found. The message is parsed again as a
     * fallback request. A uid of -1, or a null result as Gson returns for a null body, means there
     * is nobody to answer, so only a log entry is written.
     */
    private void fatal(String type, String message, Exception exception,
                       AbstractRequestHandler responseHandler, String description) {
        final GenericFallbackRequest genericRequest;
        try {
            // If the body is not valid JSON, no uid can be read and the method stops after
            // logging.
            genericRequest = gson.fromJson(message, GenericFallbackRequest.class);
        } catch (JsonSyntaxException jsonSyntaxException) {
            Log.error("Fatal error - no uid to respond to.", jsonSyntaxException);
            return;
        }

        if (genericRequest != null && genericRequest.uid != -1) {
            Log.error("Fatal exception", exception);
            // The handler gets the first chance to answer; when it returns true, the generic fatal
            // response is skipped so the request does not get a second reply.
            if (responseHandler == null
                    || !responseHandler.onExceptionResponded(gson, genericRequest.uid, exception)) {
                application.sendToSocket(
                        new Response(
                                type,
                                new GenericFatalResponse(genericRequest.uid, description)));
            }
        } else {
            Log.error("Fatal exception - no uid to respond to.", exception);
        }
    }

    /**
     * Pairs each message kind with its string name in socketType; the RESPONSE_ kinds are passed
     * into Response when replying.
     */
    public enum MessageType {
        RECEIVE_DEVICE_STATUS("deviceStatus"),
        RECEIVE_TEST_SUMMARY("testSummary"),
        RECEIVE_ADMIN_COMMAND("adminCommand"),
        RECEIVE_PREVIEW_DATA("previewData"),
        RECEIVE_DATA_GRABBER("dataGrabber"),
        RECEIVE_TEST_QUERY("testQuery"),
        RESPONSE_TEST_QUERY("testQueryResponse"),
        RESPONSE_ADMIN_COMMAND("passToAdmin"),
        SERVICE_GIMME_CURRENT_STATUS("SERVICE_GIMME_CURRENT_STATUS"),
        SERVICE_CONNECTED("SERVICE_CONNECTED"),
        SERVICE_CONNECTING("SERVICE_CONNECTING"),
        SERVICE_OFFLINE("SERVICE_OFFLINE");

        public final String socketType;

        MessageType(String socketType) {
            this.socketType = socketType;
        }
    }

    /**
     * fatal calls onExceptionResponded on the current handler and skips its own reply when this
     * returns true, so true means a reply was already sent.
     */
    public interface OnExceptionResponseHandler {
        boolean onExceptionResponded(Gson gson, int requestUid, Exception exception);
    }
}
