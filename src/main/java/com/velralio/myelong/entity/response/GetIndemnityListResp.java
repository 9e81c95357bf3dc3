/*
 * Extends BaseResponse with a list of IndemnityRecord entries for a list query.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.IndemnityRecord;

import java.util.List;

public class GetIndemnityListResp extends BaseResponse {

	public List<IndemnityRecord> records;

}
