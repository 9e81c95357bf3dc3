package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

import java.util.Date;

public class GetValidPostListReq extends RequestOption {
    public int pageNo;//页码

    public int pageSize;//页大小

    public String topicId;//话题ID

    public String city;//城市

    public Date arriveDate;//入住日期

    public Date leaveDate; //离店日期

    public int sortType = 0;//排序类型 最新获取默认值0，附近获取 1，距离排序2，时间排序

    /**
     * postSex starts at 2, meaning no restriction, since the int default 0 would mean male.
     */
    public int postSex = 2;//性别0男 1女2不限

    public String cardNo;

    public int postMemberLevel = 0;//会员等级0不限，1普通用户，2城市委员，3业际联盟,4 SVIP

    public boolean sameTravel = false;//同行圈不传
}
