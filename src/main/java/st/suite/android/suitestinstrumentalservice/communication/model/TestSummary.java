/*
 * Counts of test outcomes, filled from JSON, reduced to one preview badge.
 */
package st.suite.android.suitestinstrumentalservice.communication.model;

import st.suite.android.suitestinstrumentalservice.view_util.AbstractPreviewLayer.Badge;

public class TestSummary {
    int exit;
    int fail;
    int fatal;
    int success;
    int warning;

    /**
     * Checks exit, fatal, fail and warning in that order, so fail=2 with warning=5 gives FAILED;
     * all zero gives PASSED.
     */
    public Badge getBadge () {
        return (exit != 0) ? Badge.ABORTED : ((fatal != 0) ? Badge.FATALITY :
                ((fail != 0) ? Badge.FAILED : ((warning != 0) ? Badge.WARNING : Badge.PASSED)));
    }
}
