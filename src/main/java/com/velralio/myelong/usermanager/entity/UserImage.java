package com.velralio.myelong.usermanager.entity;

import java.io.Serializable;

/** One photo of the member's profile: the large and the small image URL. */
public class UserImage implements Serializable {
    private static final long serialVersionUID = 1L;

    public String maxImgUrl;
    public String minImgUrl;
}
