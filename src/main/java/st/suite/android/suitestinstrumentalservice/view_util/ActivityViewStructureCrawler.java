/*
 * Builds a tree of StructureItem objects that mirrors the crawled views, without generating
 * XPaths. Each onNewChild call converts the view, appends it to the children of the parent
 * response's item, and returns a response carrying the new item so that its own children attach
 * beneath it. Responses are never satisfied or finished, so the whole tree is walked. With
 * fragments, the top item is the synthetic Root, with the main view and the fragment items as its
 * children.
 */
package st.suite.android.suitestinstrumentalservice.view_util;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import st.suite.android.suitestinstrumentalservice.SuitestActivityHandler;
import st.suite.android.suitestinstrumentalservice.communication.model.response.AdminCommandStructureResponse.StructureItem;
import st.suite.android.suitestinstrumentalservice.util.Log;

public class ActivityViewStructureCrawler
		extends AbstractViewCrawler<List<StructureItem>, ActivityViewStructureCrawler> {
	// ---------------------------------------------------------------------------------------------
	// Fields
	// ---------------------------------------------------------------------------------------------
	private StructureItem rootStructureItem;

	// ---------------------------------------------------------------------------------------------
	// Ctor
	// ---------------------------------------------------------------------------------------------
	public ActivityViewStructureCrawler(SuitestActivityHandler.LatestView latestView) {
		super(latestView, false);
	}

	// ---------------------------------------------------------------------------------------------
	// ViewUtilInterface
	// ---------------------------------------------------------------------------------------------
	@Override
	public List<StructureItem> getResult() {
		// Always a one-element list; it holds null if run was not called or the latest view was
		// null.
		final List<StructureItem> result = new ArrayList<>();
		result.add(rootStructureItem);
		return result;
	}

	@Override
	public ActivityViewStructureCrawler run() {
		crawlViewTree();
		return this;
	}

	// ---------------------------------------------------------------------------------------------
	// Protected methods
	// ---------------------------------------------------------------------------------------------
	@Override
	protected CrawlResponseItem onNewChild(final View view,
										   final String xPath,
										   final AbsValues absValues,
										   final CrawlResponseItem parentPayload) {
		// Real views are turned into StructureItems and then handled like the synthetic items.
		return onNewChild(viewToStructureItem(view), xPath, absValues, parentPayload);
	}

	@Override
	protected CrawlResponseItem onNewChild(final StructureItem item,
										   final String xPath,
										   final AbsValues absValues,
										   final CrawlResponseItem parentPayload) {
		if (parentPayload != null) {
			// Every response built below carries its item, so children of views handled here
			// always find a parent item.
			if (parentPayload.structureItem == null) {
				throw new RuntimeException("Parent view missing in parent response.");
			}
			// we are at least 2nd level deep
			if (parentPayload.structureItem.children == null) {
				// The children list is created when the first child arrives.
				parentPayload.structureItem.children = new ArrayList<>();
			}
			parentPayload.structureItem.children.add(item);
		} else {
			// we are at root level
			Log.debug("New root structure item : " + item);
			// Only a call without a payload reaches here: the latest view when there are no
			// fragments, or the synthetic Root when there are.
			rootStructureItem = item;
		}
		return new CrawlResponseItem(false, item);
	}

	// ---------------------------------------------------------------------------------------------
	// Utilities
	// ---------------------------------------------------------------------------------------------
	private StructureItem viewToStructureItem(final View view) {
		return new StructureItem(view);
	}
}
