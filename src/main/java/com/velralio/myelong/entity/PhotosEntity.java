/*
 * Serializable photo item: title, description and image URL as public strings.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class PhotosEntity implements Serializable{

    public String title;
    public String desc;
    public String imgUrl;
}
