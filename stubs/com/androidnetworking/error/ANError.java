// Stand-in for Fast Android Networking's ANError.
package com.androidnetworking.error;

/**
 * A failed request: its message gives the HTTP code and body, or the IO or parse error.
 */
public class ANError extends Exception {

    /**
     * Only a message and cause here; the library's ANError also has getErrorCode and getErrorBody.
     */
    private static final long serialVersionUID = 1L;

    /** Creates an error with the given description. */
    public ANError(String message) {
        super(message);
    }

    /** Creates an error with the given description and cause. */
    public ANError(String message, Throwable cause) {
        super(message, cause);
    }
}
