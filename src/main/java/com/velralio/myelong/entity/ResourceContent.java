/*
 * A content record tied to a page, position, channel and product line, holding text to show and a
 * jump link.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class ResourceContent implements Serializable {
    private static final long serialVersionUID = 1L;
    public int           id;
    public int           operator;
    public String        page;
    public String        positionId;
    public String        channel;
    public String        productLine;
    public String        content;
    public String        jumpLink;
}
