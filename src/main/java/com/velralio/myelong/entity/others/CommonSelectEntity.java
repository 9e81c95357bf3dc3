/*
 * Pairs an int type with a display name, both set by the only constructor and public afterwards.
 */
package com.velralio.myelong.entity.others;

import java.io.Serializable;

public class CommonSelectEntity implements Serializable {

    public CommonSelectEntity(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int type;
    public String name;
}
