package com.velralio.myelong.entity.request;

/**
 * Recharges the cash account with a gift card; the fields are those of NewGiftCardRechargeReq.
 */
public class GiftCardRechargeReq extends NewGiftCardRechargeReq {
}
