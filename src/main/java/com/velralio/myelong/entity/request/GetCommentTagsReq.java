/*
 * Request body asking for one hotel's comment tags by scored tag type.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

import java.io.Serializable;
import java.util.List;

public class GetCommentTagsReq extends RequestOption {
    public String hotelId;
    public List<GetCommentTagsReqItem> tagTypeList;

    /**
     * Unlike the outer class it extends nothing, so it implements Serializable directly.
     */
    public static class GetCommentTagsReqItem implements Serializable {
        public String typeId;
        public double typeScore;
    }
}
