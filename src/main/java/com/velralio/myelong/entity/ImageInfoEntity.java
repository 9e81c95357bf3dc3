/*
 * Serializable description of an image to upload: a size, a Chinese name, a type code, an upload
 * path and a local path, each with a plain getter and setter. toString prints all five fields for
 * logging.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class ImageInfoEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int imageSize;

	/**
	 * Starts as "" rather than null, unlike the two path fields, so callers can use the name
	 * without a null check until it is set to null explicitly.
	 */
	private String imageNameCn = "";

	private int imageType;

	private String uploadImagePath;

	private String imagePath;

	public int getImageSize() {
		return imageSize;
	}

	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}

	public String getImageNameCn() {
		return imageNameCn;
	}

	public void setImageNameCn(String imageNameCn) {
		this.imageNameCn = imageNameCn;
	}

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public String getUploadImagePath() {
		return uploadImagePath;
	}

	public void setUploadImagePath(String uploadImagePath) {
		this.uploadImagePath = uploadImagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	@Override
	public String toString() {
		// Null paths print as "null", because Java string concatenation turns a null reference
		// into that text.
		return "ImageInfoEntity [imageSize=" + imageSize + ", imageNameCn="
				+ imageNameCn + ", imageType=" + imageType
				+ ", uploadImagePath=" + uploadImagePath + ", imagePath="
				+ imagePath + "]";
	}

}
