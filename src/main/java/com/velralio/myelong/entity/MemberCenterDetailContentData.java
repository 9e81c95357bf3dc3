package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * One entry of the member centre's scrolling content list.
 */
public class MemberCenterDetailContentData implements Serializable {
    private static final long serialVersionUID = 1L;
}
