/*
 * A code and name pair, both strings, with no link between entries.
 */
package com.velralio.myelong.entity.response;

import java.io.Serializable;

public class ProvinceAndCity implements Serializable {
    private static final long serialVersionUID = 1L;
    /* 城市/省 编码 */
    public String code;

    /* 城市/省 名字 */
    public String name;

}
