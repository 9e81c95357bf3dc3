/*
 * Serializable description of one delivery option: title, BigDecimal fee, remark, integer type
 * code, fee text and an enabled flag.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 
 * 配送方式
 * 
 */
public class DelieverTypeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
    public String title;
 	public BigDecimal fee;
 	public String remark;
 	public int delieverType;
 	public String feeDesc;
 	public boolean enabled;

}
