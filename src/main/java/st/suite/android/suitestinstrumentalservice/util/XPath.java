/*
 * Turns a selector object into an XPath expression string for searching the generated view tree
 * XML. The Builder constructor collects fragments in a fixed order: the base path first, then one
 * bracketed predicate for each selector that is set. ElementBuilder turns key-value pairs into one
 * predicate joined by "and" or "or". build() concatenates the fragments into an immutable XPath.
 * Quoted values in the raw path and every predicate value are passed through the shared
 * encodeStringValue helper.
 */
package st.suite.android.suitestinstrumentalservice.util;

import android.graphics.Point;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import st.suite.android.suitestinstrumentalservice.communication.model.AdminCommand;
import st.suite.android.suitestinstrumentalservice.view_util.GenerateXmlViewTree;

/**
 * Immutable holder whose string form is the finished expression.
 */
public class XPath {

    private final String xPath;

    private XPath(String path) {
        this.xPath = path;
    }

    @Override
    public String toString() {
        return xPath;
    }

    public static class Builder {

        /**
         * Matches key="value" pairs whose value uses only letters, digits, spaces, dots, commas,
         * underscores and parentheses; other pairs are silently skipped.
         */
        private static final Pattern ATTRIBUTE_KEY_VALUE =
            Pattern.compile("([a-zA-Z0-9_]+)=\"([\\., _a-zA-Z0-9\\(\\)]+)\"");
        /**
         * Non-greedy, so each pair of quotes is matched separately.
         */
        private static final Pattern VALUE_INSIDE_DOUBLE_QUOTES = Pattern.compile("\"(.*?)\"");

        public static final String DEFAULT_XPATH = "//*";

        private final List<String> elements = new ArrayList<>();

        /**
         * The order of the checks below sets the order of predicates in the final expression.
         */
        public Builder(AdminCommand.Selectors selectors) throws UnsupportedEncodingException {
            String rawXpath = DEFAULT_XPATH;
            // A null or empty xpath falls back to DEFAULT_XPATH, which matches every element.
            if (!TextUtils.isEmpty(selectors.xpath)) {
                rawXpath = selectors.xpath;
                Matcher matcher = VALUE_INSIDE_DOUBLE_QUOTES.matcher(rawXpath);
                // The matcher scans the original string and the result is assembled in a
                // separate buffer, so its positions do not shift.
                StringBuffer encodedXpath = new StringBuffer();
                while (matcher.find()) {
                    String valueInsideDoubleQuotes = matcher.group(1);
                    if (valueInsideDoubleQuotes == null) {
                        continue;
                    }
                    // Only the value inside the matched quotes is substituted.
                    matcher.appendReplacement(encodedXpath, Matcher.quoteReplacement(
                        "\"" + st.suite.android.suitestinstrumentalservice.view_util.Util.encodeStringValue(valueInsideDoubleQuotes) + "\""
                    ));
                }
                // Copies the text after the last quoted value, or the whole path if nothing
                // matched.
                matcher.appendTail(encodedXpath);
                rawXpath = encodedXpath.toString();
            }
            elements.add(rawXpath);
            if (selectors.attributes != null) {
                // For example, id="btn" text="OK" becomes one predicate [@id='btn' and
                // @text='OK'], with values encoded and pair order set by the map.
                Matcher matcher = ATTRIBUTE_KEY_VALUE.matcher(selectors.attributes);
                boolean found = false;
                ElementBuilder elementBuilder = new ElementBuilder();
                while (matcher.find()) {
                    elementBuilder.append(matcher.group(1), matcher.group(2));
                    found = true;
                }
                // If no pair matched, no predicate is added.
                if (found) {
                    elements.add(elementBuilder.build(ElementBuilder.Operator.AND));
                }
            }
            if (selectors.position != null) {
                // An unparsable position yields null and adds no predicate.
                Point point = AdminCommand.Selectors.parsePointValue(selectors.position);
                if (point != null) {
                    ElementBuilder elementBuilder = new ElementBuilder();
                    elementBuilder.append(GenerateXmlViewTree.Attribute.LEFT.xml(),
                                          String.valueOf(point.x));
                    elementBuilder.append(GenerateXmlViewTree.Attribute.TOP.xml(),
                                          String.valueOf(point.y));
                    elements.add(elementBuilder.build(ElementBuilder.Operator.AND));
                }
            }
            if (selectors.size != null) {
                Point point = AdminCommand.Selectors.parsePointValue(selectors.size);
                if (point != null) {
                    ElementBuilder elementBuilder = new ElementBuilder();
                    elementBuilder.append(GenerateXmlViewTree.Attribute.WIDTH.xml(),
                                          String.valueOf(point.x));
                    elementBuilder.append(GenerateXmlViewTree.Attribute.HEIGHT.xml(),
                                          String.valueOf(point.y));
                    elements.add(elementBuilder.build(ElementBuilder.Operator.AND));
                }
            }
            // OR, so an element matches when either its text color or its background color equals
            // the value.
            if (selectors.color != null) {
                String rgba = ColorParser.getRGBA(selectors.color);
                if (rgba != null) {
                    ElementBuilder elementBuilder = new ElementBuilder();
                    elementBuilder.append(GenerateXmlViewTree.Attribute.COLOR.xml(), rgba);
                    elementBuilder.append(GenerateXmlViewTree.Attribute.BACKGROUND_COLOR.xml(), rgba);
                    elements.add(elementBuilder.build(ElementBuilder.Operator.OR));
                }
            }
            if (selectors.text != null) {
                ElementBuilder elementBuilder = new ElementBuilder();
                elementBuilder.append(GenerateXmlViewTree.Attribute.TEXT.xml(), selectors.text);
                elements.add(elementBuilder.build(ElementBuilder.Operator.AND));
            }
            if (selectors.video) {
                // Requires a nonzero video duration attribute.
                elements.add("[@" + GenerateXmlViewTree.Attribute.VIDEO_DURATION.xml() + "!=0]");
            }
            if (selectors.active) {
                ElementBuilder elementBuilder = new ElementBuilder();
                elementBuilder.append(GenerateXmlViewTree.Attribute.HAS_FOCUS.xml(), "true");
                elements.add(elementBuilder.build(ElementBuilder.Operator.AND));
            }
            if (selectors.handle != null) {
                ElementBuilder elementBuilder = new ElementBuilder();
                elementBuilder.append(GenerateXmlViewTree.Attribute.HANDLE.xml(), selectors.handle);
                elements.add(elementBuilder.build(ElementBuilder.Operator.AND));
            }
        }

        public XPath build() {
            StringBuilder builder = new StringBuilder();
            for (String element : elements) {
                builder.append(element);
            }
            return new XPath(builder.toString());
        }

        /**
         * Uses a HashMap, so a repeated key overwrites the earlier value and pairs come out in no
         * fixed order.
         */
        private static class ElementBuilder {

            private final Map<String, String> parts = new HashMap<>();

            public void append(String key, String value) {
                parts.put(key, value);
            }

            public String build(Operator operator) throws UnsupportedEncodingException {
                if (parts.size() == 0) {
                    return "";
                }
                StringBuilder builder = new StringBuilder("[");
                // Lowercasing the enum name gives " and " or " or ", which the trailing delete
                // removes once.
                String operatorName = " " + operator.name().toLowerCase() + " ";
                for (Map.Entry<String, String> entry : parts.entrySet()) {
                    builder.append("@");
                    builder.append(entry.getKey());
                    builder.append("='");
                    builder.append(st.suite.android.suitestinstrumentalservice.view_util.Util.encodeStringValue(entry.getValue()));
                    builder.append("'");
                    builder.append(operatorName);
                }
                // drop the trailing operator
                builder.delete(builder.length() - operatorName.length(), builder.length());
                return builder.append("]").toString();
            }

            public enum Operator {
                AND, OR
            }
        }
    }
}
