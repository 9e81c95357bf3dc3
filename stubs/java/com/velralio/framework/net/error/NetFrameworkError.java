// Stand-in for the host app's network layer (NetFrameworkError): why a request failed (no
// connection, an I/O error or an HTTP status other than 200).
package com.velralio.framework.net.error;

public class NetFrameworkError extends Exception {
    private static final long serialVersionUID = 1L;

    /** HTTP status of the reply, or 0 when no reply came. */
    private final int statusCode;

    public NetFrameworkError(String message, int statusCode, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
