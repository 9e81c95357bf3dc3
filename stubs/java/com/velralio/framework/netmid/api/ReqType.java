// Stand-in for the host app's network layer (ReqType): the HTTP method of a call. JAVA_GET sends
// the request JSON as one URL-encoded query parameter, the others send it as a JSON body.
package com.velralio.framework.netmid.api;

public enum ReqType {
    JAVA_GET("GET"),
    JAVA_POST_BODY("POST"),
    JAVA_PUT("PUT"),
    JAVA_DELETE("DELETE");

    private final String method;

    ReqType(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
