/*
 * Holds one province name and its list of city names. The fastjson annotations on the getters and
 * setters fix the JSON keys to provinceName and city, the same as the public field names, so the
 * fields and the accessors map to the same keys. The city list holds plain strings only, with no
 * nested objects.
 */
package com.velralio.myelong.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class Province implements Serializable {

    private static final long serialVersionUID = 1L;
    public String provinceName;
    public ArrayList<String> city;

    @JSONField(name = "provinceName")
    public String getProvinceName() {
        return provinceName;
    }

    @JSONField(name = "provinceName")
    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    @JSONField(name = "city")
    public ArrayList<String> getCity() {
        return city;
    }

    @JSONField(name = "city")
    public void setCity(ArrayList<String> city) {
        this.city = city;
    }
    
}
