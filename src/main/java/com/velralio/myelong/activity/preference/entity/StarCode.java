/*
 * Pairs a star code type with its display description. The constructor takes the description first
 * and the type second.
 */
package com.velralio.myelong.activity.preference.entity;

import java.io.Serializable;

/**
 * @description 酒店品牌类型
 */

public class StarCode implements Serializable {
    public String starCodeType;
    public String starCodeDesc;

    public StarCode(String starCodeDesc, String starCodeType) {
        this.starCodeType = starCodeType;
        this.starCodeDesc = starCodeDesc;
    }
}
