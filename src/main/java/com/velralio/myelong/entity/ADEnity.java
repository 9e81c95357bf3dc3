/*
 * Serializable pair of a resource URL and a content string; both public fields start as null.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class ADEnity implements Serializable
{

    private static final long serialVersionUID = 1L;

    /**
     * URL资源
     */
    public String url;

    /**
     * content内容
     */
    public String content;
}
