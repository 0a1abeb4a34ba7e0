package st.suite.android.suitestinstrumentalservice.dialog_support;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import st.suite.android.suitestinstrumentalservice.util.Log;
import st.suite.android.suitestinstrumentalservice.view_util.AbstractPreviewLayer;

/**
 * ACTIVITY is the activity kind a subclass works with. FRAGMENT_LIFECYCLE_CALLBACKS is the object
 * that subclass registers with its fragment manager.
 */
public abstract class AbstractDialogHelper<ACTIVITY, FRAGMENT_LIFECYCLE_CALLBACKS> {

    /**
     * Null until register() runs. unregister() removes this same instance, so it must hold the
     * object that was actually registered.
     */
    FRAGMENT_LIFECYCLE_CALLBACKS lifecycleCallbacks;
    ACTIVITY activity;


    /**
     * If the activity is a FragmentActivity, this will create a DialogHelperSupport object.
     * Otherwise, on Android API 26+, it will create a DialogHelper26 object.
     * If neither is possible an ExceptionInInitializerError will be thrown, which is an unchecked error.
     *
     * @param activity       If created on activity context this will create the appropriate implementation for measuring on dialogs opened or closed.
     * @return AbstractDialogHelper
     * @throws ExceptionInInitializerError
     */
    public static AbstractDialogHelper create(@NonNull Activity activity) throws ExceptionInInitializerError {
        // FragmentActivity is checked first, so a FragmentActivity always uses the support
        // manager, even on API 26+. The framework manager's lifecycle callbacks need API 26, so
        // plain activities below 26 have no helper.
        if (activity instanceof FragmentActivity)
        {
            Log.debug("Dialog helper for support lib.");
            return new DialogHelperSupport((FragmentActivity)activity);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Log.debug("Dialog helper for API 26+.");
            return new DialogHelper26(activity);
        }

        Log.debug("Dialog helper not available.");
        // This is an Error, not an Exception, so a caller that catches only Exception will not
        // stop it.
        throw new ExceptionInInitializerError();
    }

    /**
     * Calling this twice overwrites the stored object while the first registration stays active on
     * the fragment manager.
     */
    public void register(@NonNull AbstractPreviewLayer previewLayer, @NonNull AbstractDialogHelper.FragmentLifecycleCallbacks callbacks) {
        lifecycleCallbacks = registerFragmentCallbacks(callbacks);
        previewLayer.setFragmentHelper(this);
    }

    /**
     * Only meaningful after register(); before that lifecycleCallbacks is still null.
     */
    public void unregister(AbstractPreviewLayer previewLayer) {
        unregisterFragmentCallbacks();
        previewLayer.setFragmentHelper(null);
    }


    /**
     * This will be called in register(@NonNull AbstractPreviewLayer previewLayer, FragmentLifecycleCallbacks callbacks)
     * to register the activity to the happenings of his unique fragment manager.
     * @param callbacks Callbacks will be passed on fragment resume and pause events.
     * @return Returns the registered FragmentLifeCycle object, which is kept and used by unregisterFragmentCallbacks
     */
    abstract FRAGMENT_LIFECYCLE_CALLBACKS registerFragmentCallbacks(AbstractDialogHelper.FragmentLifecycleCallbacks callbacks);

    /**
     * This will be called in unregister(AbstractPreviewLayer previewLayer) to unregister this activity.
     */
    abstract void unregisterFragmentCallbacks();


    public interface FragmentLifecycleCallbacks {
        // Called when a fragment that is not a DialogFragment is resumed
        void onFragmentResumed(@Nullable Activity ownerActivity,
                               @Nullable View fragmentGlobalFocusedRoot,
                               boolean isInLayout,
                               @NonNull String fragmentName,
                               boolean hasParent);
        // Called when a DialogFragment with an available window is resumed
        void onDialogFragmentResumed(@Nullable Activity ownerActivity,
                               @Nullable View dialogFragmentRootViewOnScreen,
                               @NonNull String dialogName,
                               boolean isShowing);
        // Method called for all fragments including the DialogFragment
        void onFragmentPaused(@Nullable Activity owner, boolean isInLayout, @NonNull String fragmentName);
    }
}
