package st.suite.android.suitestinstrumentalservice.exceptions;

/**
 * Thrown when selectors give nothing to build an XPath from.
 */
public class InvalidSelectorsException extends Exception {
}
