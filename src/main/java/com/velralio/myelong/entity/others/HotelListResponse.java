package com.velralio.myelong.entity.others;

import java.io.Serializable;

/**
 * Reply of the hotel list query; only the number of hotels taking red packets is read.
 */
public class HotelListResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private int hotelHongbaoCnt;

    public int getHotelHongbaoCnt() {
        return hotelHongbaoCnt;
    }

    public void setHotelHongbaoCnt(int hotelHongbaoCnt) {
        this.hotelHongbaoCnt = hotelHongbaoCnt;
    }
}
