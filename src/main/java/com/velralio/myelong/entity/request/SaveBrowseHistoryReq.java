/*
 * Request carrying a cardholder id, held as a String, and a list of BrowseHistoryIndex entries to
 * be saved as browse records.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.myelong.entity.others.BrowseHistoryIndex;

import java.util.List;

/**
 * 保存浏览记录参数
 */
public class SaveBrowseHistoryReq extends RequestOption {
    private static final long serialVersionUID = 1L;

    // 持卡人ID
    public String cardNo;
    // 浏览记录对象集合
    public List<BrowseHistoryIndex> objectInfos;

}
