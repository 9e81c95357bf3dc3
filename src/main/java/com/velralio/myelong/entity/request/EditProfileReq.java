/*
 * Profile edit request bundling names, sex, contact details, old, new and confirmed passwords,
 * check code, card number, token and a mobile-rebinding flag.
 */
package com.velralio.myelong.entity.request;

import com.velralio.framework.netmid.request.RequestOption;

public class EditProfileReq extends RequestOption {
    public String nickName;
    public String name;
    public String sex;
    public String phoneNo;
    public String email;
    public String oldPassword;
    public String password;
    public String confirmPassword;
    public String checkcode;
    public String cardNo;
    public String accessToken; //修改密码传：陌生人的accessToken

    public boolean isChangeBindingMobile;
}
