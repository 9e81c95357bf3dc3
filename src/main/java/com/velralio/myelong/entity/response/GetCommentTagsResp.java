/*
 * Comment tags grouped by tag type: each CommentTagInfo in commentTagList names one type and lists
 * its tags.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;
import java.util.List;

public class GetCommentTagsResp implements Serializable {
    private static final long serialVersionUID = 1L;
    public boolean IsError;
    public String	ErrorCode;
    public String	ErrorMessage;
    public List<CommentTagInfo> commentTagList;
    
    /**
     * Each tag keeps a typeId that links it back to a tag type id like those sent in the request.
     */
    public static class CommentTagItem implements Serializable{
        public String tagId;
        public String tagName;
        public String typeId;
    }
    public static class CommentTagInfo implements Serializable{
        public String tagTypeName;
        public List<CommentTagItem> tagList;
    }
}
