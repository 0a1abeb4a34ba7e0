/*
 * Progress grows linearly and reaches 1 at 200 ms before the given duration, then holds.
 */
package st.suite.android.suitestinstrumentalservice.gestures.interpolator;

public class ScrollInterpolator implements BaseInterpolator {

    private final int duration;

    public ScrollInterpolator(int duration) {
        this.duration = duration;
    }

    public float getInterpolation(float input) {
        float diff = input * duration;
        if (diff > duration - 200) {
            return 1;
        } else {
            // With duration 700, input 0.5 gives 350 / 500 = 0.7.
            return diff / (duration - 200);
        }
    }

}
