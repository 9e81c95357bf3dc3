/*
 * Request carrying a user's profile fields: sex, registration time, member level, name, avatar
 * URL, nickname and card number.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

import java.util.Date;

public class CompanionUserInfoReq extends RequestOption {
    public int sex;//性别

    public Date registerTime;//注册时间

    public int memberLevel;//会员等级

    public String name;//名字

    public String faceUrl;//头像地址

    public String nickName;//昵称

    public String cardNo;//卡号
}
