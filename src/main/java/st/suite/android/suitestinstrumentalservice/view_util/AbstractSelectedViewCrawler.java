/*
 * Base for crawlers whose result is a SelectedViewCrawler.SelectedView. It always passes true as
 * the second constructor argument, keeps the result in a protected field that getResult returns,
 * and offers helpers that fill in a SelectedView's view, XPath and absolute values.
 */
package st.suite.android.suitestinstrumentalservice.view_util;

import android.view.View;

import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;

/**
 * Shortcut for crawlers that have {@link SelectedViewCrawler.SelectedView} as type
 */
public abstract class
AbstractSelectedViewCrawler<SELF> extends AbstractViewCrawler<SelectedViewCrawler.SelectedView, SELF> {

    protected SelectedViewCrawler.SelectedView result;

    AbstractSelectedViewCrawler(SuitestActivityHandler.LatestView latestView, boolean onlyVisible) {
        super(latestView, true, onlyVisible);
    }

    final SelectedViewCrawler.SelectedView createSelectedView(final View view, final String xPath, AbstractViewCrawler.AbsValues absValues) {

        final SelectedViewCrawler.SelectedView res = new SelectedViewCrawler.SelectedView();
        res.view = view;
        res.absValues = absValues;
        res.xPath = xPath;
        return res;
    }

    /**
     * Leaves res.view unset; it is for results known only by their XPath and absolute values.
     */
    final SelectedViewCrawler.SelectedView createSelectedView(final String xPath, AbstractViewCrawler.AbsValues absValues) {

        final SelectedViewCrawler.SelectedView res = new SelectedViewCrawler.SelectedView();
        res.absValues = absValues;
        res.xPath = xPath;
        return res;
    }

    @Override
    public SelectedViewCrawler.SelectedView getResult() {
        return result;
    }
}
