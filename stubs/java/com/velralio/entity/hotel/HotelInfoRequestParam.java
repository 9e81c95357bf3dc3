// Stand-in for the hotel module's hotel-details parameters, handed to its details screen as
// JSON. It is the module's own com.velralio.myelong.entity.others.HotelInfoRequestParam.
package com.velralio.entity.hotel;

public class HotelInfoRequestParam extends com.velralio.myelong.entity.others.HotelInfoRequestParam {
    private static final long serialVersionUID = 1L;
}
