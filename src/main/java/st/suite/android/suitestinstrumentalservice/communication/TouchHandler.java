/*
 * Turns a JSON touch request into a scroll, swipe, tap, long press or double tap that Gestures
 * performs on the current activity, and reports each outcome through ResponseInterface. The JSON
 * overload parses the request, rejects it while another one is still running, and records it as in
 * execution. The TouchRequest overload checks that the activity is resumed and works out one
 * screen point, either from an XPath built from selectors or from raw coordinates, and then
 * dispatches on type and action. The recorded request is cleared either by onError, which sends an
 * error response, or by onGestureFinished, which Gestures calls back and which sends the success
 * response for that uid.
 */
package st.suite.android.suitestinstrumentalservice.communication;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;

import st.suite.android.comm.http.ErrorReporting;
import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.communication.model.TouchRequest;
import st.suite.android.suitestinstrumentalservice.communication.model.response.AdminCommandResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.BasicResponse;
import st.suite.android.suitestinstrumentalservice.communication.model.response.DataGrabberResponse;
import st.suite.android.suitestinstrumentalservice.exceptions.InvalidSelectorsException;
import st.suite.android.suitestinstrumentalservice.gestures.Gestures;
import st.suite.android.suitestinstrumentalservice.util.AbstractFindElementsByXPath;
import st.suite.android.suitestinstrumentalservice.util.Log;
import st.suite.android.suitestinstrumentalservice.view_util.AbstractPreviewLayer;
import st.suite.android.suitestinstrumentalservice.view_util.FindViewByHandle;

public class TouchHandler extends AbstractRequestHandler implements Gestures.OnGestureFinishedListener {
    private final ResponseInterface responseInterface;
    private final Gestures gestures;
    /**
     * Acts as the busy flag: it is non-null from acceptance in the JSON overload until onError or
     * onGestureFinished clears it, and it supplies the uid for the success response.
     */
    private TouchRequest touchRequestInExecution;
    /**
     * When true, coordinates coming from a webview are converted with dp2px before the webview
     * offsets are added.
     */
    private boolean coordinatesDP2PX;

    /**
     * Receives every response for a request, both errors and the final success.
     */
    public interface ResponseInterface {
        void respond(DataGrabberResponse response);
    }

    /**
     * Describes coordinates that are relative to a web element. The offsets are applied only when
     * fromWeb is true and the request carries coordinates rather than a selector.
     */
    public static class TouchMetaData {
        final boolean fromWeb;
        final int elementOffsetLeft;
        final int elementOffsetTop;

        public TouchMetaData(boolean fromWeb, int elementOffsetLeft, int elementOffsetTop) {
            this.fromWeb = fromWeb;
            this.elementOffsetLeft = elementOffsetLeft;
            this.elementOffsetTop = elementOffsetTop;
        }
    }

    public TouchHandler(SuitestInstrumentalApplication application, ResponseInterface responseInterface) {
        super(application);
        this.responseInterface = responseInterface;
        gestures = new Gestures(this);
    }

    /**
     * Passes null metadata, so any coordinates are used exactly as sent.
     */
    public void onTouch(Gson gson, String text) {
        onTouch(gson, text, null);
    }

    public void onTouch(Gson gson, String text, TouchMetaData touchMetaData) {
        final TouchRequest touchRequest = gson.fromJson(text, TouchRequest.class);

        // A second request gets INTERNAL_ERROR by calling responseInterface directly rather than
        // onError, so the request already running stays recorded and still gets its own response.
        if (touchRequestInExecution != null) {
            String message = "Another touch request already in execution, new request: " + touchRequest.uid + ", in execution: " + touchRequestInExecution.uid + ").";
            Log.error(message);
            ErrorReporting.sendException(new RuntimeException(message));
            DataGrabberResponse response = new DataGrabberResponse(touchRequest.uid, BasicResponse.ErrorType.INTERNAL_ERROR);
            responseInterface.respond(response);
            return;
        }

        // The request is recorded before validation, so that the error path through onError clears
        // it again.
        touchRequestInExecution = touchRequest;

        if (touchRequest.type == null) {
            Log.error("Unknown dataGrabber touch type, type is null.");
            onError(new DataGrabberResponse(touchRequest.uid, BasicResponse.ErrorType.LINE_TYPE_NOT_SUPPORTED));
            return;
        }

        onTouch(touchRequest, touchMetaData);
    }

    /**
     * Resolves a target point (x, y) and starts the gesture. Every failure before dispatch reports
     * through onError, which frees the handler; a started gesture frees it only later, in
     * onGestureFinished.
     */
    public void onTouch(final TouchRequest touchRequest, TouchMetaData touchMetaData) {
        int x = 0;
        int y = 0;
        final Activity activity = application.getCurrentActivity();

        if (activity == null) {
            Log.error("Touch cannot be performed, activity is null.");
            onError(new DataGrabberResponse(touchRequest.uid, BasicResponse.ErrorType.INTERNAL_ERROR));
            return;
        }

        // Touches are only allowed while the app's foreground state is RESUMED; any other state
        // gives INVALID_APP_STATE.
        if (application.getActivityHandler().getForegroundState() != SuitestActivityHandler.ForegroundState.RESUMED) {
            Log.error("Touch cannot be performed, app foreground state is not resumed.");
            onError(new DataGrabberResponse(touchRequest.uid, BasicResponse.ErrorType.INVALID_APP_STATE));
            return;
        }

        if (touchRequest.selector != null) {
            String xPath;
            try {
                xPath = AbstractPreviewLayer.buildXPathFromSelectors(touchRequest.selector);
                Log.debug("xPath: " + xPath);
            } catch (InvalidSelectorsException e) {
                Log.error("Failed to build xPath from selectors for touch request.", e);
                onError(new DataGrabberResponse(touchRequest.uid, BasicResponse.ErrorType.SYNTAX_ERROR));
                return;
            } catch (UnsupportedEncodingException e) {
                Log.error(e);
                onError(new DataGrabberResponse(touchRequest.uid, BasicResponse.ErrorType.INTERNAL_ERROR));
                return;
            }

            // The selector is matched against an XML snapshot of the current activity's view
            // hierarchy, not against live views.
            final String xml = application.getCurrentActivityXml();
            Element element;
            // onElementFound is empty because the result is read back through getFoundElement. The
            // not-found and XPath-error callbacks send their own error responses, so the code
            // below only returns.
            AbstractFindElementsByXPath findElementsByXPath = new AbstractFindElementsByXPath(xml) {
                @Override
                public void onElementFound(Element elem, int doc) {
                }

                @Override
                public void onElementNotFound() {
                    Log.error("Unknown dataGrabber touch selector element, element not found based on xpath.");
                    TouchHandler.this.onError(new DataGrabberResponse(touchRequest.uid, false));
                }

                @Override
                public void onXPathExpressionException(XPathExpressionException ex) {
                    Log.error("", ex);
                    TouchHandler.this.onError(new DataGrabberResponse(touchRequest.uid, BasicResponse.ErrorType.SYNTAX_ERROR));
                }
            };

            findElementsByXPath.find(xPath, 0);
            try {
                element = findElementsByXPath.getFoundElement();
            } catch (XPathExpressionException ignored) {
                return;
            }
            if (element == null) {
                // Error message already sent in onElementNotFound
                return;
            }
            // Info built from the matched XML element supplies the offsets, size and view handle
            // used below.
            final AdminCommandResponse.Info info = new AdminCommandResponse.Info(element);
            boolean isDialog = false;
            // try to get dialog
            if (activity instanceof FragmentActivity) {
                Dialog dialogFrom = SuitestActivityHandler.getDialogFromActivity((FragmentActivity) activity);
                if (dialogFrom != null) {
                    isDialog = true;
                    Log.debug("Dialog found. " + System.identityHashCode(dialogFrom));
                    x = info.offsetLeft + info.width / 2;
                    y = info.offsetTop + info.height / 2;
                }
            }

            // Without a dialog, the live view is found by its handle so that its real on-screen
            // position can be measured.
            if (!isDialog) {
                // get the view from handle
                final FindViewByHandle findViewByHandle = new FindViewByHandle(application.getCurrentActivityRootView(), info.handle);
                final View view = findViewByHandle.find().getResult();
                if (view == null) {
                    Log.debug("Searched handle: " + info.handle);
                    Log.debugXML(xml);

                    Log.error("Unknown dataGrabber touch selector element, element not found based on handle.");
                    onError(new DataGrabberResponse(touchRequest.uid, false));
                    return;
                }

                final int[] location = new int[2];
                view.getLocationOnScreen(location);
                final Rect viewLocation = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
                final Rect activityLocation = new Rect();
                // This is the part of the screen the window can actually show, in the same screen
                // coordinates as viewLocation.
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(activityLocation);

                Log.debug("Is element inside visible area of screen? " +
                        "Element l,t,r,b: " + viewLocation.left + ", " + viewLocation.top + ", " + viewLocation.right + ", " + viewLocation.bottom + " | " +
                        "screen l,t,r,b: " + activityLocation.left + ", " + activityLocation.top + ", " + activityLocation.right + ", " + activityLocation.bottom);

                // A fully visible view is left as is. A partly visible one is clipped by intersect
                // to the overlap, so the centre lands on a visible pixel: a view spanning x 0..200
                // in a frame spanning 50..1000 becomes 50..200, with centre 125. A view with no
                // overlap is reported as not found.
                if (!activityLocation.contains(viewLocation)) {
                    if (!viewLocation.intersect(activityLocation)) {
                        onError(new DataGrabberResponse(touchRequest.uid, false));
                        return;
                    }

                    Log.debug("Element intersects visible area of screen only partially, change viewLocation " +
                            "to l,t,r,b: " + viewLocation.left + ", " + viewLocation.top + ", " + viewLocation.right + ", " + viewLocation.bottom);
                }

                // On API level Q and above in landscape, the cutout's left safe inset is
                // subtracted from the centre. For example, a centre of 500 with an inset of 80
                // gives x = 420.
                int leftOffset = 0;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    int orientation = activity.getResources().getConfiguration().orientation;

                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        DisplayCutout displayCutout = activity.getWindowManager().getDefaultDisplay().getCutout();

                        if (displayCutout != null) {
                            Log.debug("cutOut left: " + displayCutout.getSafeInsetLeft());
                            Log.debug("cutOut right: " + displayCutout.getSafeInsetRight());
                            Log.debug("cutOut bottom: " + displayCutout.getSafeInsetBottom());
                            Log.debug("cutOut top: " + displayCutout.getSafeInsetTop());
                            Log.debug("cutOut left: " + displayCutout.getBoundingRectLeft());
                            Log.debug("cutOut right: " + displayCutout.getBoundingRectRight());
                            Log.debug("cutOut bottom: " + displayCutout.getBoundingRectBottom());
                            Log.debug("cutOut top: " + displayCutout.getBoundingRectTop());
                            leftOffset = displayCutout.getSafeInsetLeft();
                        }
                    }
                }

                x = viewLocation.centerX() - leftOffset;
                y = viewLocation.centerY();
            }
        } else if (touchRequest.coordinates != null) {
            // The casts truncate fractions, so 10.7 becomes 10.
            x = (int) touchRequest.coordinates.x;
            y = (int) touchRequest.coordinates.y;

            if (touchMetaData != null && touchMetaData.fromWeb) {
                Log.debug("Add webview offset to touch coordinates, leftOffset: " + touchMetaData.elementOffsetLeft + ", topOffset: " + touchMetaData.elementOffsetTop);

                // Only the coordinates go through dp2px; the element offsets added afterwards are
                // used without conversion.
                if (coordinatesDP2PX) {
                    Log.debug("Do webview dp2px translation to touch coordinates.");
                    x = SuitestInstrumentalApplication.dp2px(x);
                    y = SuitestInstrumentalApplication.dp2px(y);
                }

                x += touchMetaData.elementOffsetLeft;
                y += touchMetaData.elementOffsetTop;
            }
        } else {
            Log.error("Unknown dataGrabber touch coordinates, nor xpath nor x, y came.");
            onError(new DataGrabberResponse(touchRequest.uid, BasicResponse.ErrorType.SYNTAX_ERROR));
            return;
        }

        Log.debug("Touch x;y " + x + ";" + y);

        // The current activity is fetched again for each gesture. Distance and duration are passed
        // as floats, except for a long press, which takes the duration truncated to an int.
        switch (touchRequest.type) {
            case SCROLL:
                gestures.scroll(application.getCurrentActivity(), x, y, touchRequest.direction, (float) touchRequest.distance);
                break;
            case SWIPE:
                gestures.fling(application.getCurrentActivity(), x, y, touchRequest.direction, (float) touchRequest.distance, (float) touchRequest.duration);
                break;
            case TAP:
                // An action is required only for taps; scroll and swipe ignore it.
                if (touchRequest.action == null) {
                    Log.error("Unknown dataGrabber touch action is null.");
                    onError(new DataGrabberResponse(touchRequest.uid, BasicResponse.ErrorType.SYNTAX_ERROR));
                    return;
                }

                switch (touchRequest.action) {
                    case SINGLE:
                        gestures.tap(application.getCurrentActivity(), x, y);
                        break;
                    case LONG:
                        gestures.longPress(application.getCurrentActivity(), x, y, (int) touchRequest.duration);
                        break;
                    case DOUBLE:
                        gestures.doubleTap(application.getCurrentActivity(), x, y);
                        break;
                    default:
                        Log.error("Unknown dataGrabber touch action: " + touchRequest.action);
                        onError(new DataGrabberResponse(touchRequest.uid, BasicResponse.ErrorType.SYNTAX_ERROR));
                        break;
                }

                break;
            default:
                Log.error("Unknown dataGrabber touch type: " + touchRequest.type);
                onError(new DataGrabberResponse(touchRequest.uid, BasicResponse.ErrorType.LINE_TYPE_NOT_SUPPORTED));
                break;
        }
    }

    /**
     * The busy flag is cleared before responding, so a new request arriving during or after the
     * response is accepted.
     */
    private void onError(DataGrabberResponse response) {
        touchRequestInExecution = null;
        responseInterface.respond(response);
    }

    /**
     * Called by Gestures when a started gesture completes. The uid is read before the field is
     * cleared, and the response carries only that uid.
     */
    @Override
    public void onGestureFinished() {
        Log.debug("on gesture finished");
        responseInterface.respond(new DataGrabberResponse(touchRequestInExecution.uid));
        touchRequestInExecution = null;
    }

    /**
     * Affects only requests handled after the call, and only for coordinates marked fromWeb.
     */
    public void setCoordinatesDP2PX(boolean coordinatesDP2PX) {
        this.coordinatesDP2PX = coordinatesDP2PX;
    }
}
