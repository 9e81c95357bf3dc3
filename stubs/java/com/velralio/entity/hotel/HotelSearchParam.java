// Stand-in for the hotel module's search parameters, handed to its list screen as JSON. It is
// the module's own com.velralio.myelong.entity.others.HotelSearchParam (same fields).
package com.velralio.entity.hotel;

public class HotelSearchParam extends com.velralio.myelong.entity.others.HotelSearchParam {
    private static final long serialVersionUID = 1L;
}
