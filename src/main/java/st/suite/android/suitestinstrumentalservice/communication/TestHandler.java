/*
 * Parses a test summary message from JSON and shows its badge as the preview result;
 * SocketMessageHandler calls it for test summary messages.
 */
package st.suite.android.suitestinstrumentalservice.communication;

import com.google.gson.Gson;

import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.communication.model.TestSummary;

class TestHandler extends AbstractRequestHandler {

    TestHandler(SuitestInstrumentalApplication application) {
        super(application);
    }

    void onTestSummary(Gson gson, String socketMessage) {
        final TestSummary testSummary = gson.fromJson(socketMessage, TestSummary.class);
        application.showPreviewResult(testSummary.getBadge());
    }
}
