/*
 * One reward entry: who gave it, the points as text, when, and a rank.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.Date;

public class RewardRecord implements Serializable {

    public String rewarderNickName;
    public String rewarderCardNo;
    public String rewarderPic;
    public String rewardPoint;
    public Date rewardTime;
    public int rank;
}
