/*
 * Top level of the address tree: a province name holding its AddressCity children, each of which
 * lists its areas.
 */
package com.velralio.myelong.entity;

import java.io.Serializable;
import java.util.List;

public class AddressProvince implements Serializable {
    private static final long serialVersionUID = 1L;
    public String name;
    public List<AddressCity> cities;
}
