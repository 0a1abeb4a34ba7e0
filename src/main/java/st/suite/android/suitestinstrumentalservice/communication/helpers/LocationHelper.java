/*
 * Reports where the app currently is as the class name of the current activity, or "Unknown
 * location." when there is none. Along the way it logs the activity's superclasses and, for a
 * FragmentActivity, the class name and tag of each support fragment; this logging does not change
 * the returned value.
 */
package st.suite.android.suitestinstrumentalservice.communication.helpers;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.util.Log;

public class LocationHelper {
    private final SuitestInstrumentalApplication application;

    public LocationHelper(SuitestInstrumentalApplication application) {
        this.application = application;
    }

    /**
     * Returns the fully qualified class name of the activity; fragments are only logged and never
     * make up part of the result.
     */
    public String getActualValue() {
        Activity activity = application.getCurrentActivity();
        if (activity != null) {
            Log.showAllSuperClasses(activity);
            if (activity instanceof FragmentActivity) {
                FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                if (supportFragmentManager != null) {
                    Log.debug("Fragment manager not null");
                    List<Fragment> fragmentList = supportFragmentManager.getFragments();
                    for (Fragment f : fragmentList) {
                        Log.debug("Found fragment: " + f.getClass().getName());
                        Log.debug("Found fragment: " + f.getTag());
                        Log.debug("Found fragment: ---------------------------");
                    }
                }
            }
            return activity.getClass().getName();
        }
        // The fallback text is returned only when there is no current activity.
        return "Unknown location.";
    }
}
