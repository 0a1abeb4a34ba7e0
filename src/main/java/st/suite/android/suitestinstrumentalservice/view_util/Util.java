/*
 * Static helpers that read a View's properties as strings, flags and hashes, mostly for describing
 * on-screen views. Most helpers stand alone and only read the view, with reflection used where no
 * typed API is available. The video part tries three sources in turn: a controller registered in
 * VideoViewHolder, then an ExoPlayer view read on the UI thread, then VideoView fields or any
 * object exposing a public no-argument pause method. VideoInfo and its State enum carry the
 * result, and State maps VideoView's integer state codes to names.
 */
package st.suite.android.suitestinstrumentalservice.view_util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewParent;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.util.ColorParser;
import st.suite.android.suitestinstrumentalservice.util.Crypto;
import st.suite.android.suitestinstrumentalservice.util.Log;
import st.suite.android.suitestinstrumentalservice.util.ReflectionHelper;
import st.suite.android.suitestinstrumentalservice.view.SuitestVideoController;

public class Util {
    public static String getTextOfView(final TextView view) {
        return view.getText() == null ? null : view.getText().toString();
    }

    public static String getBackgroundColorOfView(View view) {
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            ColorDrawable bg = (ColorDrawable) background;
            final int color = bg.getColor();
            return ColorParser.colorIntToRGBString(color);
        }
        return null;
    }

    public static String getTextColorOfView(final TextView view) {
        final int color = view.getCurrentTextColor();
        return ColorParser.colorIntToRGBString(color);
    }

    public static String getNodeName(final View view) {
        final String name = view.getClass().getName();
        return Util.getNodeName(name);
    }

    /**
     * IMPORTANT: This method is not android specific.
     *
     */
    public static String getNodeName(final String name) {
        // Removes "$" plus any digits, then keeps the last dotted segment: "a.b.Foo$1" gives
        // "Foo", while "a.b.Outer$Inner" gives "OuterInner", since only the "$" is dropped from
        // named nested classes.
        final String[] splitValues = name.replaceAll("\\$[0-9]*", "").split("\\.");
        return splitValues[splitValues.length - 1];
    }

    public static String getNodePackageName(final View view) {
        final String name = view.getClass().getName();
        return Util.getNodePackageName(name);
    }

    /**
     * IMPORTANT: This method is not android specific.
     *
     */
    public static String getNodePackageName(final String name) {
        // Strips the trailing dotted segment, so "a.b.Foo$1" gives "a.b" and "a.b.Foo2" gives
        // "a.b".
        return name.replaceAll("\\$[0-9]*", "").replaceFirst("\\.[^.]*$", "");
    }

    public static String getHandle(final View view) {
        // Uses the identity hash, so two equal but distinct views get different handles; if MD5 is
        // unavailable, the plain decimal identity hash is returned instead of a digest.
        String result = String.valueOf(System.identityHashCode(view));
        try {
            result = Crypto.MD5(result);
        } catch (NoSuchAlgorithmException ex) {
        }
        return result;
    }

    @SuppressWarnings("ConstantConditions")
    public static String getImageHash(View view) {
        if (!(view instanceof ImageView)) {
            return null;
        }

        ImageView imageView = (ImageView)view;

        Bitmap bitmap = null;
        BitmapDrawable bitmapDrawable = null;
        // Looks for a ready bitmap first: either the drawable itself or the bottom layer (index 0)
        // of a LayerDrawable; other layers and drawable types fall through to rendering.
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
        } else if (imageView.getDrawable() instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) imageView.getDrawable();
            Drawable drawable = layerDrawable.getDrawable(0);
            if (drawable instanceof BitmapDrawable) {
                bitmapDrawable = (BitmapDrawable)layerDrawable.getDrawable(0);
            }
        }

        if (bitmapDrawable == null) { // did not find bitmap directly, render view
            int width = view.getWidth();
            int height = view.getHeight();

            // A view not yet laid out (width or height 0) cannot be rendered, so bitmap stays null
            // and the method returns null.
            if (width > 0 && height > 0) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                try {
                    view.draw(canvas);
                } catch (IllegalArgumentException ex) {
                    Log.error("Error while drawing ImageView content onto canvas, imageHash will be empty: " + ex.getMessage());
                    bitmap = null;
                }
            }
        } else {
            bitmap = bitmapDrawable.getBitmap();
        }

        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The hash covers the JPEG bytes at full quality, so the same image pixels give the same
        // hash whether they came from the drawable or from rendering the view.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100 /* quality */, baos);
        byte[] b = baos.toByteArray();

        // Bytes are turned into a String with the platform default charset before hashing, because
        // Crypto.MD5 takes a String here.
        String imageData = new String(b);
        try {
            imageData = Crypto.MD5(imageData);
        } catch (Exception e) {
            Log.error("Could not encrypt image hash.", e);
            return null;
        }

        return imageData;
    }

    public static String getUniqueViewId(View view) {
        // Unlike getHandle, this returns the raw identity hash without MD5, the same key
        // VideoViewHolder uses for lookups.
        return String.valueOf(System.identityHashCode(view));
    }

    public static boolean isVideo(final View view) {
        // Any object with a public no-argument start() counts as a video, whatever its class.
        return hasMethod(view, "start");
    }

    @SuppressWarnings("RedundantIfStatement")
    public static boolean hasMethod(final Object object, final String methodName) {
        boolean result = false;

        try {
            final Class viewClass = object.getClass();
            // getMethod only finds public methods with no parameters, including inherited ones; an
            // overload that takes arguments does not count.
            final Method method = viewClass.getMethod(methodName);
            if (method != null) {

                result = true;
            }
        } catch (NoSuchMethodException | SecurityException ex) {
            // No method found, result will be false
        }
        return result;
    }

    /**
     * @return null if the view has no ID assigned.
     */
    public static String getIdOfView(final View view) {
        // Views without an ID are skipped before the lookup, since NO_ID has no resource entry.
        if (view.getId() == View.NO_ID) {
            return null;
        }

        try {
            final Resources resources = view.getContext().getResources();
            // Returns only the entry part of the resource name, so an ID declared as
            // "@+id/play_button" gives "play_button"; IDs created in code with no resource throw
            // NotFoundException and give null.
            return resources.getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /**
     * Whenever Suitest Lib controller is attached, return video info from this controller.
     *
     * If Suitest Lib controller is not present, use exoPlayer.
     * Extract video info from exoPlayer by reading it on the UI thread and waiting for the result.
     * If exo player is not present, use standard android VideoView, or reflection on any other object
     * that has a "pause" method.
     *
     * @return null if video playback info cannot be extracted.
     */
    public static VideoInfo getVideoInfoOfView(final Object view) {
        if (VideoViewHolder.getController(view) != null) {
            SuitestVideoController controller = VideoViewHolder.getController(view);
            VideoInfo videoInfo = new VideoInfo();

            // The controller is held weakly and fetched twice, so it can be collected between the
            // two calls; then only state is set, to UNKNOWN.
            if (controller != null) {
                videoInfo.duration = controller.getDuration();
                videoInfo.position = controller. getCurrentPosition();
                videoInfo.state = controller.getState();
                videoInfo.url = controller.getUrl();
            } else {
                videoInfo.state = VideoInfo.State.UNKNOWN;
            }

            return videoInfo;
        }



        VideoInfo videoInfo = null;

        // Use exoPlayer if possible
        try {
            // Referencing the ExoPlayer view classes throws NoClassDefFoundError when the app
            // lacks them; that error is caught below and control falls through to the generic
            // path.
            if (view instanceof com.google.android.exoplayer2.ui.PlayerView || view instanceof com.google.android.exoplayer2.ui.StyledPlayerView) {

                final Activity activity = SuitestInstrumentalApplication.getInstance().getCurrentActivity();
                if (activity == null) {
                    Log.debug("Cannot obtain ExoPlayer VideoInfo, activity is null.");
                    return null;
                }

                final VideoInfo fViewInfo = new VideoInfo();
                // The Player is read on the UI thread, and this thread blocks on the latch for up
                // to 1000 ms waiting for that read.
                final CountDownLatch doneSignal = new CountDownLatch(1);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.debug("Read exoPlayer videoInfo.");
                        Player player;
                        if (view instanceof com.google.android.exoplayer2.ui.PlayerView) {
                            player = ((com.google.android.exoplayer2.ui.PlayerView)view).getPlayer();
                        } else {
                            player = ((com.google.android.exoplayer2.ui.StyledPlayerView)view).getPlayer();
                        }

                        if (player != null) {
                            fViewInfo.duration = player.getDuration();
                            fViewInfo.position = player.getCurrentPosition();
                            MediaItem mi = player.getCurrentMediaItem();
                            if (mi != null && mi.playbackProperties != null) {
                                fViewInfo.url =  mi.playbackProperties.uri.toString();
                            }

                            fViewInfo.state = Util.getExoPlayerVideoState(player);

                            // The latch is released only when a player exists; with no player
                            // attached the wait ends by timeout and an empty VideoInfo is
                            // returned.
                            doneSignal.countDown();
                        }
                    }
                });

                boolean res = doneSignal.await(1000L, TimeUnit.MILLISECONDS);
                if (!res) {
                    Log.error("Timeout while waiting for ExoPlayer VideoInfo.");
                    return new VideoInfo();
                }
                // Reached only after the UI thread has filled it in.
                return fViewInfo;
            }
        } catch (NoClassDefFoundError ncdfe) {
            // ok
        } catch (Exception e) {
            Log.error("Could not read ExoPlayer VideoInfo", e);
        }



        // Only objects with a public pause() reach here; anything else returns the still-null
        // videoInfo.
        if (Util.hasMethod(view, "pause")) {
            videoInfo = new VideoInfo();

            if (view instanceof android.widget.VideoView) {
                // Reads VideoView's private state field by reflection; if it can't be read, state
                // stays UNKNOWN and the duration and position calls below are skipped.
                Integer videoState = (Integer)ReflectionHelper.getFieldValue(android.widget.VideoView.class, view, "mCurrentState");
                if (videoState != null) {
                    videoInfo.state = VideoInfo.State.valueOf(videoState);
                }

                // If state == IDLE, ERROR or UNKNOWN, the video is not prepared: position and duration are
                // meaningless and exceptions could be thrown if we try to call VideoView.getDuration(), as it
                // internally calls methods on MediaPlayer. Partial VideoInfo with the valid values is still returned.
                if (videoInfo.state != VideoInfo.State.IDLE && videoInfo.state != VideoInfo.State.UNKNOWN && videoInfo.state != VideoInfo.State.ERROR) {
                    videoInfo.duration = integerToLong(new MethodReflectionHelper<Integer>().getMethodResult(view, "getDuration"));
                    videoInfo.position = integerToLong(new MethodReflectionHelper<Integer>().getMethodResult(view, "getCurrentPosition"));
                }

                // The source URI is likewise read from a private VideoView field, so url stays
                // null when that read yields nothing.
                Uri uri = (Uri)ReflectionHelper.getFieldValue(VideoView.class, view, "mUri");
                if (uri != null) {
                    videoInfo.url = uri.toString();
                }
            } else { // Fallback: Obtain information using reflection on any other object
                try {
                    // Duration and position are read separately, so a failure in one leaves that
                    // field null without blocking the other.
                    videoInfo.duration = ReflectionHelper.getMethodResultAsLong(view, "getDuration");
                } catch (Exception ex) {
                    String logMsg = "Cannot assign videoInfo.duration as getDuration() reflection threw exception " + ex.getMessage();
                    Log.debug(logMsg);
                }

                try {
                    videoInfo.position = ReflectionHelper.getMethodResultAsLong(view, "getCurrentPosition");
                } catch (Exception ex) {
                    String logMsg = "Cannot assign videoInfo.position as getCurrentPosition() reflection threw exception " + ex.getMessage();
                    Log.debug(logMsg);
                }

                // There does not seem to be a standard way for detecting if video is actually playing,
                // or has been paused. However, best we can do is check for MediaPlayer method which
                // reports if _any_ media is playing
                // NOTE: This is hacky and won't work for video put in paused state via pause();
                Boolean isPlaying = new MethodReflectionHelper<Boolean>().getMethodResult(view, "isPlaying");
                // Any result other than true, including null when isPlaying is missing, maps to
                // UNKNOWN rather than PAUSED.
                videoInfo.state = (isPlaying != null && isPlaying == true) ? VideoInfo.State.PLAYING : VideoInfo.State.UNKNOWN;
            }
        }

        return videoInfo;
    }

    /**
     * @return one of: "visible" / "invisible" / "collapsed".
     */
    public static String getVisibilityOfView(final View view) {
        // Starts as VISIBLE, so any value other than INVISIBLE or GONE reports "visible".
        ViewVisibility visibility = ViewVisibility.VISIBLE;

        int viewVisibility = view.getVisibility();
        switch (viewVisibility) {
            case View.INVISIBLE:
                visibility = ViewVisibility.INVISIBLE;
                break;
            case View.GONE:
                visibility = ViewVisibility.COLLAPSED;
                break;
        }

        // Enum names are lowercased, so GONE becomes "collapsed".
        return visibility.name().toLowerCase();
    }

    public static boolean isViewCompletelyVisible(final View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        // Compares the on-screen visible rectangle with the full size: a 100x50 view clipped to
        // 100x30 by its container returns false.
        return view.getWidth() == rect.width() && view.getHeight() == rect.height();
    }

    public static boolean isViewTouchable(final View view) {
        // True only when the view itself is among the touchables it reports for its own subtree,
        // not merely one of its children.
        return view.getTouchables().contains(view);
    }

    public static boolean isViewVisible(final View view) {
        /* this checks the current view's visibility */
        if (view.getVisibility() != View.VISIBLE) return false;

        /* width and height of the bounding rectangle must be greater than 0. */
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return false;

        /* if the view has a parent, check it's visibility */
        ViewParent parent = view.getParent();
        // Bounds are in the parent's coordinates, with padding excluded: in a parent 200 wide with
        // right padding 10, a child whose left is 195 fails 195 < 190 and counts as hidden.
        if (parent instanceof View) {
            View parentView = (View) parent;
            final boolean rect = (
                    (view.getLeft() < (parentView.getWidth() - parentView.getPaddingRight())) &&
                            (view.getRight() > parentView.getPaddingLeft()) &&
                            (view.getTop() < (parentView.getHeight() - parentView.getPaddingBottom())) &&
                            (view.getBottom() > parentView.getPaddingTop()));
            if (!rect) return false;

            // Recurses up the hierarchy, so every View ancestor must also be visible, sized and
            // within its own parent; the walk stops at the first parent that is not a View.
            if (!isViewVisible(parentView)) return false;
        }
        return true;
    }

    public static boolean isViewChecked(final View view) {
        return view instanceof Checkable && ((Checkable) view).isChecked();
    }

    public static String getHintOfView(final View view) {
        // getHint is called by reflection, so any view type with a public getHint() works, not
        // just TextView.
        final CharSequence hint = new MethodReflectionHelper<CharSequence>().getMethodResult(view, "getHint");
        return hint == null ? null : hint.toString();
    }

    public static String getTagOfView(final View view) {
        final Object tag = view.getTag();
        return tag == null ? null : tag.toString();
    }

    public static String getContentDescriptionOfView(final View view) {
        final CharSequence contentDescription = view.getContentDescription();
        return contentDescription == null ? null : contentDescription.toString();
    }

    private static Long integerToLong(Integer value) {
        // Keeps null as null instead of unboxing, so a failed reflective call leaves the VideoInfo
        // field unset.
        return value == null ? null : Long.valueOf((long)value);
    }

    private static VideoInfo.State getExoPlayerVideoState(final Player player) {
        // Translates ExoPlayer's playback state into VideoView-style states using position and
        // playWhenReady as tie-breakers.
        switch (player.getPlaybackState()) {
            case Player.STATE_READY:
                if (player.isPlaying()) {
                    return VideoInfo.State.PLAYING;
                } else if (player.getCurrentPosition() > 0) {
                    return VideoInfo.State.PAUSED;
                } else {
                    return VideoInfo.State.PREPARED;
                }
            case Player.STATE_BUFFERING:
                // While buffering, position 0 means initial loading (PREPARING); later buffering
                // reports PLAYING or PAUSED based on whether playback is requested.
                if (player.getCurrentPosition() == 0L) {
                    return VideoInfo.State.PREPARING;
                } else if (player.getPlayWhenReady()) {
                    return VideoInfo.State.PLAYING;
                } else {
                    return VideoInfo.State.PAUSED;
                }
            case Player.STATE_ENDED:
                return VideoInfo.State.PLAYBACK_COMPLETED;
            case Player.STATE_IDLE:
                // IDLE with a recorded player error reports ERROR; otherwise IDLE.
                return player.getPlayerError() == null ? VideoInfo.State.IDLE : VideoInfo.State.ERROR;
            default:
                return VideoInfo.State.UNKNOWN;
        }
    }

    public enum ViewVisibility {
        VISIBLE,
        INVISIBLE,
        COLLAPSED,
    }

    /**
     * Fields left null mean the value could not be read; state defaults to UNKNOWN.
     */
    public static class VideoInfo {
        public Long duration;
        public Long position;
        public String url;

        public enum State {
            // NOTE: The constants used as values here must match
            // VideoView's STATE_XXX constants (read from its mCurrentState field).
            ERROR(-1),
            IDLE(0),
            PREPARING(1),
            PREPARED(2),
            PLAYING(3),
            PAUSED(4),
            PLAYBACK_COMPLETED(5),
            /**
             * 1000 is outside the VideoView codes used above, so it never collides with a real
             * state read from mCurrentState.
             */
            UNKNOWN(1000);

            /**
             * Declared before the static block so it is created before the loop fills it; enum
             * constants are built first, then static members in source order.
             */
            private static SparseArray<State> map = new SparseArray<State>();

            private int originalValue;

            static {
                for (State state : State.values()) {
                    map.put(state.originalValue, state);
                }
            }

            public static State valueOf(int originalValue) {
                State value = map.get(originalValue);
                // For example, valueOf(7) finds no entry and returns UNKNOWN.
                return value == null ? UNKNOWN : value; // Just in case we get some unexpected value, return "unknown"
            }

            private State(int originalValue) {
                this.originalValue = originalValue;
            }


            public String serializedName() {
                // For example, PLAYBACK_COMPLETED serializes as "playback_completed".
                return this.name().toLowerCase();
            }
        }

        public State state = State.UNKNOWN;
    }


    public static String encodeStringValue(String valueToEncode) throws java.io.UnsupportedEncodingException {
        // Applies form encoding, so spaces become "+" and reserved characters are percent-escaped:
        // "a b&c" gives "a+b%26c".
        return URLEncoder.encode(valueToEncode, StandardCharsets.UTF_8.name());
    }
}
