/*
 * Extends BaseResponse with a post's ReleasedInfo, the poster's CompanionUserInfoVo and an
 * interested flag.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.CompanionUserInfoVo;
import com.velralio.myelong.entity.ReleasedInfo;

public class GetPostDetailResp extends BaseResponse {

	public boolean interested;
	
	public ReleasedInfo releasedInfo;
	
	public CompanionUserInfoVo postUserInfo;
	
}
