/*
 * Holds one banner's settings as public fields: interval, URL and parameters, jump point, link,
 * jump type and a login-required flag. It has no behavior.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;

public class BannerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int intervals;

    public String ch;

    public String url;

    /**
     * 运营平台:配置的各个跳转点
     */
    public String pointLocation;

    /**
     * 运营平台自己维护的是否需要登陆
     */
    public boolean needLogin;

    public String urlParams;

    public String activityName;

    public String link;

    public int jumpType;
}
