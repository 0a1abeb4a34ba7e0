/*
 * Hooks the androidx support fragment manager of a FragmentActivity, turning fragment resume and
 * pause events into calls on the shared FragmentLifecycleCallbacks. Registration creates one
 * FragmentLifeCycle that is both lifecycle callback and back stack listener, and the base class
 * keeps it so unregistering removes that same object. On resume, a dialog fragment whose dialog is
 * not built yet gets one retry after pending transactions run, and then its window root is
 * reported. The other lifecycle hooks only log and defer to the default behaviour.
 */
package st.suite.android.suitestinstrumentalservice.dialog_support;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import st.suite.android.suitestinstrumentalservice.util.Log;

class DialogHelperSupport extends AbstractDialogHelper<FragmentActivity, DialogHelperSupport.FragmentLifeCycle> {

    /**
     * The activity is stored in the base field, which both register and unregister read to reach
     * the support fragment manager.
     */
    DialogHelperSupport(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    FragmentLifeCycle registerFragmentCallbacks(AbstractDialogHelper.FragmentLifecycleCallbacks callbacks) {
        Log.debug("Register fragment lifecycle for activity: " + activity.getClass().getSimpleName());
        FragmentLifeCycle fragmentLifeCycle = new FragmentLifeCycle(callbacks);
        activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifeCycle, true);
        activity.getSupportFragmentManager().addOnBackStackChangedListener(fragmentLifeCycle);
        return fragmentLifeCycle;
    }

    @Override
    void unregisterFragmentCallbacks() {
        activity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(lifecycleCallbacks);
        activity.getSupportFragmentManager().removeOnBackStackChangedListener(lifecycleCallbacks);
    }

    /**
     * One instance is created per registration, forwarding to the callbacks given at construction;
     * the back stack hook only logs.
     */
    final class FragmentLifeCycle extends FragmentManager.FragmentLifecycleCallbacks implements FragmentManager.OnBackStackChangedListener {
        private final AbstractDialogHelper.FragmentLifecycleCallbacks callbacks;

        FragmentLifeCycle(AbstractDialogHelper.FragmentLifecycleCallbacks callbacks) {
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
                // getDialog() may return null until pending transactions are executed.
                DialogFragment dialogFragment = (DialogFragment) f;
                Dialog dialog = dialogFragment.getDialog();
                if (dialog == null) {
                    try {
                        // Flushing pending transactions lets the fragment create its dialog, so
                        // getDialog is asked once more; this is the only retry.
                        fm.executePendingTransactions();
                        dialog = dialogFragment.getDialog();
                    } catch (IllegalStateException e) {
                        Log.error("Fragment of instance DialogFragment getDialog() is null.");
                        return;
                    }
                }

                // dialog can still be null after the retry, and a dialog without a window gives no
                // root view to report, so both cases only log.
                if (dialog != null && dialog.getWindow() != null) {
                    // The root of the window's decor view covers the whole dialog, and isShowing
                    // tells the listener whether it is currently displayed.
                    callbacks.onDialogFragmentResumed(f.getActivity(), dialog.getWindow().getDecorView().getRootView(), f.getClass().getName(), dialog.isShowing());
                } else {
                    Log.error("Fragment of instance DialogFragment has dialog null: " + (dialog == null) + " or the dialog getWindow() is null. Fragment onResumed callback not called.");
                }
            }
            // So if this fragment is not an instance of DialogFragment must be a fragment added in this activity content
            else {
                // getView can be null for a fragment without a view, and hasParent is true when
                // the fragment sits inside another fragment.
                callbacks.onFragmentResumed(f.getActivity(), f.getView(), f.isInLayout(), f.getClass().getName(), (f.getParentFragment() != null));
            }
        }

        @Override
        public void onFragmentPaused(FragmentManager fm, Fragment f) {
            Log.debug("Fragment onPaused() Class Name: " + f.getClass().getName());
            callbacks.onFragmentPaused(f.getActivity(), f.isInLayout(), f.getClass().getName());
        }

        @Override
        public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            Log.debug("Fragment onCreated() Class Name: " + f.getClass().getName());
            super.onFragmentCreated(fm, f, savedInstanceState);
        }

        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
            Log.debug("Fragment onAttached() Class Name: " + f.getClass().getName());
            super.onFragmentAttached(fm, f, context);
        }

        @Override
        public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            Log.debug("Fragment onActivityCreated() Class Name: " + f.getClass().getName());
            super.onFragmentActivityCreated(fm, f, savedInstanceState);
        }

        @Override
        public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
            Log.debug("Fragment onPreAttached() Class Name: " + f.getClass().getName());
            super.onFragmentPreAttached(fm, f, context);
        }

        @Override
        public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
            Log.debug("Fragment onSaveInstanceState() Class Name: " + f.getClass().getName());
            super.onFragmentSaveInstanceState(fm, f, outState);
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            Log.debug("Fragment onDestroyed() Class Name: " + f.getClass().getName());
            super.onFragmentDestroyed(fm, f);
        }

        @Override
        public void onFragmentDetached(FragmentManager fm, Fragment f) {
            Log.debug("Fragment onDetached() Class Name: " + f.getClass().getName());
            super.onFragmentDetached(fm, f);
        }

        @Override
        public void onFragmentStarted(FragmentManager fm, Fragment f) {
            Log.debug("Fragment onStarted() Class Name: " + f.getClass().getName());
            super.onFragmentStarted(fm, f);
        }

        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment f) {
            Log.debug("Fragment onStopped() Class Name: " + f.getClass().getName());
            super.onFragmentStopped(fm, f);
        }

        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            Log.debug("Fragment onViewCreated() Class Name: " + f.getClass().getName());
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            Log.debug("Fragment onViewDestroyed() Class Name: " + f.getClass().getName());
            super.onFragmentViewDestroyed(fm, f);
        }
    }

}
