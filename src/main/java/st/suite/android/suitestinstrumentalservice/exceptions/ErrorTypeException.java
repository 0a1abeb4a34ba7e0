package st.suite.android.suitestinstrumentalservice.exceptions;

import st.suite.android.suitestinstrumentalservice.communication.model.response.BasicResponse;

/**
 * Error type exception.
 */
public class ErrorTypeException extends Exception {

    /**
     * Carries a response error type, so a caught exception can be turned back into a BasicResponse
     * error by its catcher.
     */
    private final BasicResponse.ErrorType errorType;

    /**
     * Constructor.
     *
     * @param errorType Error type.
     */
    public ErrorTypeException(final BasicResponse.ErrorType errorType) {
        this.errorType = errorType;
    }

    /**
     * Get error type.
     *
     * @return Error type.
     */
    public BasicResponse.ErrorType getErrorType() {
        return errorType;
    }
}
