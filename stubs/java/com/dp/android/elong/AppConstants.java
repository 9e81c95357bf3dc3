// Stand-in for the host app's AppConstants: server URLs, switches and shared keys. SERVER_URL is
// a setting (system property myelong.server.url); the start and the tests point it at the
// stand-in back end. The other SERVER_URL_* are built from it, and all of them stay non-final:
// the debug dialog switches hosts by assigning them (setServerURL applies the same rules).
package com.dp.android.elong;

public class AppConstants {
    public static String SERVER_URL = System.getProperty("myelong.server.url", "http://127.0.0.1:8080/");

    public static String SERVER_URL_NEW_GLOBAL_HOTEL = SERVER_URL + "globalHotel/";
    public static String SERVER_URL_FLIGHT = SERVER_URL + "jsonservice/flight.aspx";
    public static String SERVER_URL_MYELONG = SERVER_URL + "jsonservice/MyElong.aspx";
    public static String SERVER_URL_OTHERS = SERVER_URL + "jsonservice/OtherService.aspx";
    public static String SERVER_URL_IFLIGHT_CREATEORDER = SERVER_URL + "jsonservice/GlobalFlight.aspx";
    public static String SERVER_URL_RAILWAY = SERVER_URL + "jsonservice/Train.aspx";
    public static String SERVER_URL_GROUPON = SERVER_URL + "jsonservice/Groupon.aspx";
    public static String SERVER_URL_NEWGROUPON = SERVER_URL + "tuan/";
    public static String SERVER_URL_PUSH = SERVER_URL + "jsonservice/Push.aspx";
    public static String SERVER_URL_GIFTCARD = SERVER_URL + "jsonservice/GiftCard.aspx";
    public static String SERVER_URL_NEWTRAIN = SERVER_URL + "mytrain/";
    public static String SERVER_URL_OMSTRAIN = SERVER_URL + "omsTrain/";
    public static String SERVER_URL_NEWMYELONG = SERVER_URL + "myelong/";
    public static String SERVER_URL_MTOOLS = SERVER_URL + "mtools/";
    public static String SERVER_URL_ADS = SERVER_URL + "adv/";
    public static String SERVER_URL_USER = SERVER_URL + "user/";
    public static String SERVER_URL_AUTHORIZE = SERVER_URL + "jsonservice/Authorize.aspx";
    public static String SERVER_URL_TAXI = SERVER_URL + "mtools/takeTaxi/";
    public static String SERVER_URL_TAXI_ORDER = SERVER_URL + "myelong/takeTaxi/";
    public static String SERVER_URL_NEWHOTEL = SERVER_URL + "hotel/";
    public static String SERVER_URL_ZUCHE = SERVER_URL + "mtools/rentCar/";
    public static String SERVER_URL_GETCALLDATA = SERVER_URL + "hotel/";
    public static String SERVER_URL_OMSTRAIN_12306 = SERVER_URL + "omsTrain/oms12306/";
    public static String SERVER_URL_IFLIGHT = SERVER_URL + "iflight/";
    public static String SERVER_URL_NEW_FLIGHT = SERVER_URL + "flight/";
    public static String SERVER_URL_NEW_APARTMENT = SERVER_URL + "apartment/";
    public static String SERVER_URL_GLOBALV2 = SERVER_URL + "globalHotelv2/";
    public static String SERVER_URL_BUS_ORDER = SERVER_URL + "Bus/order/";
    public static String SERVER_URL_SCENERY_TICKET_ORDER = SERVER_URL + "scenery/";
    /** Single sign-on page of the member-cards screen (a query string is appended). */
    public static String SERVER_URL_SINGLE_SIGN = SERVER_URL + "singleSign";

    /** Host switches. */
    public static boolean isHttpsOpen = false;
    public static boolean isNewWithdraw = true;
    public static boolean isWeixinCardPack = false;
    public static boolean ElongActivity = false;

    /** Red-packet activation state and the count-down timers' remaining milliseconds. */
    public static boolean HONGBAO_ISVERIFIED = false;
    public static long HONGBAO_TIMES_REMAIN = 0L;
    public static long CASH_SET_PWD_TIMES_REMAIN = 0L;
    public static long BIND_PHONE_NO_TIMES_REMAIN = 0L;

    /** Intent extra / JSON keys of the hotel search trace. */
    public static String SEARCH_FROM_ID = "searchEntranceId";
    public static String SEARCH_HUODONG_ID = "searchActivityId";
    public static String SEARCH_TRACE_ID = "searchTraceId";

    /** Broadcast action: the member level changed. */
    public static String FLAG_LEVEL_REMINDER = "com.velralio.action.LEVEL_REMINDER";
    /** Key sent with the hotel-detail calls. */
    public static String NEW_API_SECRET_KEY = "local-key";
    /** Help page on hotel booking (opened in the web-page screen). */
    public static String URL_HOTEL_BOOL = "https://m.booking.example/help/hotelbooking.html";
    /** Page-open event name of the hotel detail page. */
    public static String NAVI_HOTEL_GENERAL_STATUS = "hotelDetailPage";
    /** Area types of a hotel search. */
    public static String AREA_TYPE_TRADE = "1";
    public static String AREA_TYPE_DISTRICT = "2";
}
