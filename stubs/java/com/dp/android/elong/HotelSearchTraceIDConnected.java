// Stand-in for the host app's table of search-trace entrance ids: which entry of this module
// (entrance id) and which campaign (activity id) led to a hotel search.
package com.dp.android.elong;

public enum HotelSearchTraceIDConnected {
    getIdWithCommentedToHotelDetails("myelong_commented_hotel_details", "0"),
    getIdWithHistoryByMyElongBrowse("myelong_browse_history", "0"),
    getIdWithMatePostListToHotelDetails("myelong_mate_post_list_hotel_details", "0"),
    getIdWithMatePostToHotelDetails("myelong_mate_post_hotel_details", "0"),
    getIdWithMessageBoxToHotelDetails("myelong_message_box_hotel_details", "0"),
    getIdWithMessageBoxToHotelList("myelong_message_box_hotel_list", "0"),
    getIdWithMyCollectionToHotelDetails("myelong_collection_hotel_details", "0"),
    getIdWithMyHoteOrderCardToHotelDetails("myelong_order_card_hotel_details", "0"),
    getIdWithMyHoteOrderCardToHotelDetailsMap("myelong_order_card_hotel_map", "0"),
    getIdWithMyHoteOrderCardToHotelList("myelong_order_card_hotel_list", "0"),
    getIdWithNotTravelToHotelDetailsMap("myelong_not_travel_hotel_map", "0"),
    getIdWithRecentOrderToHotelDetails("myelong_recent_order_hotel_details", "0"),
    getIdWithRecentOrderToHotelDetailsMap("myelong_recent_order_hotel_map", "0"),
    getIdWithRecentOrderToHotelList("myelong_recent_order_hotel_list", "0"),
    getIdWithRecentOrderToRecommendHotel("myelong_recent_order_recommend_hotel", "0"),
    getIdWithRedPacketIntroduceToHotellist("myelong_red_packet_hotel_list", "0");

    private final String strEntraceId;
    private final String strActivityId;

    HotelSearchTraceIDConnected(String strEntraceId, String strActivityId) {
        this.strEntraceId = strEntraceId;
        this.strActivityId = strActivityId;
    }

    public String getStrEntraceId() {
        return strEntraceId;
    }

    public String getStrActivityId() {
        return strActivityId;
    }
}
