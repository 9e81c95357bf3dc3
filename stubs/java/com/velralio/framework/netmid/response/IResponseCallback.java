// Stand-in for the host app's network layer (IResponseCallback): what a caller of
// RequestExecutor hears about its request. onTaskReady and onTaskDoing run on the calling thread
// when the request is sent; onTaskPost, onTaskError, onTaskTimeoutMessage and onTaskCancel run on
// the main thread.
package com.velralio.framework.netmid.response;

import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;

public interface IResponseCallback {
    void onTaskReady(ElongRequest request);

    void onTaskDoing(ElongRequest request);

    void onTaskPost(ElongRequest request, IResponse<?> response);

    void onTaskError(ElongRequest request, NetFrameworkError error);

    void onTaskCancel(ElongRequest request);

    void onTaskTimeoutMessage(ElongRequest request);
}
