/*
 * Response adding a LabelObj list and a debugMessage string to the BaseResponse fields.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.usermanager.entity.LabelObj;

import java.util.List;

/**
 * 获取所有的标签
 */
public class GetAllLabelsByTypeResp extends BaseResponse {

    public List<LabelObj> LabelObj;

    public String debugMessage;
}
