/*
 * Serializable holder for a bank code and text descriptions of a card and its bank.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;

public class CreditCard implements Serializable {

    private static final long serialVersionUID = 1L;

    public String bankcode;

    public String cardDesc;

    public String bankDesc;

}
