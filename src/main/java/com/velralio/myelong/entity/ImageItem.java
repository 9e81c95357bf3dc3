/*
 * One selectable image with its id and its thumbnail and full paths; it starts unselected.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String imageId;

	public String thumbnailPath;

	public String imagePath;

	public boolean isSelected = false;
}
