/*
 * Response holding one province, as a code and a display name.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

/**
 * 根据中文姓名获取对应中文省份名称响应类
 */
public class ProvinceV2Customer implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 省份代码
     */
    public String provinceCode;
    /**
     * 省份名称
     */
    public String provinceName;
}
