/*
 * Extends BaseResponse with a list of ReleasedInfo posts and the CompanionQueryResult that comes
 * with the same query.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.CompanionQueryResult;
import com.velralio.myelong.entity.ReleasedInfo;

import java.util.List;

public class GetReleasedInfoResp extends BaseResponse {
	
	public List<ReleasedInfo> releasedInfo;
	
	public CompanionQueryResult companionQueryResult;
	
}
