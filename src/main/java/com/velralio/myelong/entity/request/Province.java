/*
 * Serializable pair of a province code and a province name.
 */
package com.velralio.myelong.entity.request;

import java.io.Serializable;

public class Province implements Serializable {

    public String provinceCode;//省份代码

    public String provinceName;//省份名称
}
