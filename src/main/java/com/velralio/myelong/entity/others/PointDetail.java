/*
 * Public-field record of one points entry; amount and pointType default to 0, and isSkip defaults
 * to false.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;

public class PointDetail implements Serializable {private static final long serialVersionUID = 1L;
public String pointTime;
public int amount;
public String descTypeCN;
public String orderNo;
public boolean isSkip;
public String skipUrl;
public int pointType;
}
