package st.suite.android.suitestinstrumentalservice.gestures;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import st.suite.android.suitestinstrumentalservice.R;
import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.communication.model.TouchRequest;
import st.suite.android.suitestinstrumentalservice.gestures.interpolator.AccelerateInterpolator;
import st.suite.android.suitestinstrumentalservice.gestures.interpolator.BaseInterpolator;
import st.suite.android.suitestinstrumentalservice.gestures.interpolator.ScrollInterpolator;
import st.suite.android.suitestinstrumentalservice.util.Log;

/**
 * Gestures class. Allow to perform touch gestures.
 */
public class Gestures {
    /**
     * A no-argument Handler binds to the looper of the thread that builds this object; every UP
     * and MOVE event and every listener call goes through it.
     */
    private final Handler handler = new Handler();
    private final OnGestureFinishedListener onGestureFinishedListener;

    ScheduledFuture<?> gestureScheduledFuture;
    /**
     * One thread only runs the 10 ms move ticker. The touch events themselves are posted to the
     * handler.
     */
    private final ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(1);

    public Gestures(final OnGestureFinishedListener onGestureFinishedListener) {
        this.onGestureFinishedListener = onGestureFinishedListener;
    }

    /**
     * Long press gesture.
     *
     * @param activity Activity instance.
     * @param x        X coordinate.
     * @param y        Y coordinate.
     * @param duration Duration.
     */
    public void longPress(final Activity activity, final int x, final int y, final int duration) {
        Log.debug("Gestures: long press");
        // A long press is a tap whose gap between DOWN and UP equals the requested duration.
        tap(activity, duration, x, y, true);
    }

    /**
     * Double tap gesture.
     *
     * @param activity Activity instance.
     * @param x        X coordinate.
     * @param y        Y coordinate.
     */
    public void doubleTap(final Activity activity, final int x, final int y) {
        Log.debug("Gestures: double tap");
        // The first tap does not notify. The second, posted 200 ms later, does, so the listener
        // fires once per double tap.
        tap(activity, 50, x, y, false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tap(activity, 50, x, y, true);
            }
        }, 200);
    }

    /**
     * Show debug view.
     *
     * @param activity Activity instance.
     * @param x        X coordinate.
     * @param y        Y coordinate.
     * @return View.
     */
    private View showDebugView(final Activity activity, final int x, final int y) {

        View debugView = activity.getLayoutInflater().inflate(R.layout.st_debug_touch_highlight, null, false);

        //highlight touch point
        Log.debug("Prepare debug touch highlighter.");
        DebugViewTag debugViewTag = new DebugViewTag();
        int[] l = new int[2];
        // Subtracting half the size centres the highlight on the touch point. If dp2px(30) gives
        // 90, x = 500 yields a left edge of 455.
        debugViewTag.width = debugViewTag.height = SuitestInstrumentalApplication.dp2px(30);
        l[0] = x - debugViewTag.width / 2;
        l[1] = y - debugViewTag.height / 2;
        // The two-element array lets deductBars adjust left and top in place. The log line below
        // reads the adjusted values.
        SuitestInstrumentalApplication.deductBars(activity, l);
        Log.debug("Debug touch highlighter view left;top cleaned of bars: " + l[0] + ";" + l[1]);
        debugViewTag.x = l[0];
        debugViewTag.y = l[1];
        debugView.setTag(debugViewTag);
        debugView.findViewById(R.id.coordinates).setVisibility(View.GONE);
        // Both debug views are shown for 10000 ms.
        SuitestInstrumentalApplication.getInstance().showView(debugView, 10000);

        //label with coordinates
        View coordinatesView = activity.getLayoutInflater().inflate(R.layout.st_debug_touch_highlight, null, false);
        DebugViewTag coordinatesViewTag = new DebugViewTag();
        coordinatesViewTag.width = SuitestInstrumentalApplication.dp2px(200);
        coordinatesViewTag.height = SuitestInstrumentalApplication.dp2px(40);
        coordinatesViewTag.x = 0;
        coordinatesViewTag.y = 0;
        coordinatesView.setTag(coordinatesViewTag);
        coordinatesView.findViewById(R.id.image).setVisibility(View.GONE);
        TextView coordinatesText = coordinatesView.findViewById(R.id.coordinates);
        coordinatesText.setText("last taped on " + x + ";" + y);
        SuitestInstrumentalApplication.getInstance().showView(coordinatesView, 10000);

        // The coordinates label is returned so tap can post the real tap on it.
        return coordinatesView;
    }

    public static class DebugViewTag {
        public int width;
        public int height;
        public int x;
        public int y;
    }

    /**
     * Tap gesture.
     *
     * @param activity Activity instance.
     * @param x        X coordinate.
     * @param y        Y coordinate.
     */
    public void tap(final Activity activity, final int x, final int y) {
        Log.debug("Gestures: tap");

        if (SuitestInstrumentalApplication.isDebug()) {
            // In debug mode the tap waits 1000 ms so the highlight is on screen before the touch.
            showDebugView(activity, x, y)
                    .postDelayed(() -> tap(activity, 200, x, y, true), 1000);
        } else {
            tap(activity, 200, x, y, true);
        }
    }

    /**
     * Tap gesture do tap action.
     *
     * @param activity      Activity instance.
     * @param delay         Delay between ACTION_DOWN and ACTION_UP.
     * @param x             X coordinate.
     * @param y             Y coordinate.
     * @param shouldNotify  If need to notify about gesture finished.
     */
    private void tap(final Activity activity, final int delay, final int x, final int y, final boolean shouldNotify) {
        // DOWN is sent at once on the calling thread. UP follows after the delay, on the handler.
        sendAction(activity, MotionEvent.ACTION_DOWN, x, y);

        // The latch is released only when the UP runnable also notifies. Otherwise the wait below
        // ends at its 300 ms timeout.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendAction(activity, MotionEvent.ACTION_UP, x, y);
                if (shouldNotify) {
                    onGestureFinishedListener.onGestureFinished();
                    countDownLatch.countDown();
                }
            }
        }, delay);

        try {
            // Off the handler's thread, waits at most 300 ms. An interrupt ends the wait early and is ignored.
            if (Looper.myLooper() != handler.getLooper()) {
                countDownLatch.await(300, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException ignore) {
        }
    }

    private void sendAction(Activity activity, int action, float x, float y) {
        Log.debug("send action: " + action);
        // Down time and event time are both the current uptime, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                action,
                x, y,
                0
        );

        //If there is a dialog on the top of activity - dispatch event to its window.
        if (activity instanceof FragmentActivity) {
            final Dialog dialog = SuitestActivityHandler.getDialogFromActivity((FragmentActivity) activity);
            if (dialog != null) {
                Log.debug("Dialog found. " + System.identityHashCode(dialog));
                dialog.getWindow().getDecorView().dispatchTouchEvent(event);
                return;
            }
        }

        activity.dispatchTouchEvent(event);
    }

    /**
     * Scroll gesture.
     *
     * @param activity  Activity instance.
     * @param x         X coordinate.
     * @param y         Y coordinate.
     * @param direction Scroll direction.
     * @param distance  Scroll distance.
     */
    public void scroll(final Activity activity, final int x, final int y, TouchRequest.Direction direction, float distance) {
        // Scroll always lasts 700 ms. ScrollInterpolator reaches the full distance at 500 ms, so
        // the pointer rests for the last 200 ms before UP.
        final float scrollDuration = 700;
        onePointerMoveGesture(new ScrollInterpolator((int) scrollDuration), activity, x, y, direction, distance, scrollDuration);
    }

    /**
     * Fling gesture.
     *
     * @param activity  Activity instance.
     * @param x         X coordinate.
     * @param y         Y coordinate.
     * @param direction Fling direction.
     * @param distance  Fling distance.
     * @param duration  Fling duration.
     */
    public void fling(final Activity activity, final int x, final int y, TouchRequest.Direction direction, float distance, float duration) {
        // A factor of 2 makes the covered fraction elapsed^4, so the pointer speeds up toward the
        // end.
        onePointerMoveGesture(new AccelerateInterpolator(2), activity, x, y, direction, distance, duration);
    }

    /**
     * Pinch gesture.
     *
     * @param activity  Activity instance.
     * @param x         X coordinate.
     * @param y         Y coordinate.
     * @param direction Pinch direction.
     * @param scale     Pinch scale.
     * @param duration  Pinch duration.
     */
    public void pinch(Activity activity, int x, int y, TouchRequest.Direction direction, float scale, float duration) {
        // TODO implement pinch gesture
    }

    /**
     * Execute gesture.
     *
     * @param activity Activity instance.
     */
    public void execute(Activity activity) {
        // TODO implement gesture execute
    }

    /**
     * One pointer gesture.
     *
     * @param interpolator BaseInterpolator instance.
     * @param activity     Activity instance.
     * @param startX       X coordinate at the start of gesture.
     * @param startY       Y coordinate at the start of gesture.
     * @param direction    Gesture direction.
     * @param distance     Distance.
     * @param duration     Gesture duration at milliseconds.
     */
    private void onePointerMoveGesture(
            final BaseInterpolator interpolator,
            final Activity activity,
            final int startX,
            final int startY,
            final TouchRequest.Direction direction,
            final float distance,
            final float duration
    ) {

        // DOWN is sent on the calling thread before the first tick.
        sendAction(activity, MotionEvent.ACTION_DOWN, startX, startY);
        final long startAt = System.currentTimeMillis();
        gestureScheduledFuture = scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // An exception thrown by a scheduleWithFixedDelay task stops all its later runs.
                // Catching here keeps the ticker going.
                try {
                    final long diff = System.currentTimeMillis() - startAt;

                    // This is the elapsed fraction of duration. It goes past 1 on the final tick.
                    final float diffInFloat = (float) diff / duration;
                    final float interpolation = interpolator.getInterpolation(diffInFloat);

                    Log.debug("diff in ms: " + diff + ", diffInFloat: " + diffInFloat + ", interpolation: " + interpolation);
                    float x = startX;
                    float y = startY;

                    // Directions are opposite to finger travel. UP adds to y, which on Android's
                    // downward-growing y axis moves the pointer down the screen. LEFT moves it
                    // right.
                    switch (direction) {
                        case UP:
                            y = startY + distance * interpolation;
                            break;
                        case DOWN:
                            y = startY - distance * interpolation;
                            break;
                        case LEFT:
                            x = startX + distance * interpolation;
                            break;
                        case RIGHT:
                            x = startX - distance * interpolation;
                            break;
                    }
                    Log.debug("move x: " + x + ", y: " + y);
                    // Truncated toward zero. The final copies are captured by the posted
                    // runnables.
                    final int currentX_f = (int) x;
                    final int currentY_f = (int) y;
                    // Past the duration, UP is sent at the last position and the listener is
                    // notified. Cancelling stops further ticks, so a 300 ms fling posts about 30
                    // MOVE events.
                    if (diff > duration) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendAction(activity, MotionEvent.ACTION_UP, currentX_f, currentY_f);
                                onGestureFinishedListener.onGestureFinished();
                            }
                        });

                        Log.debug("cancel gesture");
                        gestureScheduledFuture.cancel(true);
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                sendAction(activity, MotionEvent.ACTION_MOVE, currentX_f, currentY_f);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.error("Gesture scheduler error.", e);
                }
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * Called on the handler's thread after the final UP.
     */
    public interface OnGestureFinishedListener {
        /**
         * On gesture finished listener method.
         */
        void onGestureFinished();
    }
}
