/*
 * Request with no fields of its own beyond the inherited request options.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class GetCityReq extends RequestOption {
}
