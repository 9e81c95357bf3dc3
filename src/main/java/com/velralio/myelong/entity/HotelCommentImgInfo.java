/*
 * Serializable holder for one uploaded comment image: its id and its list of size-specific URL
 * items.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.List;

public class HotelCommentImgInfo implements Serializable {

	public String ImageId;
	public List<HotelCommentImgUrlItem> SpecificationImages;

}
