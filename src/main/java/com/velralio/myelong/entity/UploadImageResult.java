/*
 * Result of an image upload, holding two image strings, minImg and maxImg.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class UploadImageResult implements Serializable {
	public String minImg;
	public String maxImg;
}
