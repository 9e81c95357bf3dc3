/*
 * Serializable record of one recommended place: id, title, destination, image URL, description and
 * string labels, plus a favorite count, the current user's favorite flag, and an H5 URL and a
 * share URL.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 发现好去处
 */
public class FindHotelInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    public String findId;

    /**
     * 标题
     */
    public String title;

    /**
     * 目的地
     */
    public String destination;

    /**
     * 流量图片urL
     */
    public String imgUrl;

    /**
     * 描述
     */
    public String description;

    /**
     * 标签
     */
    public List<String> labels;

    public int favoriteNum;

    public boolean isMyFavorites;

    public String h5Url;

    public String shareUrl;

}
