/*
 * Maps the elapsed fraction of a gesture to its progress by raising it to twice the factor, so
 * movement starts slowly and speeds up.
 */
package st.suite.android.suitestinstrumentalservice.gestures.interpolator;

public class AccelerateInterpolator implements BaseInterpolator {
    private final float mFactor;
    private final double mDoubleFactor;

    public AccelerateInterpolator() {
        mFactor = 1.0f;
        mDoubleFactor = 2.0;
    }

    public AccelerateInterpolator(float factor) {
        mFactor = factor;
        mDoubleFactor = 2 * mFactor;
    }

    public float getInterpolation(float input) {
        if (mFactor == 1.0f) {
            return input * input;
        } else {
            // With factor 2 the power is 4, so input 0.5 gives 0.0625.
            return (float) Math.pow(input, mDoubleFactor);
        }
    }
}
