/*
 * Serializable pair of image name strings, one min and one max variant, held as public fields.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

/**
 * 描述：图片实体
 */
public class IndemnityImage implements Serializable {
    private static final long serialVersionUID = 1L;
    public String minImageName;
    public String maxImageName;

}
