/*
 * Handles element suggestion admin commands parsed from JSON. A suggestion request first clears
 * earlier highlights without replying, then finds suggested elements in the current activity's
 * root view, highlights them, optionally crawls the view structure, and answers over the socket
 * with the request uid. A hide request clears highlights for the given selectors and answers with
 * a success response.
 */
package st.suite.android.suitestinstrumentalservice.communication;

import android.app.Activity;

import com.google.gson.Gson;

import java.util.List;
import java.util.Set;

import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.communication.model.AdminCommand;
import st.suite.android.suitestinstrumentalservice.communication.model.ElementSuggestionRequest;
import st.suite.android.suitestinstrumentalservice.communication.model.response.AdminCommandStructureResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.BasicResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.ElementSuggestionResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.Response;
import st.suite.android.suitestinstrumentalservice.util.Log;
import st.suite.android.suitestinstrumentalservice.view_util.ActivityViewStructureCrawler;
import st.suite.android.suitestinstrumentalservice.view_util.FindSuggestedElements;

class ElementSuggestionHandler extends AbstractRequestHandler {

    /**
     * Sentinel uid that tells hide to clear highlights without sending any socket response.
     */
    private static final int NO_REPLY_UID = -1;

    private final Gson gson;

    ElementSuggestionHandler(SuitestInstrumentalApplication application, Gson gson) {
        super(application);
        this.gson = gson;
    }

    void handle(AdminCommand.Type type, String adminCommandMessage) {
        final ElementSuggestionRequest data = gson
                .fromJson(adminCommandMessage, ElementSuggestionRequest.class);

        switch (type) {
            case RECEIVE_ELEMENT_SUGGESTION:
                application.hideLogo();
                // Clears old highlights before a fresh suggestion; the sentinel uid keeps this
                // from producing a second reply to the same request.
                hide(NO_REPLY_UID, null);
                get(data.uid, data.withStructure);
                break;
            case RECEIVE_ELEMENT_SUGGESTION_HIDE:
                hide(data.uid, data.elements);
                break;
            default:
                break;
        }
    }

    /**
     * Sends one response for the uid: a full one when both the activity and its root view exist,
     * otherwise one carrying only the uid.
     */
    private void get(int elementSuggestionRequestUid, boolean withStructure) {
        application.showSuggestedElements();

        final Activity activity = application.getCurrentActivity();
        final SuitestActivityHandler.LatestView rootView = application
                .getCurrentActivityRootView();

        if (activity != null && rootView != null) {
            Set<ElementSuggestionResponse.Element> responseElements = new FindSuggestedElements()
                    .find(rootView);

            // An empty result skips highlighting but is still sent back as an empty set.
            if (responseElements.size() != 0) {
                application.highlight(responseElements);
            }

            // Only get the view structure when it's requested
            List<AdminCommandStructureResponse.StructureItem> viewStructureInfos = withStructure ?
                    new ActivityViewStructureCrawler(rootView).run().getResult() :
                    null;

            // The reply goes out as an admin-command response carrying the uid, the found elements
            // and the optional structure.
            application.sendToSocket(
                    new Response(
                            SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND,
                            new ElementSuggestionResponse(
                                    elementSuggestionRequestUid, responseElements, viewStructureInfos)));
        } else {
            Log.debug("ElementSuggestionHandler - activity root is null: "
                    + (rootView == null) + ", activity is null: "
                    + (activity == null));
            // Answering with the uid alone still closes the request when there is nothing to
            // inspect.
            application.sendToSocket(
                    new Response(
                            SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND,
                            new ElementSuggestionResponse(elementSuggestionRequestUid)));
        }
    }

    private void hide(int elementSuggestionHideRequestUid, List<String> elementSelectors) {
        application.clearSuggestionHighlights(elementSelectors);

        // Only real request uids get a SUCCESS reply; the internal clear from a suggestion request
        // passes the sentinel and stays silent.
        if (NO_REPLY_UID != elementSuggestionHideRequestUid) {
            application.sendToSocket(
                    new Response(
                            SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND,
                            new BasicResponse(
                                    elementSuggestionHideRequestUid,
                                    BasicResponse.Result.SUCCESS)));
        }
    }
}
