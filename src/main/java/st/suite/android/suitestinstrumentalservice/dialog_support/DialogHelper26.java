/*
 * Hooks the platform fragment manager of a plain Activity on API 26 and later, turning fragment
 * resume and pause events into calls on the shared FragmentLifecycleCallbacks. One
 * FragmentLifeCycle26 acts as both lifecycle callback and back stack listener, and the base class
 * stores it so unregistering removes that same object. Resumed dialog fragments report their
 * dialog window root, and other fragments report their own view.
 */
package st.suite.android.suitestinstrumentalservice.dialog_support;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;

import st.suite.android.suitestinstrumentalservice.util.Log;

class DialogHelper26 extends AbstractDialogHelper<Activity, DialogHelper26.FragmentLifeCycle26> {

    DialogHelper26(Activity activity) {
        this.activity = activity;
    }

    @Override
    FragmentLifeCycle26 registerFragmentCallbacks(AbstractDialogHelper.FragmentLifecycleCallbacks callbacks) {
        Log.debug("Register fragment lifecycle for activity: " + activity.getClass().getSimpleName());
        FragmentLifeCycle26 fragmentLifeCycle26 = new FragmentLifeCycle26(callbacks);
        activity.getFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifeCycle26, true);
        activity.getFragmentManager().addOnBackStackChangedListener(fragmentLifeCycle26);
        return fragmentLifeCycle26;
    }

    @Override
    void unregisterFragmentCallbacks() {
        activity.getFragmentManager().unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);
        activity.getFragmentManager().removeOnBackStackChangedListener(lifecycleCallbacks);
    }

    /**
     * Adapter from platform fragment events to the shared callbacks; its back stack hook only
     * logs.
     */
    final class FragmentLifeCycle26 extends FragmentManager.FragmentLifecycleCallbacks implements FragmentManager.OnBackStackChangedListener {
        private final AbstractDialogHelper.FragmentLifecycleCallbacks callbacks;

        FragmentLifeCycle26(AbstractDialogHelper.FragmentLifecycleCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        @Override
        public void onBackStackChanged() {
            Log.debug("Fragment backstack changed.");
        }

        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            Log.debug("Fragment onResumed() Class Name: " + f.getClass().getName());
            if (f.getParentFragment() != null) Log.debug("Parent fragment found, name: " + f.getParentFragment().getClass().getName());
            Log.debug("Fragment isVisible: " + f.isVisible());
            Log.debug("Fragment isAdded: " + f.isAdded());
            Log.debug("Fragment isDetached: " + f.isDetached());
            Log.debug("Fragment isHidden: " + f.isHidden());
            Log.debug("Fragment isInLayout: " + f.isInLayout());
            Log.debug("Fragment isRemoving: " + f.isRemoving());
            Log.debug("Fragment isResumed: " + f.isResumed());
            View fragmentRootView = f.getView();
            Log.debug("Fragment view is null: " + (fragmentRootView == null));
            if (fragmentRootView != null) {
                Log.debug("Fragment view window token is null: " + (fragmentRootView.getWindowToken() == null));
                Log.debug("Fragment view visibility: " + fragmentRootView.getVisibility());
            }

            // A DialogFragment is shown as its own window on top of the activity.
            if (f instanceof DialogFragment) {
                Dialog dialog = ((DialogFragment) f).getDialog();
                if (dialog != null && dialog.getWindow() != null) {
                    // The decor view's root is passed so the listener sees the whole dialog
                    // window, and isShowing tells whether the dialog is currently displayed.
                    callbacks.onDialogFragmentResumed(f.getActivity(), dialog.getWindow().getDecorView().getRootView(), f.getClass().getName(), dialog.isShowing());
                } else {
                    Log.error("Fragment of instance DialogFragment has window == null. Fragment onResumed callback not called.");
                }
            }
            // So if this fragment is not an instance of DialogFragment must be a fragment added in this activity content
            else {
                callbacks.onFragmentResumed(f.getActivity(), f.getView(), f.isInLayout(), f.getClass().getName(), (f.getParentFragment() != null));
            }
        }

        @Override
        public void onFragmentPaused(FragmentManager fm, Fragment f) {
            callbacks.onFragmentPaused(f.getActivity(), f.isInLayout(), f.getClass().getName());
        }
    }

}
