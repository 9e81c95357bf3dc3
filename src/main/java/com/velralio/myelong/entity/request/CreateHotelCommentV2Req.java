package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.myelong.entity.HotelCommentImgInfo;

import java.util.Calendar;
import java.util.List;

public class CreateHotelCommentV2Req extends RequestOption {

    public String Content; // "点评内容"

    public String Title; // 点评标题

    /**
     * Recommend is a plain int and defaults to 0.
     */
    public int Recommend;

    public String HotelId; // "酒店ID"

    public String OrderId; // 订单ID

    public String RoomTypeName; // 客人入住房型名称

    public String RoomNum; // "预订房间数"

    public Calendar CheckinDate; // "入住日期"

    public String NickName; // 昵称

    public String Ip; // "来源IP"

    public String DeviceId; // "设备号"

    public String CardNo; // "用户卡号"

    public String RoomTypeId; // "房型ID"

    public CommentScore commentScore; //点评评分

    public List<HotelCommentImgInfo> ImgList; //图片信息

    public String businessType; //业务类型
    
    /**
     * isAttachOrder defaults to false unless set.
     */
    public boolean isAttachOrder; //是否挂订单

    /**
     * travelType is a nullable Integer, unlike the int fields, so it stays null unless chosen.
     */
    public Integer travelType;//1.娱乐子；，2.职业人，3.客，4.士 5.宝妈 6.其他
}
