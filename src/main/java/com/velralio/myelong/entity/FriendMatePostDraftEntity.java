package com.velralio.myelong.entity;

import java.util.List;

/**
 * A post being written, kept as JSON in the local cache until it is sent.
 */
public class FriendMatePostDraftEntity {

    private String postContent;
    private List<String> images;

    public String getPostContent() {
        return postContent;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
