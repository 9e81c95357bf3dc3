/*
 * Plain serializable record for one order row; the list adapter reads cityName, arriveDate,
 * leaveDate and isCanPost from it to draw that row.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class FriendOrderSelectEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public String cityName;
    public String orderNo;
    public int busType;
    public Date arriveDate;
    public Date leaveDate;
    public BigDecimal baiduLongitude;// 经度
    public BigDecimal baiduLatitude;// 纬度
    public boolean isCanPost;
}
