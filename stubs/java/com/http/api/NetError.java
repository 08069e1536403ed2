/* Stand-in for the HTTP library (not served): only the members this app calls. */
package com.http.api;

/** A failed request: HTTP status (or -1 for an IO failure) and a message. */
public class NetError {
    private final int code;
    private final String message;

    public NetError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
