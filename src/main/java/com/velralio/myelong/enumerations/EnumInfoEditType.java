/*
 * Plain int constants rather than an enum, numbering editable profile fields from 0 to 8 with no
 * gaps; each value is distinct, so they work as switch labels, but nothing stops an unrelated int
 * being passed where one is expected.
 */
package com.velralio.myelong.enumerations;

public class EnumInfoEditType {
    public static final int INFO_EDIT_TYPE_PORTRAIT = 0;
    public static final int INFO_EDIT_TYPE_NICK_NAME = 1;
    public static final int INFO_EDIT_TYPE_REAL_NAME = 2;
    public static final int INFO_EDIT_TYPE_SEX = 3;
    public static final int INFO_EDIT_TYPE_BIRTHDAY = 4;
    /**
     * 绑定手机
     */
    public static final int INFO_EDIT_TYPE_BIND_PHONE = 5;
    /**
     * 登录密码
     */
    public static final int INFO_EDIT_TYPE_LOGIN_PWD = 6;
    /**
     * 绑定电邮
     */
    public static final int INFO_EDIT_TYPE_EMAIL = 7;
    /**
     * 现居住地
     */
    public static final int INFO_EDIT_TYPE_LIVING_CITY = 8;
}
