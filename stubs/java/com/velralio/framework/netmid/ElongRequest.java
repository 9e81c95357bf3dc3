// Stand-in for the host app's network layer (ElongRequest): one request in flight, made by
// RequestExecutor. getRequestOption() returns the very object the caller sent.
package com.velralio.framework.netmid;

import com.velralio.framework.netmid.request.RequestOption;

import java.net.HttpURLConnection;

public class ElongRequest {
    private final RequestOption requestOption;
    private final boolean showDialog;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    ElongRequest(RequestOption requestOption, boolean showDialog) {
        this.requestOption = requestOption;
        this.showDialog = showDialog;
    }

    public RequestOption getRequestOption() {
        return requestOption;
    }

    /** Whether the caller shows a loading dialog while this request runs. */
    public boolean isShowDialog() {
        return showDialog;
    }

    /**
     * Stops the request: its callback then gets onTaskCancel (on the main thread) and no reply or
     * error.
     */
    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void setConnection(HttpURLConnection connection) {
        this.connection = connection;
    }
}
