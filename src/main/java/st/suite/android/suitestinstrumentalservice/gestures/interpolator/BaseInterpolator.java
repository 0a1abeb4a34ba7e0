/*
 * Turns the elapsed fraction of a gesture's time into the fraction of its distance covered.
 */
package st.suite.android.suitestinstrumentalservice.gestures.interpolator;

public interface BaseInterpolator {
    float getInterpolation(float input);
}
