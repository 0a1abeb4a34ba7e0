/*
 * Extends the single-element finder to return all matches at once. findAll reuses the inherited
 * find(expression) and hands the element list, a not-found signal or the expression exception to
 * one of three subclass callbacks that build a RESULT. The single-element callbacks are final
 * no-ops here. The built value is stored, and findAll returns this so getResult can be chained.
 */
package st.suite.android.suitestinstrumentalservice.util;

import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;

public abstract class AbstractFindMultipleElementsByXPath<RESULT> extends AbstractFindElementsByXPath {
    private RESULT result;

    public AbstractFindMultipleElementsByXPath(String xml) {
        super(xml);
    }

    @Override
    public final void onElementFound(Element soughtNode, int foundCount) {
        // not used here
    }

    @Override
    public final void onElementNotFound() {
        // not used here
    }

    public abstract RESULT onElementsFound(List<Element> nodeList);

    public abstract RESULT onElementsNotFound();

    @Override
    public final void onXPathExpressionException(XPathExpressionException e) {
        // not used here
    }

    public abstract RESULT onElementsXPathExpressionException(XPathExpressionException e);


    /**
     * Unlike the parent's find(expression, index), this does not set the stored element or
     * exception, so getFoundElement reflects only earlier single-element calls.
     */
    public AbstractFindMultipleElementsByXPath<RESULT> findAll(String xpathExpression) {
        Log.debug("findAll() run.");
        List<Element> nodes;

        try {
            nodes = find(xpathExpression);
        } catch (XPathExpressionException e) {
            result = onElementsXPathExpressionException(e);
            return this;
        }

        if (nodes == null) {
            Log.debug("Element not found, nodeList is null.");
            result = onElementsNotFound();
            return this;
        }

        Log.debug("Found elements: " + nodes.size());

        // nodes is non-empty here, since find returns null rather than an empty list.
        result = onElementsFound(nodes);
        return this;
    }

    public RESULT getResult() {
        return result;
    }

}
