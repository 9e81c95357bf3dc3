package com.velralio.myelong.entity.others;

/**
 * A web page to share: its link, title, description and the drawable shown as its picture.
 */
public class ShareUrlText {

    public String link;

    public String title;

    public String desc;

    public int imgId;
}
