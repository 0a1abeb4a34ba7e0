package st.suite.android.suitestinstrumentalservice.communication.model;

import java.util.List;

/**
 * getSuggestedElements reads withStructure, hideSuggestedElements reads elements (view _ids).
 */
public class ElementSuggestionRequest extends BasicRequest {
    public boolean withStructure;
    public List<String> elements;
}
