package com.velralio.myelong.enumerations;

/**
 * 红包过滤场景
 * All-0
 * <p/>
 * 国内酒店-1
 * 国际酒店-2
 * <p/>
 * 国内机票-3
 * 国际机票-4
 * <p/>
 * 国内火车票-5
 * 汽车票-6
 */
public enum RedPacketFilterLocation {

    /**
     * Codes 0 to 6 match the scene list above, and each equals its constant's ordinal().
     */
    ALL_LOCATION(0), HOTEL_LOCATION(1), GLOBALHOTEL_LOCATION(2), FLIGHT_LOCATION(
            3), GLOBAL_FLIGHT_LOCATION(4), TRAIN_LOCATION(5), BUS_LOCATION(6);

    private int value;

    private RedPacketFilterLocation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
