/*
 * Runs XPath queries against view tree XML held in a string, returning one element or a node list.
 * Both entry points go through XPathEvaluator, which parses the source anew on every call. An
 * integer helper reads view attributes from a found element.
 */
package st.suite.android.suitestinstrumentalservice.util;

import java.io.StringReader;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import st.suite.android.suitestinstrumentalservice.view_util.GenerateXmlViewTree;

public class XPathUtil {

    /**
     * One factory is shared; each evaluation gets its own XPath object from it.
     */
    private static XPathFactory factory = XPathFactory.newInstance();

    public static Element findElementByXPath(String source, String xPath)
            throws XPathExpressionException {
        return new XPathEvaluator<Element>().evaluate(xPath, source, XPathConstants.NODE);
    }

    public static NodeList findElementsByXPath(String source, String xPath)
            throws XPathExpressionException {
        return new XPathEvaluator<NodeList>().evaluate(xPath, source, XPathConstants.NODESET);
    }

    public static int getIntAttributeFromElement(Element element, GenerateXmlViewTree.Attribute attribute) {
        // A missing attribute reads as an empty string under DOM, so parseInt throws
        // NumberFormatException.
        return Integer.parseInt(element.getAttribute(attribute.xml()));
    }

    private static class XPathEvaluator<RESULT> {

        /**
         * The cast is unchecked: callers must pair RESULT with the matching QName, such as Element
         * with NODE.
         */
        @SuppressWarnings("unchecked")
        RESULT evaluate(String xPath, String source, QName name) throws XPathExpressionException {
            javax.xml.xpath.XPath expression = XPathUtil.factory.newXPath();
            try {
                return (RESULT) expression.evaluate(xPath, new InputSource(new StringReader(source)), name);
            } catch (XPathExpressionException e) {
                // Logs the failure, then rethrows it to the caller.
                Log.error("Exception while look up root view tree by xpath.", e);
                throw e;
            }
        }
    }
}
