/*
 * Static registry pairing views with video controllers, keyed by the view's identity hash.
 * Controllers are held through weak references, so registration does not keep them alive.
 * Util.getVideoInfoOfView checks it first; a missing or collected controller yields null.
 */
package st.suite.android.suitestinstrumentalservice.view_util;

import android.util.SparseArray;
import android.view.View;

import java.lang.ref.WeakReference;

import st.suite.android.suitestinstrumentalservice.view.SuitestVideoController;

public class VideoViewHolder {
    private static SparseArray<WeakReference<SuitestVideoController>> videoControllers = new SparseArray<>();

    public static void addVideoControllerAndView(View view, SuitestVideoController controller) {
        // Registering again for the same view replaces the previous controller.
        videoControllers.put(System.identityHashCode(view), new WeakReference<>(controller));
    }

    public static void removeVideoController(View view) {
        videoControllers.remove(System.identityHashCode(view));
    }

    public static SuitestVideoController getController(Object view) {
        WeakReference<SuitestVideoController> controller = videoControllers.get(System.identityHashCode(view));
        return controller == null ? null : controller.get();
    }
}
