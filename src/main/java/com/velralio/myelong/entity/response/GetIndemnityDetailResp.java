/*
 * Extends BaseResponse with a single IndemnityRecord for a detail lookup.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.IndemnityRecord;

public class GetIndemnityDetailResp extends BaseResponse {

	public IndemnityRecord record;

}
