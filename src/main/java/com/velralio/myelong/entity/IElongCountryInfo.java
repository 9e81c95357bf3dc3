/*
 * Country entry with code, Chinese and English names, a three-letter code and a full pinyin
 * spelling, reached through plain getters and setters. It implements Comparable so that country
 * lists sort by the first letter of their pinyin.
 */
package com.velralio.myelong.entity;

import com.velralio.myelong.utils.StringUtils;

import java.io.Serializable;

/**
 * 国家
 * 
 */
public class IElongCountryInfo implements Serializable,Comparable<IElongCountryInfo> {
    /**
     * The fields start with capital letters; the getter and setter names are what bean-based tools
     * see.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 国家编码
     */
    private String  CountryCode;

    /**
     * 国家
     */
    private String  CountryName;

    /**
     * 国家英文
     */
    private String  CountryNameEn;

    /**
     * 国家三字码
     */
    private String  CountryThreeSign;
    
    /**
     * 全拼音
     */
    private String FullSpellPinyin;

    /**
     * 国家编码
     */
    public String getCountryCode() {
        return this.CountryCode;
    }

    /**
     * 国家编码
     */
    public void setCountryCode(String CountryCode) {
        this.CountryCode = CountryCode;
    }

    /**
     * 国家
     */
    public String getCountryName() {
        return this.CountryName;
    }

    /**
     * 国家
     */
    public void setCountryName(String CountryName) {
        this.CountryName = CountryName;
    }

    /**
     * 国家英文
     */
    public String getCountryNameEn() {
        return this.CountryNameEn;
    }

    /**
     * 国家英文
     */
    public void setCountryNameEn(String CountryNameEn) {
        this.CountryNameEn = CountryNameEn;
    }

    /**
     * 国家三字码
     */
    public String getCountryThreeSign() {
        return this.CountryThreeSign;
    }

    /**
     * 国家三字码
     */
    public void setCountryThreeSign(String CountryThreeSign) {
        this.CountryThreeSign = CountryThreeSign;
    }

	/**
	 * The pinyin is the only field that compareTo reads, so changing it alters the sort position.
	 */
	public String getFullSpellPinyin() {
		return FullSpellPinyin;
	}

	public void setFullSpellPinyin(String fullSpellPinyin) {
		FullSpellPinyin = fullSpellPinyin;
	}

	/**
	 * Compares only the uppercased first letter of each pinyin. For example, "Zhongguo" against
	 * "riben" compares 'Z' with 'R' and returns 8, so this item sorts after. "Riben" and "Ruidian"
	 * compare as 0, so they stay in input order under a stable sort such as Collections.sort. An
	 * empty pinyin sorts before a non-empty one, two empty pinyins compare as equal, and a null
	 * other returns 1.
	 */
	@Override
	public int compareTo(IElongCountryInfo other) {
		if (null != other) {
			String otherFullSpellPinyin = other.getFullSpellPinyin();
			
			if (StringUtils.isNotEmpty(this.FullSpellPinyin) 
				&& StringUtils.isNotEmpty(otherFullSpellPinyin)) {
				// substring(0, 1) needs at least one character, which the isNotEmpty checks above
				// are relied on to ensure.
				return this.FullSpellPinyin.substring(0, 1).toUpperCase().compareTo(otherFullSpellPinyin.substring(0, 1).toUpperCase());
			} else if(StringUtils.isEmpty(this.FullSpellPinyin) 
					&& StringUtils.isNotEmpty(otherFullSpellPinyin)) {
				return -1;
			} else if(StringUtils.isNotEmpty(this.FullSpellPinyin) 
					&& StringUtils.isEmpty(otherFullSpellPinyin)) {
				return 1;
			}
			
			return 0;
		}
		
		// A null argument is treated as smaller, so this item sorts after it.
		return 1;
	}
}
