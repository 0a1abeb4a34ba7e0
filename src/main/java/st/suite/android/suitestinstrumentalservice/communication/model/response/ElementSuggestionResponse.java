/*
 * Carries a successful reply to an element-suggestion request: a set of suggested elements plus a
 * structure list. The message id goes to the base response, and the result is fixed to success.
 * Each element bundles an id, a name, an xpath selector and info built from the view it was found
 * on.
 */
package st.suite.android.suitestinstrumentalservice.communication.model.response;

import java.util.List;
import java.util.Set;

import st.suite.android.suitestinstrumentalservice.communication.model.AdminCommand;
import st.suite.android.suitestinstrumentalservice.view_util.SelectedViewCrawler;

public class ElementSuggestionResponse extends BasicResponse
{
    public List<AdminCommandStructureResponse.StructureItem> structure;
    public Set<Element>                                      elements;

    /**
     * Leaves both elements and structure null, giving a bare success reply; callers may set the
     * public fields afterwards.
     */
    public ElementSuggestionResponse(int messageId)
    {
        super(messageId, Result.SUCCESS);
    }

    public ElementSuggestionResponse(int messageId,
                                     Set<Element> elements,
                                     List<AdminCommandStructureResponse.StructureItem> structure)
    {
        super(messageId, Result.SUCCESS);
        this.elements = elements;
        this.structure = structure;
    }

    public static class Element
    {
        String                      _id;
        /**
         * Marked transient so the live view reference stays out of serialized output while
         * remaining available in memory.
         */
        public transient SelectedViewCrawler.SelectedView selectedView;
        String                      name;
        AdminCommandResponse.Info   info;
        AdminCommand.Selectors      selectors;

        /**
         * selectedView must be non-null, since its view is read at once to build the info; the
         * xpath is the only selector this constructor sets.
         */
        public Element(String _id, String name, String xpath, SelectedViewCrawler.SelectedView selectedView)
        {
            this._id = _id;
            this.name = name;
            selectors = new AdminCommand.Selectors();
            selectors.xpath = xpath;
            this.selectedView = selectedView;
            this.info = new AdminCommandResponse.Info(selectedView.view);
        }
    }

}
