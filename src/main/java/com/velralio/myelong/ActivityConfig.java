/*
 * Maps each named screen to the two strings a plug-in loader needs: the package name of the
 * plug-in that holds the screen and the screen's fully qualified class name. Callers take a
 * constant and read both values through the two getters. The values are fixed when the enum is
 * loaded and never change. The package names live in a small nested holder, so every constant of
 * one plug-in refers to the same string. A new screen is added as one more constant that uses one
 * of those holder values.
 */
package com.velralio.myelong;

/**
 * Screens opened through the host's plug-in loader (Mantis.getPluginIntent). Each entry names the
 * plug-in package and the screen's class name in it. Screens of this module are on the class path,
 * so the loader opens them directly; the others belong to other plug-ins of the host.
 */
public enum ActivityConfig {
	// this module
	FavoriteHotelActivity(Packages.MYELONG, "com.velralio.myelong.activity.FavoriteHotelActivity"),
	/**
	 * The package name is the app's, not the Java package of the class. For example, this entry
	 * pairs com.velralio.android.myelong with a class under com.velralio.myelong.activity, so the
	 * two strings need not share a prefix.
	 */
	FavoriteGlobalHotelActivity(Packages.MYELONG, "com.velralio.myelong.activity.FavoriteGlobalHotelActivity"),
	FavoriteTopicActivity(Packages.MYELONG, "com.velralio.myelong.activity.FavoriteTopicActivity"),
	// hotel plug-in
	HotelDetailsActivity(Packages.HOTEL, "com.velralio.hotel.activity.HotelDetailsActivity"),
	/**
	 * Class names are plain strings, not class references, so the build does not check them. An
	 * activity that is renamed or moved in its plug-in must be updated here by hand.
	 */
	HotelListActivity(Packages.HOTEL, "com.velralio.hotel.activity.HotelListActivity"),
	HotelSearchActivity(Packages.HOTEL, "com.velralio.hotel.activity.HotelSearchActivity"),
	HotelOrderDetailsActivity(Packages.HOTEL, "com.velralio.hotel.activity.HotelOrderDetailsActivity"),
	HotelHongBaoListActivity(Packages.HOTEL, "com.velralio.hotel.activity.HotelHongBaoListActivity"),
	HotelPhotosWithDiscriptionActivity(Packages.HOTEL, "com.velralio.hotel.activity.HotelPhotosWithDiscriptionActivity"),
	HotelTransferRoomFillinActivity(Packages.HOTEL, "com.velralio.hotel.activity.HotelTransferRoomFillinActivity"),
	/**
	 * Not every entry is an activity: payment entries like this one name a class in a payment
	 * package, and the enum keeps them in the same way.
	 */
	BookingHotelPaymentCounter(Packages.HOTEL, "com.velralio.hotel.payment.BookingHotelPaymentCounter"),
	CustomerServiceComplaintProgressDetailActivity(Packages.HOTEL, "com.velralio.hotel.activity.CustomerServiceComplaintProgressDetailActivity"),
	// international hotel plug-in
	GlobalHotelRestructDetailsActivity(Packages.GLOBAL_HOTEL, "com.velralio.globalhotel.activity.GlobalHotelRestructDetailsActivity"),
	GlobalHotelAskRoadActivity(Packages.GLOBAL_HOTEL, "com.velralio.globalhotel.activity.GlobalHotelAskRoadActivity"),
	GlobalHotelRestructPaymentBookingImpl(Packages.GLOBAL_HOTEL, "com.velralio.globalhotel.payment.GlobalHotelRestructPaymentBookingImpl"),
	GlobalHotelRestructPaymentCounterImpl(Packages.GLOBAL_HOTEL, "com.velralio.globalhotel.payment.GlobalHotelRestructPaymentCounterImpl"),
	GlobalHotelCommentFillinActivity(Packages.GLOBAL_HOTEL, "com.velralio.globalhotel.activity.GlobalHotelCommentFillinActivity"),
	GlobalHotelUserMyCommentListActivity(Packages.GLOBAL_HOTEL, "com.velralio.globalhotel.activity.GlobalHotelUserMyCommentListActivity"),
	// flight plug-in
	FlightListActivity(Packages.FLIGHT, "com.velralio.flight.activity.FlightListActivity"),
	FlightOrderListNewActivity(Packages.FLIGHT, "com.velralio.flight.activity.FlightOrderListNewActivity"),
	FlightsPaymentCounterImpl(Packages.FLIGHT, "com.velralio.flight.payment.FlightsPaymentCounterImpl"),
	// railway plug-in
	RailwaySearchActicvity(Packages.RAILWAY, "com.velralio.railway.activity.RailwaySearchActicvity"),
	// tickets plug-in
	TicketMyCommentActivity(Packages.TICKET, "com.velralio.ticket.activity.TicketMyCommentActivity"),
	// special-house (holiday rental) plug-in
	YouFangCustomerChatActivity(Packages.SPECIAL_HOUSE, "com.velralio.specialhouse.activity.YouFangCustomerChatActivity"),
	YouFangPublishEvaluationActivity(Packages.SPECIAL_HOUSE, "com.velralio.specialhouse.activity.YouFangPublishEvaluationActivity"),
	// instant-messaging plug-in
	EChattingActivity(Packages.CHAT, "com.velralio.chat.activity.EChattingActivity");

	/**
	 * Package of the plug-in that holds the screen; always one of the Packages values.
	 */
	private final String packageName;
	/**
	 * Fully qualified class name of the screen inside that package.
	 */
	private final String activityName;

	/**
	 * Enum constructors are implicitly private, so the set of screens is exactly the constants
	 * above.
	 */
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

	/**
	 * Keeps each plug-in's package name in one place, so entries of the same plug-in cannot
	 * disagree on it.
	 */
	private static final class Packages {
		static final String MYELONG = "com.velralio.android.myelong";
		static final String HOTEL = "com.velralio.android.hotel";
		static final String GLOBAL_HOTEL = "com.velralio.android.globalhotel";
		static final String FLIGHT = "com.velralio.android.flight";
		static final String RAILWAY = "com.velralio.android.railway";
		static final String TICKET = "com.velralio.android.ticket";
		static final String SPECIAL_HOUSE = "com.velralio.android.specialhouse";
		static final String CHAT = "com.velralio.android.chat";
	}
}
