package st.suite.android.suitestinstrumentalservice.view_util;

/**
 * run() does the work and returns the object itself; getResult() then gives what it found.
 */
public interface ViewUtilInterface<RESULT, SELF> {
    RESULT getResult();

    SELF run();
}
