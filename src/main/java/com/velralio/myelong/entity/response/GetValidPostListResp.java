package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.PostAllInfo;

import java.util.List;

/**
 * 
 * 描述：获取基础岗位列表列表
 *
 */
public class GetValidPostListResp extends BaseResponse{
	/**
     * @property  postAllInfo 基础岗位列表列表
     */
	public List<PostAllInfo> postAllInfo;
}
