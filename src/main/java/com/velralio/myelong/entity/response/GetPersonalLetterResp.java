/*
 * Response extending BaseResponse with a list of BaseMessageBox entries in
 * publicNumberUnreadCountList.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.BaseMessageBox;

import java.util.List;

public class GetPersonalLetterResp extends BaseResponse {
    public List<BaseMessageBox> publicNumberUnreadCountList;
}
