/*
 * Browse history deletion request: a card number, a list of object ids, a business line code and a
 * clear-all flag.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

import java.util.List;

public class DeleteMemBrowseHistoryReq extends RequestOption {
    private static final long serialVersionUID = 1L;
    public long cardNo; //"卡号"

    public List<String> objectIds; //"要删除的浏览历史业务对象ID列表"

    public int businessLine; // "酒店业务线编码"

    public boolean clearAll; // "是否清空历史"
}
