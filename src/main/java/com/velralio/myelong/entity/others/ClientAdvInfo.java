/*
 * One client advertisement: picture URL, jump link, a jump type that defaults to 1, a dimension
 * string and a page type.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;

public class ClientAdvInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String picUrl;
    public int jumpType = 1;
    /**
     * Adroid 跳转Link
     */
    public String jumpLink;

    /**
     * 宽·高
     */
    public String dimension;

    public int pageType;
}
