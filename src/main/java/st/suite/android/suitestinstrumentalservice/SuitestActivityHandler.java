/*
 * Follows the app's activities through Application lifecycle callbacks and keeps one preview
 * overlay per activity in previewedActivities, keyed by the activity's identity hash and shown as
 * a full-screen window that takes no touches and no focus. Resume records the activity, creates or
 * reuses its overlay, copies pointer state from the previously used activity's overlay and
 * registers fragment callbacks. Pause removes the overlay, and a stop that follows a pause closes
 * the socket, which the next resume reopens. Fragment callbacks point latestView either at the
 * activity root or at a shown root dialog fragment's view, and move the overlay to match. Most
 * package methods look up the overlay of currentActivity and forward to it, doing nothing when
 * there is none.
 */
package st.suite.android.suitestinstrumentalservice;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import st.suite.android.comm.web_socket.WebSocketClient;
import st.suite.android.suitestinstrumentalservice.communication.model.AdminCommand;
import st.suite.android.suitestinstrumentalservice.communication.model.DeviceStatus;
import st.suite.android.suitestinstrumentalservice.communication.model.response.ElementSuggestionResponse;
import st.suite.android.suitestinstrumentalservice.dialog_support.AbstractDialogHelper;
import st.suite.android.suitestinstrumentalservice.util.Log;
import st.suite.android.suitestinstrumentalservice.view_util.AbstractPreviewLayer;

/**
 * Class responsible for setting preview mode, activity related actions and store previous recording/preview data.
 */
public class SuitestActivityHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Receives the socket reconnect and close calls, and is passed to each new preview layer.
     */
    private final SuitestInstrumentalApplication application;
    /**
     * When false, overlays are built only in debug builds, and the logo is hidden on each one.
     */
    private final boolean isNativeInstrumentation;

    /**
     * Set only by setPreviewMode and never cleared on pause or destroy. Its identity hash is the
     * key every forwarding method uses; before the first resume it is null, whose identity hash is
     * 0.
     */
    private Activity currentActivity;
    /**
     * Currently shown view,
     * could be base root view of activity or last added fragment view.
     */
    private LatestView latestView;
    /**
     * Indicates whether suggested elements are currently highlighted.
     */
    private boolean suggestedElementsHighlighted;
    /**
     * Current running activity state.
     */
    private ForegroundState foregroundState = ForegroundState.RESUMED;
    /**
     * Currently previewed activities,
     * key is identityHashCode of activity and value is the previewLayer assigned to given activity.
     */
    private SparseArray<AbstractPreviewLayer> previewedActivities = new SparseArray<>();

    /**
     * hash code of previously used activity.
     */
    private int previousActivityIndex;

    /**
     * A currently resumed activity state.
     */
    public enum ForegroundState {
        RESUMED, // onActivityResumed
        PAUSED, // onActivityPaused
        ON_BACKGROUND // onActivityStopped after onActivityPaused
    }

    /**
     * Trivial wrapper to hold the latest view of the shown fragment.
     */
    public static class LatestView {
        /**
         * An instance built with this constructor has a null fragment name, which marks it as the
         * activity's root view.
         */
        public LatestView(View view) {
            this.view = view;
        }
        LatestView(View view, String fragmentName) {
            this.view = view;
            this.fragmentName = fragmentName;
        }

        public View view;
        private String fragmentName;
        /**
         * Top-level fragment views under the current root, keyed by fragment name.
         * ConcurrentHashMap rejects null keys and values.
         */
        final Map<String, View> fragments = new ConcurrentHashMap<>();
        void addFragment(String fragmentName, View fragmentView) {
            fragments.put(fragmentName, fragmentView);
        }
        /**
         * Returns true only if an entry under this name existed.
         */
        boolean removeFragment(String fragmentName) {
            return fragments.remove(fragmentName) != null;
        }
        public boolean hasFragments() {
            return fragments.size() != 0;
        }
        String getFragmentName() {
            return fragmentName;
        }
        public Map<String, View> getFragments() {
            return fragments;
        }
    }

    /**
     * Initializes activity handler for preview and recording by setting app context
     * reference to recording activities.
     *
     * @param application InstrumentalApplication used in recording.
     * @param isNativeInstrumentation true if this class should initialize native instrumentation.
     */
    SuitestActivityHandler(SuitestInstrumentalApplication application, boolean isNativeInstrumentation) {
        this.application = application;
        this.isNativeInstrumentation = isNativeInstrumentation;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Log.debug("IL - onActivityResumed (" + System.identityHashCode(activity) + ") name: " + activity.getClass().getName());
        // Reconnects only when returning from the background. A plain pause followed by a resume
        // keeps the socket.
        if (foregroundState == ForegroundState.ON_BACKGROUND) {
            application.reconnectSocket();
        }
        foregroundState = ForegroundState.RESUMED;
        setPreviewMode(activity);
    }

    /**
     * Show test log in preview mode.
     */
    void showPreviewLog(AbstractPreviewLayer.Badge messageIconBadge, String testName, String log) {
        // The layer is looked up by currentActivity's identity hash. If that activity has no
        // layer, the call is dropped silently, as in the forwarding methods below.
        AbstractPreviewLayer abstractPreviewLayer = previewedActivities.get(System.identityHashCode(currentActivity));
        if (abstractPreviewLayer != null) {
            abstractPreviewLayer.showTestLog(messageIconBadge, testName, log);
        }
    }

    /**
     * Show test result in preview mode.
     */
    void showPreviewResult(AbstractPreviewLayer.Badge resultBadge) {
        AbstractPreviewLayer abstractPreviewLayer = previewedActivities.get(System.identityHashCode(currentActivity));
        if (abstractPreviewLayer != null) {
            abstractPreviewLayer.showTestResult(resultBadge);
        }
    }

    /**
     * Updates status in abstractPreviewLayer.
     */
    void setStatus(DeviceStatus.Type status, boolean connected) {
        AbstractPreviewLayer abstractPreviewLayer = previewedActivities.get(System.identityHashCode(currentActivity));
        if (abstractPreviewLayer != null) {
            abstractPreviewLayer.setStatus(status, connected);
        }
    }

    /**
     * Show view in preview mode (consider disabled/hidden elements)
     * or reset it to original state (disabled/hidden).
     *
     * @param view      The view to protect from disabling / hiding.
     * @param strategy  Strategy passed to the preview layer.
     */
    public void showView(View view, int strategy) {
        AbstractPreviewLayer abstractPreviewLayer = previewedActivities.get(System.identityHashCode(currentActivity));
        if (abstractPreviewLayer != null) {
            abstractPreviewLayer.showView(view, strategy);
        }
    }

    /**
     * Set recording/preview mode.
     *
     * @param activity Activity that calls the method.
     */
    private void setPreviewMode(final Activity activity) {
        // Recorded even when preview is off, so getCurrentActivity always reflects the last
        // resumed activity.
        currentActivity = activity;
        if (isNativeInstrumentation || SuitestInstrumentalApplication.isDebug()) {
            AbstractPreviewLayer previewLayer;
            // Identity hashes are compared by value only, so a new activity that happens to get
            // the hash of a destroyed one would reuse its entry if that entry were still stored.
            int currentActivityIndex = System.identityHashCode(currentActivity);
            previewLayer = previewedActivities.get(currentActivityIndex);

            Log.debug("IL - setPreviewMode (" + currentActivityIndex + "), found preview layer:" + (previewLayer != null));
            boolean pointerVisible = false;
            PointF pointerPosition = null;
            // This is the first resume of this activity. For example, if A (hash 111) showed the
            // pointer at (10, 20) and B resumes for the first time, B's new layer starts with the
            // pointer visible at (10, 20), and previousActivityIndex becomes B's hash.
            if (previewLayer == null) {
                // Preserve pointer visibility and position if there was an activity with preview layer previously.
                if (previousActivityIndex != 0) {
                    AbstractPreviewLayer prevLayer = previewedActivities.get(previousActivityIndex);
                    if (prevLayer != null) {
                        pointerVisible = prevLayer.isPointerVisible();
                        pointerPosition = prevLayer.getPointerPosition();
                    }
                }
                // Save current activity index for later use.
                previousActivityIndex = currentActivityIndex;

                // The layer subclass is anonymous, with an empty onStopRecording, so stopping a
                // recording does nothing extra here.
                previewLayer = new AbstractPreviewLayer(currentActivity, currentActivity.getLayoutInflater(), application, pointerVisible, pointerPosition) {
                    @Override
                    public void onStopRecording() {

                    }
                };
                Log.debug("Add activity to previewedActivities under index: " + currentActivityIndex);
                // SparseArray.append is tuned for keys larger than any stored, but it still
                // inserts correctly for the unordered identity hashes used here.
                previewedActivities.append(currentActivityIndex, previewLayer);

                registerFragmentLifecycle(activity, previewLayer);
            } else {
                // Returning to an already previewed activity. Work is done only when a different
                // activity was used last; a resume after a pause of the same activity skips
                // re-registration.
                if (previousActivityIndex != currentActivityIndex) {
                    AbstractPreviewLayer prevLayer = previewedActivities.get(previousActivityIndex);
                    if (prevLayer != null) {
                        previewLayer.setPointerVisibility(prevLayer.isPointerVisible());
                        previewLayer.setPointerPosition(prevLayer.getPointerPosition());

                        // Try to remove if any registered fragment listener.
                        AbstractDialogHelper dialogHelper = prevLayer.getFragmentHelper();
                        if (dialogHelper != null) {
                            dialogHelper.unregister(prevLayer);
                        }
                    }

                    // Register lifecycle listener for new activity.
                    registerFragmentLifecycle(activity, previewLayer);

                    // Set latest index.
                    previousActivityIndex = currentActivityIndex;
                }
            }

            // This runs on every resume because onActivityPaused takes the overlay off the window
            // manager. If the view is still attached, addPreviewLayer catches the resulting
            // IllegalStateException.
            addPreviewLayerToActivity(currentActivity, previewLayer);

            // The layer must know its activity and resumed state before startPreview, and
            // isActivityResumed is later checked in onFragmentPaused.
            previewLayer.setActivity(currentActivity);
            previewLayer.setActivityResumed();
            previewLayer.setStatus();

            final View decorView = currentActivity.getWindow().getDecorView();
            View rootView = decorView.getRootView();

            // Each resume resets latestView to the activity root, dropping any fragment views
            // recorded before.
            latestView = new LatestView(rootView);
            // The flag carries suggestion highlighting across activities once
            // showSuggestedElements has been called.
            previewLayer.startPreview(suggestedElementsHighlighted, latestView);
            if (!isNativeInstrumentation) {
                previewLayer.hideLogo();
            }
            Log.debug("Set lastView based on activity rootView " + currentActivity.getClass().getName() + ", is null: " + (latestView == null));
        }
    }

    private void registerFragmentLifecycle(final Activity activity, AbstractPreviewLayer previewLayer) {
        AbstractDialogHelper dialogHelper;
        try {
            // An initializer error from the helper factory means fragment tracking is unavailable.
            // The layer still works, only without fragment callbacks.
            dialogHelper = AbstractDialogHelper.create(activity);
        } catch (ExceptionInInitializerError error) {
            // Dialog helper unavailable, skip lifecycle callbacks registration.
            return;
        }
        dialogHelper.register(previewLayer, new FragmentLifeCycle(previewLayer));
    }

    /**
     * Each instance is bound to one layer, so events from a previous activity's registration act
     * on that activity's layer.
     */
    private class FragmentLifeCycle implements AbstractDialogHelper.FragmentLifecycleCallbacks {
        private final AbstractPreviewLayer previewLayer;

        FragmentLifeCycle(AbstractPreviewLayer previewLayer) {
            this.previewLayer = previewLayer;
        }

        @Override
        public void onFragmentResumed(Activity activity, View view, boolean dialogFragment, String fragmentName, boolean hasParentFragment) {
            Log.debug("Fragment on resumed, inLayout: " + dialogFragment + ", fragmentName: " + fragmentName + ", hasParentFragment: " + hasParentFragment);
            // Only top-level, non-dialog fragments with a view are recorded, keyed by name, in the
            // current latestView's fragment map. Nested fragments are ignored.
            if (!hasParentFragment) {
                if (activity != null && view != null) {
                    if (!dialogFragment) {
                        Log.debug("Fragment on resumed, add fragment's view as a shadow element.");
                        addFragment(view, fragmentName);
                    }
                }
            }
        }

        @Override
        public void onDialogFragmentResumed(Activity activity, View view, String fragmentName, boolean isRoot) {
            Log.debug("DialogFragment on resumed, fragmentName: " + fragmentName);
            // A root dialog fragment becomes the new latestView, carrying its name. Suggestions
            // are rebuilt against that view, and the overlay is removed through currentActivity's
            // window manager and re-added through the callback's activity.
            if (activity != null && view != null && isRoot) {
                Log.debug("DialogFragment on resumed, set fragment's view as root.");

                setLatestView(view, fragmentName);

                previewLayer.initSuggestedElements(suggestedElementsHighlighted, latestView);

                removePreviewLayerFromActivity(currentActivity, previewLayer);
                addPreviewLayerToActivity(activity, previewLayer);
            }
        }

        @Override
        public void onFragmentPaused(final Activity activity, boolean inLayout, String fragmentName) {
            Log.debug("Fragment on paused, inLayout: " + inLayout + ", fragmentName: " + fragmentName);
            // latestView stays null until the first setPreviewMode, so fragment events before any
            // preview are dropped.
            if (latestView == null) {
                Log.error("LatestView is null, cannot remove fragment.");
                return;
            }
            // A match means the paused fragment is the dialog that latestView came from, so the
            // root must be restored. Otherwise the name is removed from the fragment map; when
            // latestView is the activity root its name is null, so this comparison is false.
            if (fragmentName.equals(latestView.getFragmentName())) {
                Log.debug("Fragment on paused, replace latest view.");
                // With no activity, the overlay cannot be taken out of the dialog window. The
                // entry is dropped instead, so setPreviewMode builds a fresh layer for
                // currentActivity.
                if (activity == null) {
                    // Dialog window is still present, all activity content is behind it.
                    Log.error("Cannot remove preview layer from dialog window. Create new one and assign it to the current activity.");
                    int activityIndex = System.identityHashCode(currentActivity);
                    previewedActivities.remove(activityIndex);
                    setPreviewMode(currentActivity);
                } else if (previewLayer.isActivityResumed()) {
                    previewLayer.clearHighlight();

                    removePreviewLayerFromActivity(activity, previewLayer);

                    addPreviewLayerToActivity(currentActivity, previewLayer);
                }
                // latestView returns to the activity root with no fragment name and an empty
                // fragment map.
                View rootView = currentActivity.getWindow().getDecorView().getRootView();
                setLatestView(rootView, null);
                Log.debug("Set lastView on fragment paused, latestView is null: " + (latestView == null) +
                        ", latestView is now based on activity index: " + System.identityHashCode(currentActivity));
            } else {
                latestView.removeFragment(fragmentName);
            }
        }
    }

    private void removePreviewLayerFromActivity(Activity activity, AbstractPreviewLayer previewLayer) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            try {
                // removeViewImmediate throws IllegalArgumentException when the view is not
                // attached to this window manager. Catching it turns a repeated removal into a
                // warning.
                windowManager.removeViewImmediate(previewLayer.getRoot());
            } catch (IllegalArgumentException ex) {
                Log.warning("Cannot remove preview layer from window manager, " + ex.getMessage());
            }
        } else {
            Log.error("Window manager null when trying to remove previewView.");
        }
    }

    private void addPreviewLayerToActivity(final Activity activity, AbstractPreviewLayer previewLayer) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            addPreviewLayer(windowManager, previewLayer);
        } else {
            Log.error("Window manager null when adding previewView.");
        }
    }

    private void addPreviewLayer(ViewManager windowManager, AbstractPreviewLayer previewLayer) {
        try {
            View root = previewLayer.getRoot();
            // An IllegalStateException thrown while adding the view skips adding preview layer.
            Log.debug("Trying to add view to windowManager which isAttachedToWindow(): " + root.isAttachedToWindow());
            // Full screen, of application window type, translucent. FLAG_NOT_TOUCHABLE and
            // FLAG_NOT_FOCUSABLE leave all touch and key input to the app's own windows beneath.
            windowManager.addView(root, new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSLUCENT
            ));
        } catch (IllegalStateException ex) {
            Log.warning("WARNING: " + ex.getMessage());
        }
    }


    @Override
    public void onActivityPaused(Activity activity) {
        Log.debug("IL - onActivityPaused (" + System.identityHashCode(activity) + ") name: " + activity.getClass().getName());
        foregroundState = ForegroundState.PAUSED;
        // The layer is looked up by currentActivity but removed through the paused activity's
        // window manager. onPaused is called on the layer before the overlay is removed.
        int currentActivityIndex = System.identityHashCode(currentActivity);
        AbstractPreviewLayer previewLayer = previewedActivities.get(currentActivityIndex);
        if (previewLayer != null) {
            Log.debug("Remove preview layer from activity.");
            previewLayer.onPaused();

            removePreviewLayerFromActivity(activity, previewLayer);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Log.debug("IL - onActivityStopped (" + System.identityHashCode(activity) + ") name: " + activity.getClass().getName());
        // Only a stop that follows a pause counts as going to the background. In an A to B switch,
        // A pauses (PAUSED), B resumes (RESUMED), then A stops while the state is RESUMED, so the
        // socket stays open.
        if (foregroundState == ForegroundState.PAUSED) {
            foregroundState = ForegroundState.ON_BACKGROUND;
            // The activity state is onStopped, the app is on background. Close the WebSocket opened by this application.
            application.closeSocket(WebSocketClient.CLOSE_CODE_APP_GOES_BACKGROUND);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Ignore.
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Ignore.
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.debug("IL - onActivityDestroyed (" + System.identityHashCode(activity) + ") name: " + activity.getClass().getName());
        // The destroyed activity's callbacks are unregistered and its entry is dropped, so the
        // layer no longer gets fragment events and a later activity with the same identity hash
        // gets a new layer.
        int activityIndex = System.identityHashCode(activity);
        AbstractPreviewLayer previewLayer = previewedActivities.get(activityIndex);
        if (previewLayer != null) {
            AbstractDialogHelper dialogHelper = previewLayer.getFragmentHelper();
            if (dialogHelper != null) {
                dialogHelper.unregister(previewLayer);
            }
            previewedActivities.remove(activityIndex);
        }
    }
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Ignore.
    }

    /**
     * Add fragment to map of shadow roots.
     *
     * @param fragmentName Fragment's name, given to DialogFragment.show() method.
     * @param view Parent resumed (possibly root) fragment view based on which LatestView is created.
     */
    private void addFragment(View view, String fragmentName) {
        // A fragment recorded under a name already present replaces the earlier view. A null view
        // or a missing latestView only logs.
        boolean skip = true;
        if (view != null) {
            if (latestView != null) {
                latestView.addFragment(fragmentName, view);
                skip = false;
            }
        }

        if (skip) {
            Log.debug("Latest view is null, skip adding fragment.");
        }
    }

    /**
     * Remove fragment from map of shadow roots.
     * @return TRUE if operation succeed, otherwise returns false.
     */
    private boolean removeFragment(String fragmentName) {
        // Returns false when there is no latestView or no fragment under that name.
        if (latestView == null) {
            Log.debug("Latest view is null, skip removing fragment.");
            return false;
        }

        return latestView.removeFragment(fragmentName);
    }

    /**
     * Set latest view to given value.
     *
     * @param view Parent resumed (possibly root) fragment view based on which LatestView is created.
     * @param fragmentName Fragment's name, given to DialogFragment.show() method.
     */
    private void setLatestView(View view, String fragmentName) {
        // A null view leaves the previous latestView in place rather than clearing it.
        if (view == null) {
            Log.debug("Latest view is null, skip setting.");
            return;
        }

        latestView = new LatestView(view, fragmentName);
    }

    /**
     * Pass administrative commands to the activities that are being previewed.
     * @param adminCommand Admin command object to be handled.
     * @param gson The GSON instance used for serialization/deserialization.
     * @return true if adminCommand has been handled, otherwise false.
     */
    boolean handleAdminCommand(AdminCommand adminCommand, Gson gson) {
        // Returns false when currentActivity has no layer, and logs the map size and current hash
        // for diagnosis.
        AbstractPreviewLayer previewLayer = previewedActivities.get(System.identityHashCode(currentActivity));
        if (previewLayer != null) {
            previewLayer.handleAdminCommand(adminCommand, gson);
            return true;
        } else {
            Log.debug("previewActivities size: " + previewedActivities.size());
            if (currentActivity != null) {
                Log.debug("current activity hash: " + System.identityHashCode(currentActivity));
            }
            return false;
        }
    }

    /**
     * Highlight an element in preview mode, icon is optional.
     *
     * @param uuid UUID of the element to highlight.
     */
    void previewHighlight(String uuid, AbstractPreviewLayer.Badge badge) {
        AbstractPreviewLayer abstractPreviewLayer = previewedActivities.get(System.identityHashCode(currentActivity));
        if (abstractPreviewLayer != null) {
            abstractPreviewLayer.previewHighlight(uuid, badge);
        }
    }

    /**
     * Highlight element / elements.
     *
     * @param elements Element / elements to be highlighted.
     */
    void highlight(Collection<ElementSuggestionResponse.Element> elements) {
        AbstractPreviewLayer abstractPreviewLayer = previewedActivities.get(System.identityHashCode(currentActivity));
        if (abstractPreviewLayer != null) {
            abstractPreviewLayer.highlight(elements);
        }
    }

    void hideLogo() {
        AbstractPreviewLayer abstractPreviewLayer = previewedActivities.get(System.identityHashCode(currentActivity));
        if (abstractPreviewLayer != null) {
            abstractPreviewLayer.hideLogo();
        }
    }

    void setServerName(String name) {
        AbstractPreviewLayer abstractPreviewLayer = previewedActivities.get(System.identityHashCode(currentActivity));
        if (abstractPreviewLayer != null) {
            abstractPreviewLayer.setServerName(name);
        }
    }

    /**
     * Clear highlights on previewed element / elements.
     */
    void clearHighlight() {
        AbstractPreviewLayer abstractPreviewLayer = previewedActivities.get(System.identityHashCode(currentActivity));
        if (abstractPreviewLayer != null) {
            abstractPreviewLayer.clearHighlight();
        }
    }

    /**
     * Clear suggestion highlights on previewed element / elements.
     */
    void clearSuggestionHighlights(List<String> UUIDs) {
        // A null list clears every suggestion and turns the flag off, so later previews start
        // unhighlighted. A non-null list clears only those UUIDs and keeps the flag.
        if (UUIDs == null) {
            // Set flag to false to unset the highlighting on any activity that is being previewed afterwards.
            suggestedElementsHighlighted = false;
        }
        AbstractPreviewLayer abstractPreviewLayer = previewedActivities.get(System.identityHashCode(currentActivity));
        if (abstractPreviewLayer != null) {
            abstractPreviewLayer.clearSuggestionHighlights(UUIDs);
        }
    }

    /**
     * Hide pointer in preview mode.
     */
    void hidePointer() {
        AbstractPreviewLayer abstractPreviewLayer = previewedActivities.get(System.identityHashCode(currentActivity));
        if (abstractPreviewLayer != null) {
            abstractPreviewLayer.setPointerVisibility(false);
        }
    }

    /**
     * Hide current summary page.
     */
    void hideSummary() {
        AbstractPreviewLayer abstractPreviewLayer = previewedActivities.get(System.identityHashCode(currentActivity));
        if (abstractPreviewLayer != null) {
            abstractPreviewLayer.hideSummary();
        }
    }

    /**
     * Recursively searches for a DialogFragment which is currently resumed from {@code FragmentManager}.
     */
    public static DialogFragment getDialogFragment(FragmentManager fragmentManager) {
        // The primary navigation fragment is checked first. If it is not a showing DialogFragment,
        // the search descends only into its children and never looks at sibling fragments.
        Fragment primaryNavFragment = fragmentManager.getPrimaryNavigationFragment();
        if (primaryNavFragment instanceof DialogFragment) {
            DialogFragment dialogFragment = (DialogFragment) primaryNavFragment;
            if (dialogFragment.getShowsDialog()) {
                Log.debug("Found primary navigation fragment, instanceof DialogFragment, currently shown.");
                return dialogFragment;
            }
        }
        if (primaryNavFragment != null) {
            // Consider primary navigation fragment first, search her child fragments.
            Log.debug("Found primary fragment, search its child fragment manager.");
            return getDialogFragment(primaryNavFragment.getChildFragmentManager());
        }
        // Without a primary fragment, only the last fragment in the list is considered. An empty
        // list, or a null last entry, ends the search with null.
        List<Fragment> fragments = fragmentManager.getFragments();
        int size = fragments.size();
        Log.debug("Fragments found: " + size);
        if (size > 0) {
            Fragment lastAddedFragment = fragments.get(fragments.size() - 1);
            if (lastAddedFragment == null) {
                return null;
            }
            if (lastAddedFragment instanceof DialogFragment) {
                Log.debug("Fragment is of DialogFragment instance.");
                DialogFragment dialogFragment = (DialogFragment) lastAddedFragment;
                if (dialogFragment.getShowsDialog()) {
                    Log.debug("Found fragment, instanceof DialogFragment, currently shown.");
                    return dialogFragment;
                }
            } else {
                // The class chain, from the concrete class up to Object, is logged only to help
                // diagnose which fragment type was found.
                Class<?> cls = lastAddedFragment.getClass();
                StringBuilder sb = new StringBuilder();
                while (cls != null) {
                    sb.append(cls.getName());
                    sb.append(", ");
                    cls = cls.getSuperclass();
                }
                Log.debug("Fragment is of " + sb + " instance.");
            }
            Log.debug("Found fragment, search its child fragment manager.");
            // A DialogFragment that is not showing as a dialog is searched through its children
            // like any other fragment. For example, a navigation host whose child manager's
            // primary fragment is a showing DialogFragment yields that dialog at depth two.
            return getDialogFragment(lastAddedFragment.getChildFragmentManager());
        }
        return null;
    }

    public static Dialog getDialogFromActivity(FragmentActivity activity) {
        // Find DialogFragment and its contained Dialog (if any).
        DialogFragment dialogFragment = getDialogFragment(activity.getSupportFragmentManager());
        if (dialogFragment != null) {
            return dialogFragment.getDialog();
        }
        return null;
    }

    Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Returns latestView, which may be a root dialog fragment's view rather than the activity
     * root, or null before the first preview.
     */
    LatestView getCurrentActivityRootView() {
        return latestView;
    }

    public ForegroundState getForegroundState() {
        return foregroundState;
    }

    /**
     * Start highlighting of suggested elements.
     */
    void showSuggestedElements() {
        // This only sets the flag. It takes effect at the next startPreview or
        // initSuggestedElements call.
        suggestedElementsHighlighted = true;
    }
}
