/*
 * Puts the preview overlay over an activity, shows the device's status, and answers the server's
 * admin commands. The drawing is done by a PreviewLayerViews built in the constructor. The last
 * status and planned-tests flag are kept in static fields, so a later layer can show them again
 * with setStatus(). The activity reference is cleared by onPaused and restored by setActivity, and
 * most entry points stop early while it is null. handleAdminCommand keeps the latest
 * SelectedViewCrawler between calls, so wheel and level commands move from the element chosen by
 * an earlier SELECT_ELEMENT. It also keeps the list of frozen views between the two halves of the
 * freeze toggle.
 */
package st.suite.android.suitestinstrumentalservice.view_util;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathExpressionException;

import st.suite.android.suitestinstrumentalservice.R;
import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.communication.SocketMessageHandler;
import st.suite.android.suitestinstrumentalservice.communication.model.AdminCommand;
import st.suite.android.suitestinstrumentalservice.communication.model.DeviceStatus;
import st.suite.android.suitestinstrumentalservice.communication.model.response.AdminCommandResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.AdminCommandStructureResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.BasicResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.ElementSuggestionResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.Response;
import st.suite.android.suitestinstrumentalservice.dialog_support.AbstractDialogHelper;
import st.suite.android.suitestinstrumentalservice.exceptions.InvalidSelectorsException;
import st.suite.android.suitestinstrumentalservice.util.AbstractFindElementsByXPath;
import st.suite.android.suitestinstrumentalservice.util.Log;
import st.suite.android.suitestinstrumentalservice.util.XPath;
import st.suite.android.suitestinstrumentalservice.util.XPathUtil;

/**
 * Api layer that we use to show highlights,tooltip, handling admin commands and other common things that are present on a preview layer.
 */
public abstract class AbstractPreviewLayer {

    /**
     * Static, so the value outlives any one layer instance and the no-argument setStatus() can
     * show it again on a new one.
     */
    private static boolean latestHasPlannedTests;
    /**
     * Starts as WS_SERVICE_OFFLINE, so a layer that replays the status before any update shows the
     * offline text with a red icon.
     */
    private static DeviceStatus.Type latestStatus = DeviceStatus.Type.WS_SERVICE_OFFLINE;
    /**
     * Null between onPaused and the next setActivity; status, preview and command handling check
     * it before touching resources or the window.
     */
    private Activity activity;
    private final SuitestInstrumentalApplication application;
    private final PreviewLayerViews views;
    private boolean activityResumed;
    private AbstractDialogHelper fragmentHelper;

    /**
     * The views that have been paused by the freeze command.
     */
    private List<View> frozenViews;

    /**
     * Latest selection, used to move between overlapping and nested views.
     */
    private SelectedViewCrawler latestSelectedViewCrawler;

    /**
     * Builds the overlay views, then moves the pointer to pointerPosition when one is given, so a
     * pointer location can carry over to a new layer; a null position leaves the pointer where the
     * views put it.
     */
    protected AbstractPreviewLayer(final Activity activity, final LayoutInflater inflater,
                                   SuitestInstrumentalApplication application, final boolean prod,
                                   final PointF pointerPosition) {
        this.activity = activity;
        this.application = application;
        views = new PreviewLayerViews(inflater, prod);


        if (pointerPosition != null) {
            views.movePointer(pointerPosition.x, pointerPosition.y);
        }
    }

    /**
     * Shows the status most recently passed to setStatus on any instance, or offline if none has
     * been passed yet.
     */
    public void setStatus() {
        setStatus(latestStatus, latestHasPlannedTests);
    }

    /**
     * Chooses a string and an icon for the status. Planned tests win over the status itself: any
     * status with hasPlannedTests true shows st_in_use with a green icon. For example, READY
     * without planned tests gives st_ready and green, and NEW_DEVICE gives the same text with a
     * grey icon. Values that match no case keep the offline text and red icon set at the start.
     */
    public void setStatus(DeviceStatus.Type status, boolean hasPlannedTests) {
        int statusStrId = R.string.st_offline;
        int statusIcon = R.drawable.st_status_ic_circle_red;

        // Stored before the activity check, so a status that arrives while paused is still shown
        // by a later setStatus() once an activity is set.
        latestStatus = status;
        latestHasPlannedTests = hasPlannedTests;
        if (activity == null) {
            Log.debug("Skip status set, context is null.");
            return;
        }
        /* if there are planned tests show that instead of status R.string.st_in_use*/
        if (hasPlannedTests) {
            statusStrId = R.string.st_in_use;
            statusIcon = R.drawable.st_status_ic_circle_green;
        } else {

            // A null status only stops the update when there are no planned tests; with planned
            // tests the status is never read.
            if (status == null) {
                Log.debug("Status type is null.");
                return;
            }


            switch (status) {
                case CANDYBOX_OFFLINE:
                    statusStrId = R.string.st_candybox_offline;
                    statusIcon = R.drawable.st_status_ic_circle_red;
                    break;
                case SCREENSAVER:
                    statusStrId = R.string.st_presentation;
                    statusIcon = R.drawable.st_status_ic_circle_green;
                    break;
                case USER_TV:
                    statusStrId = R.string.st_connected;
                    statusIcon = R.drawable.st_status_ic_circle_green;
                    break;
                case DISABLED:
                    statusStrId = R.string.st_disabled;
                    statusIcon = R.drawable.st_status_ic_circle_red;
                    break;
                case SUITESTDRIVE_OFFLINE:
                    statusStrId = R.string.st_sd_offline;
                    statusIcon = R.drawable.st_status_ic_circle_red;
                    break;
                case READY:
                    statusStrId = R.string.st_ready;
                    statusIcon = R.drawable.st_status_ic_circle_green;
                    break;
                case WS_SERVICE_CONNECTED:
                    statusStrId = R.string.st_connected;
                    statusIcon = R.drawable.st_status_ic_circle_green;
                    break;
                case NEW_DEVICE:
                    statusStrId = R.string.st_ready;
                    statusIcon = R.drawable.st_status_ic_circle_grey;
                    break;
                case WS_SERVICE_OFFLINE:
                    statusStrId = R.string.st_offline;
                    statusIcon = R.drawable.st_status_ic_circle_red;
                    break;
                case WS_SERVICE_CONNECTING:
                    statusStrId = R.string.st_connecting;
                    statusIcon = R.drawable.st_status_ic_circle_grey;
                    break;
                // While testing, the logo and status are hidden and the displayed text is left as
                // it was.
                case TESTING:
                    hideLogo();
                    return;
                case CONTROLLER_NOT_CONNECTED:
                    statusStrId = R.string.st_controller_offline;
                    statusIcon = R.drawable.st_status_ic_circle_red;
                    break;
                case ANY:
                case RESTARTING:
                case INIT:
                    statusStrId = R.string.st_connecting;
                    statusIcon = R.drawable.st_status_ic_circle_grey;
                    break;
                default:
                    break;
            }
        }

        // The logo is shown again for every status except TESTING, which undoes an earlier
        // hideLogo from testing or inspection.
        views.showLogo();
        final String formattedStatus = activity.getString(statusStrId);
        Log.debug("Set status to: " + formattedStatus);
        views.setStatus(formattedStatus, statusIcon);
    }


    public void showTestResult(Badge badge) {
        this.views.showTestResult(badge);
    }


    public boolean isPointerVisible() {
        return views.isPointerVisible();
    }

    public PointF getPointerPosition() {
        return views.getPointerPosition();
    }

    public void hideSummary() {
        views.hideSummary();
    }

    /**
     * The root view of the preview layer.
     */
    public View getRoot() {
        return views.getRoot();
    }

    /**
     * Shows a tip with a log message for a certain log level
     *
     * @param badge the pass/fail status
     * @param title the title of the log
     * @param msg   the logged message
     */
    public void showTestLog(Badge badge, @SuppressWarnings("SameParameterValue") String title, String msg) {
        views.showLog(badge, title, msg);
    }

    public void showView(final View view, int gravity) {
        views.showView(view, gravity);
    }

    /**
     * Shows the preview for the given view.
     *
     * @param recommended {@code true} if the shown element is the recommended one.
     */
    public final void startPreview(final boolean recommended, final SuitestActivityHandler.LatestView bestDisplayedView) {
        // The error is logged with a new exception so that a stack trace appears, and the preview
        // is skipped.
        if (activity == null) {
            Log.error("Activity is null.", new RuntimeException("Activity is null."));
            return;
        }
        views.startPreview(recommended, bestDisplayedView);
    }

    /**
     * Shows only the suggested elements.
     *
     * @param recommended {@code true} if the shown element is the recommended one.
     */
    public void initSuggestedElements(final boolean recommended, final SuitestActivityHandler.LatestView latestView) {
        if (activity == null) {
            Log.error("Activity is null.", new RuntimeException("Activity is null."));
            return;
        }
        views.initSuggestedElements(recommended, latestView);

    }

    public void stopPreview() {
        views.stopPreview();
    }

    public final void startRecording() {
        views.startRecording();
    }

    /**
     * The views stop recording first; the subclass hook runs after that.
     */
    private void stopRecording() {
        views.stopRecording();
        onStopRecording();
    }

    /**
     * Dropping the crawler means that GO_UNDER, GO_UPPER and INSPECT_LEVEL get an empty response
     * until a new SELECT_ELEMENT by coordinates.
     */
    public void clearHighlight() {
        latestSelectedViewCrawler = null;
        views.clearHighlight();
    }

    /**
     * Also resets the stored selection, like clearHighlight.
     */
    public void clearSuggestionHighlights(final List<String> uniqueIds) {
        latestSelectedViewCrawler = null;
        views.clearSuggestionHighlights(uniqueIds);
    }

    public void setPointerVisibility(final boolean visible) {
        // A hidden pointer uses GONE, so it takes no layout space.
        views.setPointerVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPointerPosition(final PointF pointerPosition) {
        // pointerPosition must be non-null here; unlike the constructor, this method does not
        // check for null.
        views.movePointer(pointerPosition.x, pointerPosition.y);
    }

    public void hideLogo() {
        views.hideLogo();
    }

    public void setServerName(String serverName) {
        views.setServerName(serverName);
    }

    /**
     * @param cmd  the admin command send by the server
     * @param gson the gson instance used to send the response to the server
     */
    public void handleAdminCommand(final AdminCommand cmd, final Gson gson) {

        // Even without an activity, the command uid is answered with an empty response before
        // returning.
        if (activity == null) {
            // respond to the server so that it doesn't block
            application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, new AdminCommandResponse(cmd.uid)));

            Log.error("Activity is null.", new RuntimeException("Activity is null."));
            return;
        }

        Map.Entry<Integer, SelectedViewCrawler.SelectedView> parentView = null;

        switch (cmd.type) {
            case GO_UNDER:
            case GO_UPPER:

                // Both wheel directions need a previous selection by coordinates that found
                // something; otherwise the reply is empty.
                if (latestSelectedViewCrawler == null || latestSelectedViewCrawler.getResult() == null) {
                    Log.debug("User used mouse wheel without element selection before.");
                    application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, new AdminCommandResponse(cmd.uid)));
                    return;
                }

                switch (cmd.type) {
                    case GO_UNDER:
                        // The visibilityIndex of the current result is the anchor: GO_UNDER asks
                        // for the higher-indexed overlapping view and GO_UPPER for the lower one.
                        // When there is none, the current result stays and is highlighted and sent
                        // again.
                        parentView = latestSelectedViewCrawler.getHigher(latestSelectedViewCrawler.getResult().visibilityIndex);
                        break;
                    case GO_UPPER:
                        parentView = latestSelectedViewCrawler.getLower(latestSelectedViewCrawler.getResult().visibilityIndex);
                        break;
                    default:
                        break;
                }

                if (parentView != null) {
                    latestSelectedViewCrawler.updateResult(parentView.getValue());
                }

                views.highlight(latestSelectedViewCrawler.getResult(), false);

                application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, new AdminCommandResponse(cmd.uid, latestSelectedViewCrawler.getResult())));

                break;
            /* switch to selection mode, hide logo, show pointer on coordinates*/
            case INSPECT_SHOW:
                views.hideLogo();
                views.setPointerVisibility(View.VISIBLE);
                if (cmd.val != null) {
                    previewHighlight(cmd.val, null);
                }
                sendBasicResponse(gson, cmd);
                break;
            /* move the pointer from the locally saved existing coordinates to the new coordinates */
            case INSPECT_MOVE:
                views.hideLogo();
                views.setPointerVisibility(View.VISIBLE);
                // The server gives relative coordinates, which views converts to absolute pixels.
                // INSPECT_MOVE sends no response.
                final Point newPointerPosition = views.relativeCoordinatesToAbsolute(cmd.x, cmd.y);
                views.movePointer(newPointerPosition.x, newPointerPosition.y);

                break;
            /* hide the pointer and clear the highlight, show logo */
            case INSPECT_HIDE:
                // Clears the highlight and the stored selection, but leaves the pointer visibility
                // unchanged.
                clearHighlight();
                views.showLogo();
                sendBasicResponse(gson, cmd);

                break;
            // The element is chosen in one of three ways, checked in order: screen coordinates,
            // then selectors or a raw XPath in val, then a unique view id in _id. With none of
            // these, the reply is empty.
            case SELECT_ELEMENT:

                views.hideLogo();
                views.setPointerVisibility(View.VISIBLE);

                if (cmd.coordinates != null) {

                    // Coordinates are fractions of the visible area: the width comes from the
                    // screen metrics and the height from the overlay root view, both offset by the
                    // visible frame. Example: left 0, top 48, width 1920, root height 1032 and
                    // coordinates (0.5, 0.5) give (960, 48 + 516 = 564).
                    final DisplayMetrics metrics = SuitestInstrumentalApplication.getScreenSize();
                    metrics.heightPixels = views.getRoot().getHeight();

                    final Rect rootViewRect = new Rect();
                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rootViewRect);

                    final float calcX = rootViewRect.left + (cmd.coordinates.x) * metrics.widthPixels;
                    final float calcY = rootViewRect.top + (cmd.coordinates.y) * metrics.heightPixels;

                    // The crawler is kept for later wheel and level commands. Its result, possibly
                    // null, is sent before the highlight.
                    latestSelectedViewCrawler = new SelectedViewCrawler(application.getCurrentActivityRootView(), calcX, calcY).run();

                    final SelectedViewCrawler.SelectedView res = latestSelectedViewCrawler.getResult();

                    application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, new AdminCommandResponse(cmd.uid, res)));

                    if (res != null) {
                        views.highlight(latestSelectedViewCrawler.getResult(), false);
                    }


                } else if (cmd.selectors != null || cmd.val != null) {

                    final AdminCommand.Selectors selectors = cmd.selectors;

                    final String xmlRoot = application.getCurrentActivityXml();
                    final String xPath;
                    final int elementNum;
                    // Without selectors, cmd.val is used as a raw XPath and the first match, index
                    // 0, is taken.
                    if (selectors == null) {
                        // fallback
                        elementNum = 0;
                        xPath = cmd.val;
                    } else {
                        // The selectors give a one-based match number and the finder takes a
                        // zero-based index, so 2 becomes 1.
                        elementNum = selectors.getIfMultipleFoundReturnOrDefault() - 1;
                        try {
                            xPath = buildXPathFromSelectors(selectors);
                        } catch (InvalidSelectorsException e) {
                            // Selectors that constrain nothing are answered as ELEMENT_NOT_FOUND;
                            // an encoding failure while building the XPath is answered as
                            // INTERNAL_ERROR.
                            application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, new AdminCommandResponse(
                                    cmd.uid, AdminCommandResponse.Type.ELEMENT_NOT_FOUND, BasicResponse.Result.FAILED)));
                            return;
                        } catch (UnsupportedEncodingException e) {
                            application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, new BasicResponse(cmd.uid, BasicResponse.Result.FAILED,
                                    BasicResponse.ErrorType.INTERNAL_ERROR)));
                            return;
                        }

                        Log.debug("final xPath enhanced by selectors: " + xPath);

                    }

                    // respondFindByXPath sends the reply itself. The id it returns is used to find
                    // the live view to highlight, and a null id shows a not-found message instead.
                    // This path does not replace the stored crawler.
                    final String elementId = respondFindByXPath(xmlRoot, xPath, selectors, gson, elementNum, cmd.uid);

                    if (elementId != null) {
                        views.highlight(new FindViewByIdCrawler(application.getCurrentActivityRootView(), elementId).run().getResult(), true);
                    } else {
                        if (activity != null) {
                            views.showMessage(R.drawable.st_ic_failed_colored, activity.getString(R.string.st_element_not_found));
                        }
                    }

                } else if (cmd._id != null) {

                    // Local crawler over the live root view that matches each child's unique id
                    // against cmd._id. On a match it replies with the child and its parent uid,
                    // highlights it, and returns true; the crawler's boolean result tells whether
                    // any match was found.
                    class FindElementById extends AbstractCustomViewCrawler {

                        FindElementById() {
                            super(application.getCurrentActivityRootView(), true);
                        }

                        @Override
                        public boolean onNewChild(View child, String parentUid, AbstractViewCrawler.AbsValues v) {
                            if (Util.getUniqueViewId(child).equals(cmd._id)) {
                                application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, new AdminCommandResponse(cmd.uid, child, parentUid)));
                                views.highlight(new FindViewByIdCrawler(application.getCurrentActivityRootView(), cmd._id).run().getResult(), true);
                                return true;
                            }
                            return false;
                        }
                    }

                    // If no child matched, an empty response is sent so that the server still gets
                    // a reply.
                    if (!new FindElementById().run().getResult()) {
                        application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, new AdminCommandResponse(cmd.uid)));
                    }
                } else {
                    application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, new AdminCommandResponse(cmd.uid)));
                }
                break;
            case INSPECT_LEVEL:

                // Level changes need a stored selection, just like the wheel commands.
                if (latestSelectedViewCrawler == null || latestSelectedViewCrawler.getResult() == null) {
                    Log.debug("User used mouse wheel without element selection before.");
                    application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, new AdminCommandResponse(cmd.uid)));
                    return;
                }

                final SelectedViewCrawler.SelectedView parent;
                switch (cmd.kind) {

                    // GROW moves to the parent and SHRINK to the child. At the top or bottom of
                    // the chain the current view is kept, so the command still answers with a
                    // valid element.
                    case GROW:
                        if (latestSelectedViewCrawler.getResult().parent == null) {
                            parent = latestSelectedViewCrawler.getResult();
                        } else {
                            parent = latestSelectedViewCrawler.getResult().parent;
                        }
                        break;
                    case SHRINK:
                        if (latestSelectedViewCrawler.getResult().child == null) {
                            parent = latestSelectedViewCrawler.getResult();
                        } else {
                            parent = latestSelectedViewCrawler.getResult().child;
                        }
                        break;
                    default:
                        Log.debug("Invalid kind: " + cmd.kind + " in " + AdminCommand.Type.INSPECT_LEVEL);
                        application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, new AdminCommandResponse(cmd.uid)));
                        return;
                }

                // The stored result is replaced, so repeated GROW commands climb one level each
                // time.
                latestSelectedViewCrawler.updateResult(parent);
                views.highlight(latestSelectedViewCrawler.getResult(), false);

                application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, new AdminCommandResponse(cmd.uid, parent)));

                break;
            case INFO:
                switch (cmd.kind) {
                    case VIDEO:
                        // Matches any element that has the video duration attribute and answers
                        // with the first one.
                        respondFindByXPath(application.getCurrentActivityXml(), "//*[@" + GenerateXmlViewTree.Attribute.VIDEO_DURATION.xml() + "]",
                                null, gson, 0, cmd.uid);
                        break;
                    case ELEMENT:
                        // ELEMENT uses cmd.val as the XPath and needs cmd.selectors to be present,
                        // since its one-based match number is read; the selectors themselves are
                        // not passed on.
                        respondFindByXPath(application.getCurrentActivityXml(), cmd.val, null, gson, cmd.selectors.getIfMultipleFoundReturnOrDefault() - 1, cmd.uid);
                        break;
                    default:
                        application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, new AdminCommandResponse(cmd.uid)));
                        break;
                }
                break;
            // A toggle. The first call invokes "pause" on all views that have it and remembers
            // them. The next call invokes "start" on each remembered view and forgets them. Both
            // calls report success.
            case ELEMENT_FREEZE:
                if (frozenViews == null) {
                    Log.debug("freeze screen");
                    frozenViews = new InvokeMethodOnAllViews(application.getCurrentActivityRootView(), "pause").run().getResult();
                } else {
                    Log.debug("unfreeze screen");

                    for (View v : frozenViews) {
                        Log.debug("called start on " + v.getClass());
                        new MethodReflectionHelper<Void>().getMethodResult(v, "start");
                    }
                    frozenViews = null;
                }
                // respond to the server so that it doesn't block
                sendBasicResponse(gson, cmd);
                break;
            case GET_STRUCTURE:

                // Crawls the whole current view tree and sends its structure, together with the
                // uid, in one response.
                final ActivityViewStructureCrawler crawler = new ActivityViewStructureCrawler(application.getCurrentActivityRootView()).run();

                application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND,
                        new AdminCommandStructureResponse(crawler.getResult(), cmd.uid)));

                break;


            default:
                break;
        }
    }

    public static String buildXPathFromSelectors(AdminCommand.Selectors selectors) throws InvalidSelectorsException, UnsupportedEncodingException {
        final String xPath = new XPath.Builder(selectors).build().toString();

        if (TextUtils.isEmpty(selectors.xpath) && "//*".equals(xPath)) {
            throw new InvalidSelectorsException();
        }

        Log.debug("Final xpath built from selectors " + xPath);

        return xPath;
    }

    /**
     * Replies SUCCESS with the command's uid and no further data.
     */
    private void sendBasicResponse(final Gson gson, final AdminCommand cmd) {
        final AdminCommandResponse resp = new AdminCommandResponse();
        resp.uid = cmd.uid;
        resp.result = BasicResponse.Result.SUCCESS;
        application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, resp));
    }

    /**
     * Searches the given XML for the XPath, taking the match at elementNum. The callbacks send the
     * reply: a found element goes with the total match count and the selectors, while a missing
     * element and an invalid expression both become ELEMENT_NOT_FOUND with FAILED. The return
     * value of find is handed back, and callers treat it as an element id or null.
     */
    private String respondFindByXPath(final String xmlRoot, final String xPath, final AdminCommand.Selectors selectors, final Gson gson, final int elementNum,
                                      final int uid) {
        Log.debugXML(xmlRoot);
        AbstractFindElementsByXPath findElement = new AbstractFindElementsByXPath(xmlRoot) {
            @Override
            public void onElementFound(org.w3c.dom.Element found, int total) {
                application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, new AdminCommandResponse(uid, total, found, selectors)));
            }


            @Override
            public void onElementNotFound() {
                application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, new AdminCommandResponse(uid, AdminCommandResponse.Type.ELEMENT_NOT_FOUND, BasicResponse.Result.FAILED)));
            }

            @Override
            public void onXPathExpressionException(XPathExpressionException e) {
                application.sendToSocket(new Response(SocketMessageHandler.MessageType.RESPONSE_ADMIN_COMMAND, new AdminCommandResponse(uid, AdminCommandResponse.Type.ELEMENT_NOT_FOUND, BasicResponse.Result.FAILED)));
            }
        };
        return findElement.find(xPath, elementNum);

    }

    /**
     * Given an xPath to a certain element and the evaluation type it highlights that element
     */
    public void previewHighlight(final String xPath, Badge evaluation) {

        // The XML is built fresh from the live root view instead of using getCurrentActivityXml.
        // An invalid XPath is handled like a missing element: it is logged, and no highlight is
        // drawn.
        String xmlRoot = new GenerateXmlViewTree(application.getCurrentActivityRootView()).run().getResult();
        org.w3c.dom.Element foundElement;
        try {
            foundElement = XPathUtil.findElementByXPath(xmlRoot, xPath);
        } catch (XPathExpressionException e) {
            Log.debug("XPath to highlight element not valid. " + e.getMessage());
            foundElement = null;
        }
        if (foundElement != null) {

            views.highlightWithEvaluation(evaluation, foundElement);

            Log.debug("abs left: " + XPathUtil.getIntAttributeFromElement(foundElement, GenerateXmlViewTree.Attribute.ABS_LEFT));
        } else {
            Log.debug("Could not find element in previewHighlight.");
        }

    }


    /**
     * Highlights the suggested elements; without an activity it logs an error and draws nothing.
     */
    public void highlight(Collection<ElementSuggestionResponse.Element> elements) {

        if (activity == null) {
            Log.error("Activity is null.", new RuntimeException("Activity is null."));
            return;
        }

        views.highlight(elements);
    }

    /**
     * Each badge has three drawables: the icon for log tips, the icon on a highlight, and the
     * image for the test summary.
     */
    public enum Badge {
        ABORTED(R.drawable.st_ic_aborted_colored, R.drawable.st_ic_aborted, R.drawable.st_summary_aborted),
        FAILED(R.drawable.st_ic_failed_colored, R.drawable.st_ic_failed, R.drawable.st_summary_failed),
        FATALITY(R.drawable.st_ic_fatality_colored, R.drawable.st_ic_fatality, R.drawable.st_summary_fatality),
        PASSED(R.drawable.st_ic_passed_colored, R.drawable.st_ic_passed, R.drawable.st_summary_passed),
        WARNING(R.drawable.st_ic_warnings_colored, R.drawable.st_ic_warnings, R.drawable.st_summary_warnings);
        int logIconResId, highlighterIconResId, testSummaryDrawableResId;

        Badge(int logIconResId, int highlighterIconResId, int testSummaryDrawableResId) {
            this.logIconResId = logIconResId;
            this.highlighterIconResId = highlighterIconResId;
            this.testSummaryDrawableResId = testSummaryDrawableResId;
        }
    }


    /**
     * Setting the activity does not mark it as resumed; setActivityResumed has to be called
     * separately.
     */
    public synchronized void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears both the activity and the resumed flag, so guarded methods stop until setActivity is
     * called again.
     */
    public synchronized void onPaused() {
        activity = null;
        activityResumed = false;
    }

    /**
     * Called by stopRecording after the views have stopped recording.
     */
    public abstract void onStopRecording();

    public AbstractDialogHelper getFragmentHelper() {
        return fragmentHelper;
    }

    public void setFragmentHelper(AbstractDialogHelper fragmentHelper) {
        this.fragmentHelper = fragmentHelper;
    }

    public boolean isActivityResumed() {
        return activityResumed;
    }

    public void setActivityResumed() {
        this.activityResumed = true;
    }
}
