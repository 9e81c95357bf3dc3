/*
 * Groups images under one bucket name, with a count kept separately from the list.
 */
package com.velralio.myelong.entity;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;

}
