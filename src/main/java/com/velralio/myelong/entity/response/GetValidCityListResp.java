package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.entity.CityTravelDate;

import java.util.List;

/**
 * 
 * 描述：获取接口，查询基础数据
 *
 */
public class GetValidCityListResp extends BaseResponse{

    /**
     * @property  cityTravel	旅游口岸城市列表数据
     */
	public List<CityTravelDate> cityTravel;
	
}
