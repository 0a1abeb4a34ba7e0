package st.suite.android.suitestinstrumentalservice.view_util;

import android.view.View;

import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;
import st.suite.android.suitestinstrumentalservice.util.Log;

public abstract class AbstractCustomViewCrawler extends AbstractViewCrawler<Boolean, AbstractCustomViewCrawler> {

	private boolean found;

	protected AbstractCustomViewCrawler(SuitestActivityHandler.LatestView lv, boolean scanWebViews) {
		super(lv, scanWebViews);
	}

	AbstractCustomViewCrawler(SuitestActivityHandler.LatestView lv, boolean excludeHiddenChildren, boolean scanWebViews) {
		super(lv, excludeHiddenChildren, scanWebViews);
	}

	@Override
	public Boolean getResult() {
		return found;
	}

	@Override
	public AbstractCustomViewCrawler run() {
		crawlViewTree();
		return this;
	}

	@Override
	protected CrawlResponseItem onNewChild(final View child,
										   final String xpath,
										   final AbsValues viewValues,
										   AbstractViewCrawler.CrawlResponseItem responseData) {
		AbstractViewCrawler.CrawlResponseItem returnData = new AbstractViewCrawler.CrawlResponseItem();
		Log.debug("xpath: " + xpath);
		returnData.isFinished = found = onNewChild(child, xpath, viewValues);
		return returnData;
	}

	/**
	 * Called for each new child found while crawling the view tree.
	 *
	 * @param child      the object for the child.
	 * @param xpath      the xpath of the current object.
	 * @param viewValues the values for the view.
	 * @return true to mark the crawl as finished and the result as found.
	 */
	public abstract boolean onNewChild(final View child, final String xpath, final AbsValues viewValues);
}
