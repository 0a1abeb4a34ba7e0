/*
 * Runs an XPath expression against an XML string through XPathUtil and picks one matching element,
 * returning that element's _ID attribute. find(expression, index) first calls the package-level
 * find(expression), which keeps only element nodes and returns null when none remain. The chosen
 * element, or the expression exception, is kept in fields and read back through getFoundElement.
 * Each call to find fires exactly one of the three subclass callbacks.
 */
package st.suite.android.suitestinstrumentalservice.util;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import st.suite.android.suitestinstrumentalservice.view_util.GenerateXmlViewTree;

public abstract class AbstractFindElementsByXPath {
    private final String xml;

    private Element foundElement;
    private XPathExpressionException foundException;

    protected AbstractFindElementsByXPath(String xml) {
        this.xml = xml;
    }

    /**
     * Returns the _ID attribute of the match at zero-based matchIndex, or null. Example: with
     * three matches, matchIndex 1 picks the second one, while matchIndex 3 or a negative index
     * runs the loop to its end and fires onElementNotFound.
     */
    public String find(String xpathExpression, int matchIndex) {
        Log.debug("find() run.");
        List<Element> nodes;

        try {
            nodes = find(xpathExpression);
        } catch (XPathExpressionException e) {
            foundException = e;
            onXPathExpressionException(e);
            return null;
        }

        if (nodes == null) {
            Log.debug("Element not found, nodeList is null.");
            onElementNotFound();
            return null;
        }

        // The focus query ignores matchIndex; nodes is never empty here, because find returns null
        // instead of an empty list.
        if ("//*[@hasFocus='true']".equals(xpathExpression) && nodes.size() > 0) {
            // When several nodes report focus, only the last one is selected.
            foundElement = nodes.get(nodes.size() - 1);
            onElementFound(foundElement, nodes.size());
            return foundElement.getAttribute(GenerateXmlViewTree.Attribute._ID.xml());

        } else {
            int i = 0;
            for (Element foundNode : nodes) {
                if (i++ == matchIndex) {
                    foundElement = foundNode;
                    onElementFound(foundNode, nodes.size());
                    return foundNode.getAttribute(GenerateXmlViewTree.Attribute._ID.xml());
                }
            }
            onElementNotFound();
        }
        return null;
    }

    List<Element> find(String xpathExpression) throws XPathExpressionException {
        NodeList nodeList = XPathUtil.findElementsByXPath(xml, xpathExpression);
        if(nodeList == null) {
            return null;
        }

        List<Element> nodes = new ArrayList<>();
        Log.debug("Elements found : " + nodeList.getLength());
        for(int i = 0; i < nodeList.getLength(); i++) {
            Node node = nodeList.item(i);
            Log.debug("node type: " + node.getNodeType());
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                nodes.add((Element) node);
            }
        }
        // A list left empty, for example because the query matched only attributes or text nodes,
        // becomes null so callers treat it as not found.
        return nodes.size() == 0 ? null : nodes;
    }


    public abstract void onElementFound(Element soughtNode, int foundCount);

    public abstract void onElementNotFound();

    public abstract void onXPathExpressionException(XPathExpressionException e);

    /**
     * Neither field is cleared by find, so after an expression error this keeps throwing on later
     * calls, and after a not-found result it still returns the element from an earlier match, or
     * null.
     */
    public Element getFoundElement() throws XPathExpressionException {
        if (foundException != null) {
            throw foundException;
        }
        return foundElement;
    }
}
