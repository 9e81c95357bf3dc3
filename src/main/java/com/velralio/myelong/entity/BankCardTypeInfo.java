/*
 * Serializable id, display name and image URL for one card type; all three start as null.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class BankCardTypeInfo implements Serializable
{
    public String id;
    public String name;
    public String imgUrl;
}
