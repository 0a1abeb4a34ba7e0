/*
 * Searches the latest view tree for the first view whose handle from Util.getHandle equals the
 * given string. find checks each fragment root's subtree first, in the order the fragment map
 * yields them, then the main view, and stops at the first hit. getResult returns that view, or
 * null when nothing matched or find was not called.
 */
package st.suite.android.suitestinstrumentalservice.view_util;

import android.view.View;
import android.view.ViewGroup;

import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;

public class FindViewByHandle {

    // ---------------------------------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------------------------------
    private final SuitestActivityHandler.LatestView latestView;
    /**
     * Must be non-null, since crawlViewTree calls equals on it.
     */
    private final String handle;
    private View found;

    // ---------------------------------------------------------------------------------------------
    // Ctor
    // ---------------------------------------------------------------------------------------------
    public FindViewByHandle(final SuitestActivityHandler.LatestView latestView,
                            final String handle) {
        this.latestView = latestView;
        this.handle = handle;
    }

    // ---------------------------------------------------------------------------------------------
    // Public methods
    // ---------------------------------------------------------------------------------------------
    public FindViewByHandle find() {
        if (latestView == null) {
            return this;
        }

        if (latestView.hasFragments()) {
            for (View root : latestView.getFragments().values()) {
                if (crawlViewTree(root)) {
                    return this;
                }
            }
        }

        // Reached when no fragment subtree matched; found stays null if this tree does not match
        // either.
        crawlViewTree(latestView.view);
        return this;
    }

    /**
     * Pre-order depth first: a view is tested before its children, and a true result from any
     * child ends the search at every level.
     */
    private boolean crawlViewTree(final View view) {
        if (handle.equals(Util.getHandle(view))) {
            found = view;
            return true;
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (crawlViewTree(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    public View getResult() {
        return found;
    }
}
