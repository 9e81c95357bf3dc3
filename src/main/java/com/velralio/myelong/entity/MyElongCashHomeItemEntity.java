/*
 * Describes one entry on the cash home screen: a type flag, a title, a drawable resource id and
 * the amount as text. All are set once through the constructor and exposed as public fields.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;

public class MyElongCashHomeItemEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * 0不可点击，1可点击
     */
    public int type;

    public String title;

    public int drawableId;

    public String amount;

    public MyElongCashHomeItemEntity(int type, String title, int drawableId,
            String amount) {
        this.type = type;
        this.title = title;
        this.drawableId = drawableId;
        this.amount = amount;
    }

}
