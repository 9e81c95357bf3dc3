/*
 * A gift's name, picture address and worth, stored as a whole-number long.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class RewardGiftConfig implements Serializable {

    public String giftName;
    public String giftPicUrl;
    public long giftWorthAmount;
}
