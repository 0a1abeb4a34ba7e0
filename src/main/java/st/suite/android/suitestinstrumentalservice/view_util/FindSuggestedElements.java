/*
 * Collects suggestions for views that have an id, are not groups, and are at least partly on
 * screen, by running a one-off crawler over the latest view. The anonymous crawler adds an element
 * for each qualifying view in crawl order and always defers to the parent hook, so the walk
 * continues past every match. Screen size is read once, when the finder is built.
 */
package st.suite.android.suitestinstrumentalservice.view_util;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedHashSet;
import java.util.Set;

import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;
import st.suite.android.suitestinstrumentalservice.SuitestInstrumentalApplication;
import st.suite.android.suitestinstrumentalservice.communication.model.response.ElementSuggestionResponse;

public class FindSuggestedElements {
    private final int displayWidth;
    private final int displayHeight;

    public FindSuggestedElements() {
        final DisplayMetrics displayMetrics = SuitestInstrumentalApplication.getScreenSize();
        displayWidth = displayMetrics.widthPixels;
        displayHeight = displayMetrics.heightPixels;
    }

    public Set<ElementSuggestionResponse.Element> find(SuitestActivityHandler.LatestView latestView) {
        // Insertion order follows the crawl, and an element equal to one already added is not
        // added again.
        final Set<ElementSuggestionResponse.Element> suggestedElements = new LinkedHashSet<>();

        new AbstractSelectedViewCrawler(latestView, false) {
            @Override
            protected CrawlResponseItem onNewChild(final View view,
                                                   final String xPath,
                                                   final AbsValues absValues,
                                                   final CrawlResponseItem parentPayload) {
                if (Util.getIdOfView(view) != null
                        && !(view instanceof ViewGroup)
                        && FindSuggestedElements.this.isVisible(view)) {
                    final SelectedViewCrawler.SelectedView sv =
                            createSelectedView(view, xPath, absValues);
                    final String id = Util.getUniqueViewId(view);
                    final String semanticName = Util.getNodeName(view);

                    suggestedElements.add(new ElementSuggestionResponse.Element(id, semanticName, xPath, sv));
                }
                // Delegating to the parent hook keeps the traversal going over the whole tree.
                return super.onNewChild(view, xPath, absValues, parentPayload);
            }

            @Override
            public Object run() {
                crawlViewTree();
                return this;
            }
        }.run();
        return suggestedElements;
    }

    private boolean isVisible(final View view) {
        if (view == null) {
            return false;
        }

        if (!view.isShown()) {
            return false;
        }

        // getGlobalVisibleRect fills in the part of the view that is not clipped; intersect then
        // reports whether that part overlaps the screen rectangle from 0,0 to the display size.
        final Rect actualViewSize = new Rect();
        view.getGlobalVisibleRect(actualViewSize);
        final Rect screenSize = new Rect(0, 0, displayWidth, displayHeight);
        final boolean inside = actualViewSize.intersect(screenSize);
        return inside;
    }
}
