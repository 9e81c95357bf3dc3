package com.velralio.myelong;

/**
 * Screens opened through the host's plug-in loader (Mantis.getPluginIntent). Each entry names the
 * plug-in package and the screen in it. Screens of this module carry their class name, so the
 * loader opens them directly; the others belong to other plug-ins of the host and carry the name
 * of the screen they stand for.
 */
public enum ActivityConfig {
	// this module
	FavoriteHotelActivity(Packages.MYELONG, "com.velralio.myelong.activity.FavoriteHotelActivity"),
	FavoriteGlobalHotelActivity(Packages.MYELONG, "com.velralio.myelong.activity.FavoriteGlobalHotelActivity"),
	FavoriteTopicActivity(Packages.MYELONG, "com.velralio.myelong.activity.FavoriteTopicActivity"),
	// hotel plug-in
	HotelDetailsActivity(Packages.HOTEL, "HotelDetailsActivity"),
	HotelListActivity(Packages.HOTEL, "HotelListActivity"),
	HotelSearchActivity(Packages.HOTEL, "HotelSearchActivity"),
	HotelOrderDetailsActivity(Packages.HOTEL, "HotelOrderDetailsActivity"),
	HotelHongBaoListActivity(Packages.HOTEL, "HotelHongBaoListActivity"),
	HotelPhotosWithDiscriptionActivity(Packages.HOTEL, "HotelPhotosWithDiscriptionActivity"),
	HotelTransferRoomFillinActivity(Packages.HOTEL, "HotelTransferRoomFillinActivity"),
	BookingHotelPaymentCounter(Packages.HOTEL, "BookingHotelPaymentCounter"),
	CustomerServiceComplaintProgressDetailActivity(Packages.HOTEL, "CustomerServiceComplaintProgressDetailActivity"),
	// international hotel plug-in
	GlobalHotelRestructDetailsActivity(Packages.GLOBAL_HOTEL, "GlobalHotelRestructDetailsActivity"),
	GlobalHotelAskRoadActivity(Packages.GLOBAL_HOTEL, "GlobalHotelAskRoadActivity"),
	GlobalHotelRestructPaymentBookingImpl(Packages.GLOBAL_HOTEL, "GlobalHotelRestructPaymentBookingImpl"),
	GlobalHotelRestructPaymentCounterImpl(Packages.GLOBAL_HOTEL, "GlobalHotelRestructPaymentCounterImpl"),
	GlobalHotelCommentFillinActivity(Packages.GLOBAL_HOTEL, "GlobalHotelCommentFillinActivity"),
	GlobalHotelUserMyCommentListActivity(Packages.GLOBAL_HOTEL, "GlobalHotelUserMyCommentListActivity"),
	// flight plug-in
	FlightListActivity(Packages.FLIGHT, "FlightListActivity"),
	FlightOrderListNewActivity(Packages.FLIGHT, "FlightOrderListNewActivity"),
	FlightsPaymentCounterImpl(Packages.FLIGHT, "FlightsPaymentCounterImpl"),
	// railway plug-in
	RailwaySearchActicvity(Packages.RAILWAY, "RailwaySearchActicvity"),
	// tickets plug-in
	TicketMyCommentActivity(Packages.TICKET, "TicketMyCommentActivity"),
	// holiday-rental plug-in
	YouFangCustomerChatActivity(Packages.YOUFANG, "YouFangCustomerChatActivity"),
	YouFangPublishEvaluationActivity(Packages.YOUFANG, "YouFangPublishEvaluationActivity"),
	// instant-messaging plug-in
	EChattingActivity(Packages.CHAT, "EChattingActivity");

	private final String packageName;
	private final String activityName;

	ActivityConfig(String packageName, String activityName) {
		this.packageName = packageName;
		this.activityName = activityName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getActivityName() {
		return activityName;
	}

	private static final class Packages {
		static final String MYELONG = "com.velralio.android.myelong";
		static final String HOTEL = "com.velralio.android.hotel";
		static final String GLOBAL_HOTEL = "com.velralio.android.globalhotel";
		static final String FLIGHT = "com.velralio.android.flight";
		static final String RAILWAY = "com.velralio.android.railway";
		static final String TICKET = "com.velralio.android.ticket";
		static final String YOUFANG = "com.velralio.android.youfang";
		static final String CHAT = "com.velralio.android.chat";
	}
}
