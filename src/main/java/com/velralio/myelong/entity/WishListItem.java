/*
 * One wish list entry: id, title, privacy flag as a short, description, hotel count as text, image
 * address.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class WishListItem implements Serializable {
    
    public long wishListId;
    public String title;
    public short isPrivate;
    public String desc;
    public String hotelCount;
    public String imageUrl;
}
