/*
 * Locates the single view, or synthetic Root or fragment item, whose number equals the requested
 * id, and records it as a selected view. Real views are matched by System.identityHashCode and
 * synthetic items by their parsed _id. A match returns a finished response, which makes the base
 * crawler stop at once. getResult is null until run finds a match.
 */
package st.suite.android.suitestinstrumentalservice.view_util;

import android.view.View;

import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;
import st.suite.android.suitestinstrumentalservice.communication.model.response.AdminCommandStructureResponse.StructureItem;

class FindViewByIdCrawler
		extends AbstractSelectedViewCrawler<FindViewByIdCrawler> {
	// ---------------------------------------------------------------------------------------------
	// Fields
	// ---------------------------------------------------------------------------------------------
	private final int viewId;
	private SelectedViewCrawler.SelectedView result;

	// ---------------------------------------------------------------------------------------------
	// Ctor
	// ---------------------------------------------------------------------------------------------
	FindViewByIdCrawler(final SuitestActivityHandler.LatestView latestView,
						final String viewId) {
		super(latestView, false);
		// Integer.parseInt throws NumberFormatException for a non-numeric id, so construction
		// fails before any crawl.
		this.viewId = Integer.parseInt(viewId);
	}

	// ---------------------------------------------------------------------------------------------
	// ViewUtilInterface
	// ---------------------------------------------------------------------------------------------
	@Override
	public FindViewByIdCrawler run() {
		crawlViewTree();
		return this;
	}

	// ---------------------------------------------------------------------------------------------
	// Overriden methods
	// ---------------------------------------------------------------------------------------------
	@Override
	protected CrawlResponseItem onNewChild(final View view,
										   final String xPath,
										   final AbsValues absValues,
										   final CrawlResponseItem parentPayload) {
		// The first view in crawl order whose identity hash equals the id is taken, since the
		// finished response stops the crawl.
		if (System.identityHashCode(view) == viewId) {
			result = createSelectedView(view, xPath, absValues);
			// The finished response skips this view's subtree and every remaining view.
			return new CrawlResponseItem().setFinished(true);
		}
		return super.onNewChild(view, xPath, absValues, parentPayload);
	}

	@Override
	protected CrawlResponseItem onNewChild(final StructureItem item,
										   final String xPath,
										   final AbsValues absValues,
										   final CrawlResponseItem parentPayload) {
		// Synthetic items have no View, so the selection is built from the path and position
		// alone.
		if (Integer.parseInt(item._id) == viewId) {
			result = createSelectedView(xPath, absValues);
			return new CrawlResponseItem().setFinished(true);
		}
		return super.onNewChild(item, xPath, absValues, parentPayload);
	}

	@Override
	public SelectedViewCrawler.SelectedView getResult() {
		return result;
	}

}
