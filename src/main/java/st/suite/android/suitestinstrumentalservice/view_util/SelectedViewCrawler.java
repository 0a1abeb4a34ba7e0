/*
 * Finds the view under the point (x, y). It crawls the view tree through the base class and
 * records every visible view whose bounds contain the point, with parent/child links and the
 * visibility index the base class reports later. run() then chooses, among recorded views that
 * have no recorded child, the one with the smallest visibility index. A map ordered by that index
 * lets callers step to the next lower or higher view with getLower and getHigher and replace the
 * choice with updateResult.
 */
package st.suite.android.suitestinstrumentalservice.view_util;

import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;
import st.suite.android.suitestinstrumentalservice.util.Log;

/**
 * Crawls the view tree to find a view at a specified location.
 */
@SuppressWarnings("WeakerAccess")
public class SelectedViewCrawler extends AbstractSelectedViewCrawler<SelectedViewCrawler> {
    /**
     * Holds one candidate under the point. visibilityIndex stays 0 until
     * onViewVisibilityIndexKnown sets it, and child holds only the first intersecting child
     * recorded.
     */
    public static class SelectedView {
        public View view;
        public String xPath;
        public AbstractViewCrawler.AbsValues absValues;
        int visibilityIndex;
        SelectedView parent;
        SelectedView child;
    }

    private final float x;
    private final float y;

    /**
     * All intersecting views this object has been informed of. Unordered.
     */
    private final Map<View, SelectedView> allIntersectingViews = new HashMap<>();
    /**
     * All intersecting views this object has been informed of. Ordered by Z-index ascending.
     */
    private final TreeMap<Integer, SelectedView> allIntersectingViewsZIndex = new TreeMap<>();

    SelectedViewCrawler(SuitestActivityHandler.LatestView view, float x, float y) {
        super(view, true);

        this.x = x;
        this.y = y;

        Log.debug("SelectedView coordinates x: " + x + ", y: " + y);
    }

    @Override
    public SelectedViewCrawler run() {
        crawlViewTree();

        // Find the clicked element by finding the topmost view with the lowest visibility index.
        int lowestVisibilityIndexFound = -1;
        for (SelectedView sv : allIntersectingViews.values()) {
            Log.debug("Intersecting view: " + sv.view.getClass().getName()
                    + ", xpath: " + sv.xPath + ", visibilityIndex: " + sv.visibilityIndex);
            // Only consider "leaves" - child elements.
            if (sv.child == null) {
                // If this is the topmost view.
                if (sv.visibilityIndex < lowestVisibilityIndexFound
                        || lowestVisibilityIndexFound == -1) {
                    lowestVisibilityIndexFound = sv.visibilityIndex;
                    result = sv;
                }
            }
        }
        return this;
    }

    @Override
    protected AbstractViewCrawler.CrawlResponseItem onNewChild(
            View clickedView, String xPath, AbstractViewCrawler.AbsValues absValues,
            AbstractViewCrawler.CrawlResponseItem crawlResponseItem) {
        // Only consider visible views.
        if (!Util.ViewVisibility.VISIBLE.name().toLowerCase()
                .equals(Util.getVisibilityOfView(clickedView))) {
            return new AbstractViewCrawler.CrawlResponseItem(/* probableRelevantView= */false);
        }

        // Find all views that intersect this coordinate.
        if (isInside(clickedView, x, y)) {
            SelectedView sv = createSelectedView(clickedView, xPath, absValues);
            allIntersectingViews.put(clickedView, sv);

            // Store parent-child relationship.
            Log.debug("onNewChild() - main view: " + clickedView.getClass().getName());
            // Links only to a parent that was already recorded as intersecting. A parent keeps
            // only its first linked child, but each child still points to its parent.
            if (clickedView.getParent() != null && clickedView.getParent() instanceof View) {
                View parent = (View)clickedView.getParent();
                Log.debug("onNewChild() - parent found: " + parent.getClass().getName());
                SelectedView parentSv = allIntersectingViews.get(parent);
                if (parentSv != null) {
                    sv.parent = parentSv;
                    if (parentSv.child == null) {
                        Log.debug("onNewChild() - parent set child");
                        parentSv.child = sv;
                    }
                }
            }
        }

        return new AbstractViewCrawler.CrawlResponseItem(/* probableRelevantView= */false);
    }

    @Override
    protected void onViewVisibilityIndexKnown(View clickedView, int index) {
        // Only consider visible elements.
        if (Util.ViewVisibility.VISIBLE.name().toLowerCase()
                .equals(Util.getVisibilityOfView(clickedView))) {
            SelectedView sv = allIntersectingViews.get(clickedView);
            if (sv != null) {
                sv.visibilityIndex = index;
                // Keyed by index, so a second view with the same index replaces the earlier one in
                // this map.
                allIntersectingViewsZIndex.put(index, sv);
            }
        }
    }

    /**
     * Returns the entry with the next strictly lower index, or null when none exists. getHigher
     * below works the same way upward.
     */
    Map.Entry<Integer, SelectedView> getLower(int z) {
        return allIntersectingViewsZIndex.lowerEntry(z);
    }

    Map.Entry<Integer, SelectedView> getHigher(int z) {
        return allIntersectingViewsZIndex.higherEntry(z);
    }

    void updateResult(SelectedView sv) {
        result = sv;
    }
}
