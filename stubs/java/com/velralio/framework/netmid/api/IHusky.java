// Stand-in for the host app's network layer (IHusky): one server call, i.e. its name, the URL
// prefix it is sent to, its method and queue level. The URL is getUrl() + getName().
package com.velralio.framework.netmid.api;

public interface IHusky {
    String getName();

    String getUrl();

    ReqType getType();

    int getQueneLev();
}
