// Stand-in for the host app's route table: the other modules' screens this module opens through
// Mantis, as (module package, screen class). None of them but the module's own comment screen is
// on this class path, so Mantis shows the plain OtherModuleActivity for them.
package com.dp.android.elong;

public enum RouteConfig {
    HotelSearchActivity(Pkg.HOTEL, "com.velralio.hotel.activity.HotelSearchActivity"),
    HotelListActivity(Pkg.HOTEL, "com.velralio.hotel.activity.HotelListActivity"),
    HotelDetailsActivity(Pkg.HOTEL, "com.velralio.hotel.activity.HotelDetailsActivity"),
    HotelDetailsMapActivity(Pkg.HOTEL, "com.velralio.hotel.activity.HotelDetailsMapActivity"),
    HotelOrderDetailsActivity(Pkg.HOTEL, "com.velralio.hotel.activity.HotelOrderDetailsActivity"),
    HotelOrderFlowActivity(Pkg.HOTEL, "com.velralio.hotel.activity.HotelOrderFlowActivity"),
    HotelOrderTradeFlowActivity(Pkg.HOTEL, "com.velralio.hotel.activity.HotelOrderTradeFlowActivity"),
    HotelMyTransferentialOrderActivity(Pkg.HOTEL, "com.velralio.hotel.activity.HotelMyTransferentialOrderActivity"),
    OrderManagerHotelListLoginActivity(Pkg.HOTEL, "com.velralio.hotel.activity.OrderManagerHotelListLoginActivity"),
    PreHotelPaymengCounterImpl(Pkg.HOTEL, "com.velralio.hotel.payment.PreHotelPaymengCounterImpl"),
    PreHotelPaymengFlashLive(Pkg.HOTEL, "com.velralio.hotel.payment.PreHotelPaymengFlashLive"),
    PreHotelPaymengFlashLiveGuarantee(Pkg.HOTEL, "com.velralio.hotel.payment.PreHotelPaymengFlashLiveGuarantee"),
    PreHotelPaymengXYZ(Pkg.HOTEL, "com.velralio.hotel.payment.PreHotelPaymengXYZ"),
    VouchHotelPaymengCounterImpl(Pkg.HOTEL, "com.velralio.hotel.payment.VouchHotelPaymengCounterImpl"),
    GlobalHotelOrderDetailActivity(Pkg.GLOBAL_HOTEL, "com.velralio.globalhotel.activity.GlobalHotelOrderDetailActivity"),
    GlobalHotelOrderListActivity(Pkg.GLOBAL_HOTEL, "com.velralio.globalhotel.activity.GlobalHotelOrderListActivity"),
    GlobalHotelRestructDetailsActivity(Pkg.GLOBAL_HOTEL, "com.velralio.globalhotel.activity.GlobalHotelRestructDetailsActivity"),
    GlobalHotelRestructPaymentBookingImpl(Pkg.GLOBAL_HOTEL, "com.velralio.globalhotel.payment.GlobalHotelRestructPaymentBookingImpl"),
    GlobalHotelRestructPaymentCounterImpl(Pkg.GLOBAL_HOTEL, "com.velralio.globalhotel.payment.GlobalHotelRestructPaymentCounterImpl"),
    FlightsSearchActivity(Pkg.FLIGHT, "com.velralio.flight.activity.FlightsSearchActivity"),
    FlightOrderDetailsNewActivity(Pkg.FLIGHT, "com.velralio.flight.activity.FlightOrderDetailsNewActivity"),
    GlobalFlightOrderDetailActivity(Pkg.GLOBAL_FLIGHT, "com.velralio.globalflight.activity.GlobalFlightOrderDetailActivity"),
    RailwaySearchActicvity(Pkg.RAILWAY, "com.velralio.railway.activity.RailwaySearchActicvity"),
    MyElongRailwayOrderDetailsActivity(Pkg.RAILWAY, "com.velralio.railway.activity.MyElongRailwayOrderDetailsActivity"),
    RailwayPaymentCounterImpl(Pkg.RAILWAY, "com.velralio.railway.payment.RailwayPaymentCounterImpl"),
    BUSMainFragmentActivity(Pkg.BUS, "com.velralio.bus.activity.BUSMainFragmentActivity"),
    BusOrderDetailActivity(Pkg.BUS, "com.velralio.bus.activity.BusOrderDetailActivity"),
    BusPaymentCounterImpl(Pkg.BUS, "com.velralio.bus.payment.BusPaymentCounterImpl"),
    TicketOrderDetailActivity(Pkg.TICKET, "com.velralio.ticket.activity.TicketOrderDetailActivity"),
    TicketMapActivity(Pkg.TICKET, "com.velralio.ticket.activity.TicketMapActivity"),
    TicketCommentPublishActivity(Pkg.TICKET, "com.velralio.ticket.activity.TicketCommentPublishActivity"),
    TicketPaymentActivity(Pkg.TICKET, "com.velralio.ticket.payment.TicketPaymentActivity"),
    YouFangOrderActivity(Pkg.SPECIAL_HOUSE, "com.velralio.specialhouse.activity.YouFangOrderActivity"),
    YouFangOrderDetailActivity(Pkg.SPECIAL_HOUSE, "com.velralio.specialhouse.activity.YouFangOrderDetailActivity"),
    YouFangBookingSuccessActivity(Pkg.SPECIAL_HOUSE, "com.velralio.specialhouse.activity.YouFangBookingSuccessActivity"),
    OnlineChatingActivity(Pkg.CUSTOMER_SERVICE, "com.velralio.customerservice.activity.OnlineChatingActivity"),
    MyElongHotelCommentFillinActivity(Pkg.MYELONG, "com.velralio.myelong.activity.MyElongHotelCommentFillinActivity");

    private static final class Pkg {
        static final String HOTEL = "com.velralio.android.hotel";
        static final String GLOBAL_HOTEL = "com.velralio.android.globalhotel";
        static final String FLIGHT = "com.velralio.android.flight";
        static final String GLOBAL_FLIGHT = "com.velralio.android.globalflight";
        static final String RAILWAY = "com.velralio.android.railway";
        static final String BUS = "com.velralio.android.bus";
        static final String TICKET = "com.velralio.android.ticket";
        static final String SPECIAL_HOUSE = "com.velralio.android.specialhouse";
        static final String CUSTOMER_SERVICE = "com.velralio.android.customerservice";
        static final String MYELONG = "com.velralio.android.myelong";
    }

    private final String packageName;
    private final String action;

    RouteConfig(String packageName, String action) {
        this.packageName = packageName;
        this.action = action;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAction() {
        return action;
    }
}
