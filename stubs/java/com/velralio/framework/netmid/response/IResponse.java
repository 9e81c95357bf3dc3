// Stand-in for the host app's network layer (IResponse): the reply handed to onTaskPost.
package com.velralio.framework.netmid.response;

public interface IResponse<T> {
    T getContent();
}
