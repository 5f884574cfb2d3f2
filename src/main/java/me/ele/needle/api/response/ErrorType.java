package me.ele.needle.api.response;

/**
 * The kinds of failure a plugin reports to the page; getErrorType() is the value the page receives.
 */
public enum ErrorType {
    ERROR_TYPE_UNKNOWN("UNKNOWN"),
    ERROR_TYPE_PLUGIN("PLUGIN_ERROR"),
    ERROR_TYPE_PLUGIN_NOT_FOUND("PLUGIN_NOT_FOUND"),
    ERROR_TYPE_BAD_REQUEST("BAD_REQUEST"),
    ERROR_TYPE_UNAUTHORIZED("UNAUTHORIZED");

    private final String errorType;

    ErrorType(String errorType) {
        this.errorType = errorType;
    }

    public String getErrorType() {
        return errorType;
    }
}
