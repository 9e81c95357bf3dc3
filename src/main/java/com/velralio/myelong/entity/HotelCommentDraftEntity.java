/*
 * Serializable draft of a hotel comment: the request object, the hotel name, and three lists for
 * local image paths, per-image upload flags and the results of successful uploads. The constructor
 * gives every field a non-null start. The list setters preserve this by clearing the held list and
 * copying the argument into it, so passing null leaves the list empty instead of null. Getters
 * return the held lists themselves, so changes made through them alter the draft directly. Nothing
 * here keeps the three lists the same length.
 */
package com.velralio.myelong.entity;

import com.velralio.myelong.entity.request.CreateHotelCommentV2Req;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HotelCommentDraftEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private CreateHotelCommentV2Req hotelComment;

	private String hotelName;

	private List<String> images; // 点评照片
	private List<Boolean> isAlreadyUpload; // 是否已经上传到服务器
	private List<HotelCommentImgInfo> commentImgInfos; // 上传成功的返回信息

	/**
	 * Starting values mean a fresh draft can be read and filled without null checks: an empty
	 * request, "" as the name, and three empty ArrayLists.
	 */
	public HotelCommentDraftEntity() {
		hotelComment = new CreateHotelCommentV2Req();
		hotelName = "";
		images = new ArrayList<String>();
		isAlreadyUpload = new ArrayList<Boolean>();
		commentImgInfos = new ArrayList<HotelCommentImgInfo>();
	}

	public CreateHotelCommentV2Req getHotelComment() {
		return hotelComment;
	}

	public String getHotelName() {
		return hotelName;
	}

	/**
	 * Unlike the list setters, this assigns the reference directly, so passing null stores null.
	 */
	public void setHotelComment(CreateHotelCommentV2Req hotelComment) {
		this.hotelComment = hotelComment;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public List<String> getImages() {
		return images;
	}

	/**
	 * The field keeps the same list instance; only its contents are replaced by a copy of the
	 * argument's elements.
	 */
	public void setImages(List<String> images) {
		this.images.clear();
		if (images != null) {
			this.images.addAll(images);
		}
	}

	public List<Boolean> getIsAlreadyUpload() {
		return isAlreadyUpload;
	}

	public void setIsAlreadyUpload(List<Boolean> isAlreadyUpload) {
		this.isAlreadyUpload.clear();
		if (isAlreadyUpload != null) {
			this.isAlreadyUpload.addAll(isAlreadyUpload);
		}
	}

	public List<HotelCommentImgInfo> getCommentImgInfos() {
		return commentImgInfos;
	}

	public void setCommentImgInfos(List<HotelCommentImgInfo> commentImgInfos) {
		this.commentImgInfos.clear();
		if (commentImgInfos != null) {
			this.commentImgInfos.addAll(commentImgInfos);
		}
	}

}
