/*
 * Builds an overlay from one inflated layout and changes its child views in place. The overlay
 * holds a touch pointer, one main highlighter, numbered suggestion highlighters, a fading log
 * list, a test-result summary, a status line, a short-lived message, and a logo with an optional
 * server badge. The owner shows or hides the whole overlay with startPreview/stopPreview or
 * startRecording/stopRecording. Highlight bounds come either from a live view's screen location,
 * offset by the activity's visible window frame, or from size and position attributes of an XML
 * element. Timed views fade through a chain of three animations whose final callback hides or
 * removes them.
 */
package st.suite.android.suitestinstrumentalservice.view_util;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

import st.suite.android.suitestinstrumentalservice.R;
import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.app.ApplicationContext;
import st.suite.android.suitestinstrumentalservice.communication.model.response.ElementSuggestionResponse;
import st.suite.android.suitestinstrumentalservice.gestures.Gestures;
import st.suite.android.suitestinstrumentalservice.util.Log;
import st.suite.android.suitestinstrumentalservice.util.XPathUtil;

class PreviewLayerViews {
    private final LayoutInflater layoutInflater;
    private final RelativeLayout root;
    private final LinearLayout logParent;
    private final ViewGroup summary;
    private final ImageView summaryBadge;
    private final View pointer;
    private final View highlighter;
    private final ImageView highlighterBadge;
    private final ImageView statusIcon;
    private final TextView statusText;
    private final ViewGroup message;
    private final ImageView messageBadge;
    private final TextView messageText;
    private final ViewGroup serverBadge;
    private final TextView serverName;
    private final View logo;

    /**
     * Holds the summary view's animator from the current fade chain so hideSummary can cancel it.
     * The chain's end action sets it back to null.
     */
    private ViewPropertyAnimator summaryAnimator;
    private ViewPropertyAnimator messageAnimator;
    /**
     * True only after a non-empty server name has been set. The badge needs both this flag and a
     * visible logo.
     */
    private boolean serverBadgeAvailable;
    /**
     * Set only by startPreview and stopPreview. showLog drops entries while this is false.
     */
    private boolean isPreviewShown;

    /**
     * Numbered suggestion overlays added by highlight(Collection). Each is tagged with the
     * identity hash of its target view, which clearSuggestionHighlights matches against.
     */
    private final Set<View> temporaryHighlighters = new HashSet<>();

    PreviewLayerViews(LayoutInflater layoutInflater, boolean showPointer) {
        // Create
        this.layoutInflater = layoutInflater;
        // Inflated without a parent, so the caller must attach the view returned by getRoot
        // itself.
        this.root = (RelativeLayout) layoutInflater.inflate(
                R.layout.st_preview_mode, null, false);
        this.logParent = (LinearLayout) root.findViewById(R.id.log_parent);
        this.summary = (ViewGroup) root.findViewById(R.id.summary);

        // Resize summary layer.
        Point size = ApplicationContext.getDisplayRealSize();
        // Sizes the summary to the real display size so it covers the full screen, whatever size
        // the layout gives it.
        this.summary.setLayoutParams(new RelativeLayout.LayoutParams(size.x, size.y));

        this.summaryBadge = (ImageView) root.findViewById(R.id.summary_badge);
        this.pointer = root.findViewById(R.id.pointer);
        // When showPointer is false, the pointer keeps whatever visibility the layout gives it.
        if (showPointer) {
            pointer.setVisibility(View.VISIBLE);
        }
        this.highlighter = root.findViewById(R.id.highlighter);
        this.highlighterBadge = (ImageView) root.findViewById(R.id.highlighter_badge);
        this.statusIcon = (ImageView) root.findViewById(R.id.status_icon);
        this.statusText = (TextView) root.findViewById(R.id.status_text);
        this.message = (ViewGroup) root.findViewById(R.id.message);
        this.messageBadge = (ImageView) root.findViewById(R.id.message_badge);
        this.messageText = (TextView) root.findViewById(R.id.message_text);
        this.serverBadge = (ViewGroup) root.findViewById(R.id.server);
        this.serverName = (TextView) root.findViewById(R.id.server_name);
        this.logo = root.findViewById(R.id.logo);
    }

    void showLogo() {
        logo.setVisibility(View.VISIBLE);

        // Re-checks the badge because a server name may have been set while the logo was hidden.
        determineServerBadgeVisibility();
    }

    void hideLogo() {
        logo.setVisibility(View.GONE);

        serverBadge.setVisibility(View.GONE);
    }

    void setServerName(String serverName) {
        // An empty or null name only marks the badge unavailable. The old text stays in the
        // TextView.
        if (TextUtils.isEmpty(serverName)) {
            serverBadgeAvailable = false;
        } else {
            this.serverName.setText(serverName);
            serverBadgeAvailable = true;
        }

        determineServerBadgeVisibility();
    }

    private void determineServerBadgeVisibility() {
        if (serverBadgeAvailable && logo.getVisibility() == View.VISIBLE) {
            serverBadge.setVisibility(View.VISIBLE);
        } else {
            serverBadge.setVisibility(View.GONE);
        }
    }

    void setStatus(String text, int iconResId) {
        statusText.setText(text);
        statusIcon.setImageResource(iconResId);
    }

    boolean isPointerVisible() {
        return pointer.getVisibility() == View.VISIBLE;
    }

    void showLog(AbstractPreviewLayer.Badge badge, String title, String subtitle) {
        // Entries are dropped rather than queued while the preview is off, for example during
        // recording.
        if (!isPreviewShown) {
            Log.debug("Preview not shown, skip show log.");
        } else {
            Log.debug("Show test log, title: " + title);
            final ViewGroup v = (ViewGroup) layoutInflater.inflate(
                    R.layout.st_log_item, logParent, false);
            TextView textView = (TextView) v.findViewById(R.id.title);
            textView.setText(title);
            if (subtitle != null) {
                textView = (TextView) v.findViewById(R.id.subtitle);
                textView.setVisibility(View.VISIBLE);
                textView.setText(subtitle);
            }
            ((ImageView) v.findViewById(R.id.badge)).setImageResource(badge.logIconResId);
            // Index 0 places the newest entry at the top of the list.
            logParent.addView(v, 0);
            // The entry fades in over 500 ms, stays for 5000 ms and fades out over 500 ms. It is
            // then removed, about 6 s after being added.
            animateFadeInFadeOut(v, 1000 * 5, new Runnable() {
                @Override
                public void run() {
                    logParent.removeView(v);
                }
            });
        }
    }

    /**
     * Fades the view in, keeps it shown for the given time and fades it out afterwards.
     */
    private ViewPropertyAnimator animateFadeInFadeOut(
            final View v, final int stayMillis, final Runnable endAction) {
        // Chains three stages: a 500 ms decelerating fade to alpha 1, then an animation to the
        // same alpha 1 for stayMillis that only serves as a timer, then a 500 ms accelerating fade
        // to 0. Each stage starts the next from its end action, and endAction runs last.
        synchronized (this) {
            final int ANIMATION_DURATION = 500;
            final Runnable step3 = new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        animateView(v, ANIMATION_DURATION, 0, endAction, new AccelerateInterpolator());
                    }
                }
            };
            final Runnable step2 = new Runnable() {
                @Override
                public void run() {
                    synchronized (this) {
                        // Keep the view shown for the given time.
                        animateView(v, stayMillis, 1, step3, null);
                    }
                }
            };
            // v.animate() hands back the same animator for a view at every stage, so the returned
            // object can cancel whichever stage is running.
            return animateView(v, 500, 1, step2, new DecelerateInterpolator());
        }
    }

    private ViewPropertyAnimator animateView(
            View v, int duration, float alpha,
            Runnable endAction, Interpolator interpolator) {
        ViewPropertyAnimator anim = v.animate();
        // An end action runs only when the animation finishes normally. After a cancel the chain
        // stops and its final callback never runs, which is why the hide methods set GONE
        // themselves.
        anim.alpha(alpha).setDuration(duration).setInterpolator(interpolator)
                .withEndAction(endAction).start();
        return anim;
    }

    private void cancelAnimation(ViewPropertyAnimator anim) {
        // The animator fields are null before the first show and after a chain has finished, hence
        // the null check.
        synchronized (this) {
            if (anim != null) {
                anim.cancel();
            }
        }
    }

    void hideSummary() {
        summary.setVisibility(View.GONE);
        cancelAnimation(summaryAnimator);
    }

    private void hideMessage() {
        message.setVisibility(View.GONE);
        cancelAnimation(messageAnimator);
    }

    void showTestResult(AbstractPreviewLayer.Badge badge) {
        // Starts at alpha 0 so the first stage fades the summary in from invisible.
        summary.setAlpha(0.0f);
        summary.setVisibility(View.VISIBLE);
        summaryBadge.setImageResource(badge.testSummaryDrawableResId);
        summaryAnimator = animateFadeInFadeOut(summary, 1000 * 5, new Runnable() {
            @Override
            public void run() {
                summary.setVisibility(View.GONE);
                summaryAnimator = null;
            }
        });
    }

    final void startPreview(final boolean showSuggestions, final SuitestActivityHandler.LatestView view) {
        root.setVisibility(View.VISIBLE);
        // The flag is set before suggestions are handled, so log entries are accepted from this
        // point on.
        isPreviewShown = true;
        initSuggestedElements(showSuggestions, view);
    }

    void initSuggestedElements(final boolean showSuggestions, final SuitestActivityHandler.LatestView view) {
        if (showSuggestions) {
            Log.debug("Show suggested elements.");
            // Posted to the target view's queue, so finding and highlighting run on that view's
            // thread after work already queued there.
            view.view.post(new Runnable() {
                @Override
                public void run() {
                    Collection<ElementSuggestionResponse.Element> elements
                            = new FindSuggestedElements().find(view);
                    highlight(elements);
                }
            });
        } else {
            Log.debug("Hide suggested elements.");
            // Passing null removes every suggestion overlay and also hides the pointer and the
            // main highlighter.
            clearSuggestionHighlights(null);
        }
    }

    void stopPreview() {
        // Only hides the root. Suggestion overlays stay attached until they are cleared.
        root.setVisibility(View.GONE);
        isPreviewShown = false;
    }

    final void startRecording() {
        // Leaves isPreviewShown unchanged, so showLog still skips entries unless a preview was
        // started.
        root.setVisibility(View.VISIBLE);
    }

    void stopRecording() {
        root.setVisibility(View.GONE);
    }

    void clearHighlight() {
        pointer.setVisibility(View.GONE);
        highlighter.setVisibility(View.GONE);
    }

    /**
     * With a list, hides each overlay whose tag text equals any name and makes every other overlay
     * visible. Tags are Integer identity hashes, so a tag of 12345 only matches the string
     * "12345".
     */
    void clearSuggestionHighlights(List<String> uniqueViewNames) {
        clearHighlight();
        if (uniqueViewNames == null) {
            for (View v : temporaryHighlighters) {
                ViewGroup p = (ViewGroup) v.getParent();
                if (p != null) {
                    p.removeView(v);
                }
            }
            temporaryHighlighters.clear();
        } else {
            OUTER:
            for (View v : temporaryHighlighters) {
                for (String s : uniqueViewNames) {
                    if (s.equals(String.valueOf(v.getTag()))) {
                        v.setVisibility(View.GONE);
                        // Jumps to the next overlay so the VISIBLE line below is skipped for a
                        // matched one.
                        continue OUTER;
                    }
                }
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    void setPointerVisibility(int visibility) {
        pointer.setVisibility(visibility);
    }

    void movePointer(float x, float y) {
        pointer.setX(x);
        pointer.setY(y);
    }

    PointF getPointerPosition() {
        return new PointF(pointer.getX(), pointer.getY());
    }

    /**
     * The view's tag must be a Gestures.DebugViewTag; its size and x/y become the layout size and
     * left/top margins. The view is removed again after durationMs.
     */
    public void showView(View view, int durationMs) {
        final ViewGroup highlightersParent = (ViewGroup) root.findViewById(R.id.highlighters);
        final Gestures.DebugViewTag tag = (Gestures.DebugViewTag) view.getTag();
        final RelativeLayout.LayoutParams highlighterLp
                = new RelativeLayout.LayoutParams(tag.width, tag.height);
        highlighterLp.leftMargin = tag.x;
        highlighterLp.topMargin = tag.y;
        highlightersParent.addView(view, highlighterLp);
        Log.debug("Show debug touch highlighter at " + tag.x + ";" + tag.y + ", size " + tag.width
                + ";" + tag.height);
        highlightersParent.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.debug("Remove debug touch highlighter.");
                highlightersParent.removeView(view);
            }
        }, durationMs);
    }

    void highlight(Collection<ElementSuggestionResponse.Element> elements) {
        // Returns before inflating anything when there is nothing to highlight.
        if (elements.size() == 0) {
            return;
        }
        Log.debug("Highlight " + elements.size() + " elements.");
        int requiredMinimumViewSize = 0;
        Display display = SuitestInstrumentalApplication.getDisplayStatic();
        if (display != null) {
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // The minimum box is 35 dp, for example 70 px at density 2.0. If no display is
            // available it stays 0, and no box is enlarged.
            requiredMinimumViewSize = (int) (35 * dm.density);
        } else {
            Log.error("Cannot determine number element size because display is null.");
        }
        ViewGroup highlightersParent = (ViewGroup) root.findViewById(R.id.highlighters);
        int count = 0;
        for (ElementSuggestionResponse.Element e : elements) {
            layoutInflater.inflate(R.layout.st_highlighter_suggested_elements,
                    highlightersParent, /* attachToParent= */ true);
            // Inflating with attachToParent true returns the parent, so the new overlay is taken
            // as the last child. This local shadows the root field.
            View root = highlightersParent.getChildAt(highlightersParent.getChildCount() - 1);
            // The tag is the key clearSuggestionHighlights compares against.
            root.setTag(System.identityHashCode(e.selectedView.view));
            temporaryHighlighters.add(root);
            TextView numberView = (TextView) root.findViewById(R.id.number);
            ViewGroup numberCoverView = (ViewGroup) root.findViewById(R.id.cover);
            // Numbers start at 1 and follow the collection's iteration order.
            numberView.setText(String.valueOf(++count));
            highlight(numberCoverView, e.selectedView, /* scrollToCenter= */ false);

            // Adjust view size to minimum size and center number.
            ViewGroup.LayoutParams lp = numberCoverView.getLayoutParams();
            // Example: a cover of 40x20 px with a 70 px minimum gives paddingLeft 30 and
            // paddingTop 50. The outer view becomes 70x70, moved left by 15 and up by 25. The
            // cover gets inner margins 15 and 25, so it stays over the target and the number sits
            // centered around it.
            int paddingTop = lp.height < requiredMinimumViewSize
                    ? requiredMinimumViewSize - lp.height : 0;
            int paddingLeft = lp.width < requiredMinimumViewSize
                    ? requiredMinimumViewSize - lp.width : 0;
            RelativeLayout.LayoutParams lpParent
                    = new RelativeLayout.LayoutParams(
                            lp.width + paddingLeft, lp.height + paddingTop);
            lpParent.leftMargin = ((RelativeLayout.LayoutParams) lp).leftMargin - paddingLeft / 2;
            lpParent.topMargin = ((RelativeLayout.LayoutParams) lp).topMargin - paddingTop / 2;
            root.setLayoutParams(lpParent);
            // Update child view layout params as well.
            ((RelativeLayout.LayoutParams) lp).leftMargin = paddingLeft / 2;
            ((RelativeLayout.LayoutParams) lp).topMargin = paddingTop / 2;
        }
    }

    /**
     * Always draws blue on the single main highlighter, replacing any earlier pass/fail color.
     */
    void highlight(SelectedViewCrawler.SelectedView view, boolean scrollToCenter) {
        highlighter.setBackgroundResource(R.drawable.st_highlighter_bg_blue);
        highlight(highlighter, view, scrollToCenter);
    }

    /**
     * Does nothing when there is no current activity or the selected view is null. Margins are the
     * view's screen location minus the top-left of the decor view's visible frame. For example, a
     * view at (100, 300) with a frame top of 75 gets margins (100, 225).
     */
    private void highlight(View v,
                           SelectedViewCrawler.SelectedView view,
                           boolean scrollToCenter) {
        Activity activity = SuitestInstrumentalApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        View selectedView = view.view;
        if (selectedView == null) {
            return;
        }
        // Compute the correct screen offsets to display the highlight at the correct location.
        Rect decorWindowFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(decorWindowFrame);
        Log.debug("decor window frame left: " + decorWindowFrame.left
                + ", top: " + decorWindowFrame.top);
        int[] screenLocation = new int[2];
        selectedView.getLocationOnScreen(screenLocation);
        // Scroll the view element into the content frame if it is currently outside.
        if (scrollToCenter) {
            Rect r = new Rect(
                    0,
                    0,
                    selectedView.getWidth(),
                    selectedView.getHeight()
            );
            // Passing true asks the ancestors to scroll the whole view into sight without
            // animating, so the location read next is final.
            selectedView.requestRectangleOnScreen(r, true);
        }
        // Get the up-to-date screen offsets (after they may have changed due to scrolling).
        selectedView.getLocationOnScreen(screenLocation);
        v.setVisibility(View.VISIBLE);
        // Set highlighter position and dimension.
        int w = (int) (selectedView.getWidth() * view.absValues.parentScaleX);
        int h = (int) (selectedView.getHeight() * view.absValues.parentScaleY);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);

        Log.debug("highlight left: view screenLocation: " + screenLocation[0] + ", leftOffset: " + decorWindowFrame.left);
        lp.leftMargin = screenLocation[0] - decorWindowFrame.left;
        Log.debug("highlight top: view screenLocation: " + screenLocation[1] + ", topOffset: " + decorWindowFrame.top);
        lp.topMargin = screenLocation[1] - decorWindowFrame.top;
        v.setLayoutParams(lp);

        // Update pointer to point to the center of the highlighted element.
        if (scrollToCenter) {
            // Uses the raw screen location plus half the size. For example, a location of (100,
            // 300) with w 80 and h 40 puts the pointer at (140, 320).
            pointer.setX(screenLocation[0] + w / 2);
            pointer.setY(screenLocation[1] + h / 2);
        }
        // Any highlight dismisses the short-lived message and cancels its fade.
        hideMessage();
    }

    /**
     * A null badge gives a blue highlight with no icon that stays shown. PASSED gives green with
     * the passed icon. Any other badge gives red with the failed icon, and a highlight with a
     * badge hides itself after 1000 ms. Bounds are read from the element's width, height, abs-left
     * and abs-top attributes.
     */
    void highlightWithEvaluation(AbstractPreviewLayer.Badge badge, Element evaluation) {
        if (badge == null) {
            highlighter.setBackgroundResource(R.drawable.st_highlighter_bg_blue);
            highlighterBadge.setVisibility(View.GONE);
        } else {
            int resId;
            if (badge == AbstractPreviewLayer.Badge.PASSED) {
                resId = R.drawable.st_highlighter_bg_green;
            } else {
                resId = R.drawable.st_highlighter_bg_red;
            }
            highlighter.setBackgroundResource(resId);
            highlighterBadge.setImageResource(badge == AbstractPreviewLayer.Badge.PASSED
                    ? R.drawable.st_ic_passed : R.drawable.st_ic_failed);
            highlighterBadge.setVisibility(View.VISIBLE);
        }
        highlighter.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp
                = new RelativeLayout.LayoutParams(
                XPathUtil.getIntAttributeFromElement(evaluation,
                        GenerateXmlViewTree.Attribute.WIDTH),
                XPathUtil.getIntAttributeFromElement(evaluation,
                        GenerateXmlViewTree.Attribute.HEIGHT));
        lp.leftMargin = XPathUtil.getIntAttributeFromElement(evaluation,
                GenerateXmlViewTree.Attribute.ABS_LEFT);
        lp.topMargin = XPathUtil.getIntAttributeFromElement(evaluation,
                GenerateXmlViewTree.Attribute.ABS_TOP);
        highlighter.setLayoutParams(lp);
        if (badge != null) {
            highlighter.postDelayed(new Runnable() {
                @Override
                public void run() {
                    highlighter.setVisibility(View.GONE);
                    highlighterBadge.setVisibility(View.GONE);
                }
            }, 1000);
        }
        hideMessage();
    }

    /**
     * Multiplies the fractions by the root's current size and truncates. For example, 0.5 and 0.25
     * on a 1080x1920 root give (540, 480). Before layout the root's size is 0, which yields (0,
     * 0).
     */
    Point relativeCoordinatesToAbsolute(double relX, double relY) {
        int w = root.getWidth();
        int h = root.getHeight();
        return new Point(
                (int) (((double) w) * relX),
                (int) (((double) h) * relY)
        );
    }

    void showMessage(int resId, String message) {
        this.message.setAlpha(0.0f);
        this.message.setVisibility(View.VISIBLE);
        messageBadge.setImageResource(resId);
        messageText.setText(message);
        // The message fades in over 500 ms, stays for 3000 ms and fades out over 500 ms. It is
        // then hidden and its animator field is cleared.
        messageAnimator = animateFadeInFadeOut(this.message, 1000 * 3, new Runnable() {
            @Override
            public void run() {
                PreviewLayerViews.this.message.setVisibility(View.GONE);
                messageAnimator = null;
            }
        });
    }

    View getRoot() {
        return root;
    }
}
