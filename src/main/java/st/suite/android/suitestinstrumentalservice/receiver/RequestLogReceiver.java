/*
 * Handles a broadcast that asks for logs to be submitted. It reads an upload URL, a support ticket
 * id and a message from the intent extras and passes them to ErrorReporting.submitLogs. Nothing is
 * submitted when no application instance exists.
 */
package st.suite.android.suitestinstrumentalservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import st.suite.android.comm.http.ErrorReporting;
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.util.Log;

public class RequestLogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.debug("Broadcast received, request log.");
        SuitestInstrumentalApplication application = SuitestInstrumentalApplication.getInstance();
        if (application == null) {
            Log.error("Cannot submit logs, application is null.");
            return;
        }
        String httpFullPath = null;
        String supportTicketId = null;
        String message = null;
        // Without extras, all three values stay null and are still passed on to submitLogs.
        Bundle extra = intent.getExtras();
        if (extra != null) {
            httpFullPath = extra.getString("url");
            supportTicketId = extra.getString("supportTicketId");
            message = extra.getString("message");
        }
        ErrorReporting.submitLogs(httpFullPath, supportTicketId, message);
    }
}
