/*
 * Serializable record of one member service entry with no logic. Every field is public and read or
 * written directly; ints start at 0, needLogin at false and the strings at null.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;

/**
 * 会员服务信息
 */
public class MemberServiceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 跳转方式
     * 1:网页 2:app内模块
     */
    public int jumpType;

    /**
     * 服务内容
     */
    public String content;

    /**
     * 内容标签
     */
    public String ch;

    /**
     * 内容描述
     */
    public String tip;

    /**
     * 目标url
     * 以jumpType区分
     */
    public String targetUrl;

    /**
     * 服务类型
     */
    public int serviceType;

    /**
     * 是否需要登录
     */
    public boolean needLogin;

    /**
     * 参数，如需要传参
     */
    public String params;

    /**
     * 站位标识符
     */
    public String pointLocation;
}
