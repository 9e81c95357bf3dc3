// Stand-in for the host app's network layer (NetFrameworkError): why a request failed (no
// connection, an I/O error or an HTTP status other than 200).
package com.velralio.framework.net.error;

public class NetFrameworkError extends Exception {
    private static final long serialVersionUID = 1L;

    public NetFrameworkError(String message, Throwable cause) {
        super(message, cause);
    }
}
