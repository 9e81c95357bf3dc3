/*
 * Extends BaseResponse with a list of InterestedInfo entries and a CompanionQueryResult returned
 * alongside them in the same response.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.CompanionQueryResult;
import com.velralio.myelong.entity.InterestedInfo;

import java.util.List;

public class GetInterestedInfoResp extends BaseResponse {

	public List<InterestedInfo> interestedInfo;
	
	public CompanionQueryResult companionQueryResult;
	
}
