/*
 * Carries a user profile reply as public fields that are read and written directly, with no
 * accessors or logic: contact details, card number, level, images, home city and two label lists.
 */
package com.velralio.myelong.entity.response;

import com.velralio.framework.netmid.response.BaseResponse;
import com.velralio.myelong.usermanager.entity.LabelObj;
import com.velralio.myelong.usermanager.entity.UserImage;

import java.util.List;

public class GetUserInfoByCardNoResp extends BaseResponse {
    public byte Level;

    public String Sex;

    public String Birthday;

    public String Email;

    public String Name;

    public String PhoneNo;

    /**
     * Held as a long, while Level is a byte that can only hold -128 to 127.
     */
    public long CardNo;

    public String ImageUrl;

    public List<UserImage> imageInfoList;

    public String Proxy;

    public String NickName;

    public int UserId;

    public String residentCity;//常住地城市

    public List<LabelObj> occupationInfo;   //常用标签

    public List<LabelObj> interestInfo; //爱好标签

    public String debugMessage;
}
