/*
 * Holds the constants shared by the personal-center module: relative server path prefixes,
 * broadcast action strings, Bundle extra keys, local storage keys, activity request and result
 * codes, web page addresses and query fragments, date patterns, and a province and city JSON
 * table. The class has no methods, so every caller reads these values directly. The String and
 * primitive constants are inlined by javac into each class that uses them, so changing a value
 * takes effect only once every referencing class is recompiled. A sender and its receiver must use
 * the same constant, which makes these values the contract between screens.
 */
package com.velralio.myelong;

/**
 * Only static constants live here and there is no instance state, so nothing needs an instance of
 * this class.
 */
public class MyElongConstants {
	//common
	/**
	 * 评论一次上传图片的最大个数
	 */
	public static final int MaxCommentPictureCount = 9;
	/**
	 * 获取配置信息
	 */
	public static final String SWITCH_INFO_PATH_NAME = "SwitchInfos";

	//请求地址
	public static final String SERVER_URL_MTOOLS = "mtools/";                     	//完美报错，发票，酒店搜索附近等接口共用
	/**
	 * Same value as SERVER_URL_HOTEL and SERVER_URL_GETCALLDATA, so requests built from any of the
	 * three reach the same path; editing one of them does not change the other two.
	 */
	public static final String SERVER_URL_NEWHOTEL = "hotel/";
	public static final String SERVER_URL_HOTEL = "hotel/";                      	//国内酒店
	public static final String SERVER_URL_NEWGLOBALHOTEL = "globalHotelv2/";        //海外酒店
	public static final String SERVER_URL_NEWBUS = "bus/";     					//汽车票
	public static final String SERVER_URL_NEWSCENERYTICKET = "scenery/";		//景点门票
	public static final String SERVER_URL_OMSTRAIN = "omsTrain/";				//OMs火车票
	/**
	 * Nested under the SERVER_URL_MTOOLS prefix. Like the other prefixes it ends in a slash, so
	 * appending an action name gives a path such as "mtools/appChat/" plus the method name with no
	 * extra separator.
	 */
	public static final String SERVER_URL_APPCHAT_MTOOLS = "mtools/appChat/";		//OMS手机聊天
	public static final String SERVER_URL_GETCALLDATA = "hotel/";				//获取城市列表
	public static final String SERVER_URL_HOUSE = "house/";
	public static final String SERVER_URL_NEW_CUSTOMER_V2 = "myelong/customerV2/";      	//客服中心
	public static final String SERVER_URL_NEWMYELONG = "myelong/";  					//我的模块
	public static final String SERVER_URL_USER = "user/";             				//用户模块
	public static final String SERVER_URL_ADV_BANNER = "adv/"; 							//广告条
	public static final String SERVER_URL_MSG_CENTER = "messagecenter/"; // 消息中心
	public static final String SERVER_URL_MSG_PUSH="msgPush/";//消息推送
	/** 默认IP */
	public static final String DEFAULT_IP = "127.0.0.1";

	//请求活动方法
	public static final String ACTION_UPLOADIMAGE = "uploadImage";  //上传图片

	/**
	 * Uses a different namespace from the myelong broadcast actions below. Broadcast receivers
	 * match on the exact action string, so senders and receivers must both reference this
	 * constant.
	 */
	public static final String BROADCAST_CUSTOMER_SERVICE_ACTION = "com.velralio.customer.action.home";

	//发现模块
	/** 圈子发布一个新帖子广播 */
	public static final String BROADCAST_FRIEND_POST_PUBLISH_SUCCESS_ACTION = "com.velralio.myelong.action.friend.publishPostSuccessAction";
	/** 圈子刷新我的回复列表 */
	public static final String BROADCAST_FRIEND_MY_REPLY_REFRESH_ACTION = "com.velralio.myelong.action.friend.refreshMyReplyAction";
	/** 刷新圈子home页tab */
	public static final String BROADCAST_FRIEND_HOME_SWITCH_TAB_ACTION = "com.velralio.myelong.action.friendHomeSwitchTabAction";
	/** 圈子帖子列表刷新 */
	public static final String BROADCAST_FRIEND_POST_LIST_REFRESH_ACTION = "com.velralio.myelong.action.friendPostListRefreshAction";
	/** 发现圈子入口类型*/
	public static final String BUNDLE_FRIEND_MATE_HOME_TAB_SWITCH = "switchIndex";
	/** 发现主题名称*/
	public static final String BUNDLE_FRIEND_MATE_TOPIC_NAME = "topicName";
	/** 帖子类型*/
	public static final String BUNDLE_FRIEND_MATE_POST_LIST_TYPE = "postListType";
	/** 悬赏帖子已被采纳的回复卡号*/
	public static final String BUNDLE_FRIEND_MATE_REWARDED_CARDNO = "rewardedCardNo";
	/** 悬赏帖子已被采纳的回复ID*/
	public static final String BUNDLE_FRIEND_MATE_REWARDED_POST_ID = "rewardedPostId";
	/** 发现主题*/
	public static final String BUNDLE_FRIEND_MATE_TOPIC = "topic";
	/** 发现话题正则*/
	public static final String REG_EXP_TOPIC = "#([^#]+)#";
	/** 选择的地址*/
	public static final String BUNDLE_FRIEND_MATE_SELECT_ADDRESS = "selectAddress";
	/** postNo*/
	public static final String BUNDLE_FRIEND_MATE_DETAIL_POST_NO = "postNo";
	/** replyInfo*/
	public static final String BUNDLE_FRIEND_MATE_DETAIL_REPLY_INFO = "replyInfo";
	/** postCardNo*/
	public static final String BUNDLE_FRIEND_MATE_DETAIL_POST_USER_CARD = "postUserCardNo";
	//详情页面ttile
	public static final String BUNDLE_FRIEND_MATE_DETAIL_TITLE = "detailTitle";
	//城市名称
	public static final String BUNDLE_FRIEND_MATE_CITY_NAME = "cityName";

	/**
	 * A query-string fragment rather than a full URL. It shares ProductId=47 and SourceType=1 with
	 * the other H5_URL_*_PARAM fragments and differs only in PageId (47013 here).
	 */
	public static final String H5_URL_RETURN_CASH_PARAM = "ProductId=47&SourceType=1&PageId=47013";

	/**
	 * 度假订单列表H5地址
	 */
	public static final String MYELONG_ORDER_TRAVEL_URL = "https://m.ctrip.com/webapp/myctrip/orders/vacationunionorderlist?showhead=0&showfilter=0&showloading=0&allianceid=YOUR_ALLIANCE_ID&sid=YOUR_SID";

	/**
	 * 会员俱乐部H5页面
	 */
	public static final String USER_CLUB_H5_PAGE = "http://m.hotelapp.example/my/memberclub";

	/**
	 * 点击头像进入会员权益H5页面
	 */
	public static final String USER_MEMBER_PRIVILEGE_H5_URL = "http://m.hotelapp.example/my/upinfo";

	/**
	 * 积分商城商品列表H5
	 */
	public static final String H5_TYPE_URL = "http://m.hotelapp.example/imall/goods/results";

	/**
	 * 红包和返现
	 */
	public static final String H5_URL_MYCASH_DESCRIPTIONS = "http://static.hotelapp.example/static/webapp/myelong/static/html/mycashdialog.html";

	/** 领券中心 */
	public static final String PACKET_CENTER_H5_URL = "http://d.shortlink.example/a/lqzx1";

	/**
	 * A plain page address with no query part, so any parameter added to it must start with "?".
	 */
	public static final String HONGBAO_WEBVIEW_URL = "http://promotion.hotelapp.example/app/2016/redCashExplain/index.html";

	/**
	 * Has no query part, so appended parameters start with "?".
	 */
	public static final String GIFTCARDI_INSTRUCTION_H5_URL = "http://promotion.hotelapp.example/app/giftcardinstruction/index.html";

	/**
	 * Already carries "?isApp=1", so any further parameter must be joined with "&"; a second "?"
	 * would become part of the isApp value.
	 */
	public static final String POINTS_GET_HELP_H5_URL = "http://promotion.hotelapp.example/app/2015/myelong/integration/member.html?isApp=1";

	/**
	 * Both this and POINTS_MALL_H5_URL_NEW exist side by side, and each caller chooses one of
	 * them; changing one does not affect the other.
	 */
	public static final String POINTS_MALL_H5_URL = "http://d.shortlink.example/a/jifenshangcheng";
	
	/**
	 * Ends with a slash, so a sub-path can be appended directly.
	 */
	public static final String POINTS_MALL_H5_URL_NEW = "http://m.hotelapp.example/imall/";

	/**
	 * 营业执照图片地址
	 */
	public static final String URL_BUSINESS_LICENSE = "http://static.hotelapp.example/wireless/App/pic/business_license_20180718.jpg";

	/**
	 * Uses https, unlike most of the older page addresses above.
	 */
	public static final String H5_CHANGE_RECORD_URL = "https://m.hotelapp.example/imall/order/list";

	/**
	 * Has no query part, so a goods parameter appended here has to begin with "?".
	 */
	public static final String H5_JUMP_TO_GOODS_DETAILS = "https://m.hotelapp.example/imall/goods/detail";
	/**
	 * 火车票、景点订单H5地址
	 */
	public static final String H5_URL_SCENERY_ORDER_LIST_FOR_TC = "https://m.partner.example/scenery/orderlist.html?refid=YOUR_REF_ID&hide_tab=1";

	/**
	 * Already contains "?refid=", so order parameters must follow with "&".
	 */
	public static final String H5_URL_SCENERY_ORDER_DETAIL_FOR_TC = "https://m.partner.example/scenery/orderinfo.html?refid=YOUR_REF_ID";

	/**
	 * The test-host counterpart of H5_URL_TRAIN_ORDER_LIST_FOR_TC; the two differ only in host.
	 * Everything after "#" is a URI fragment, which browsers do not send to the server, so the
	 * client-side page reads the route.
	 */
	public static final String H5_URL_TRAIN_ORDER_LIST_FOR_TC_TEST = "https://m.test.partner.example/eltrain/elong/#/orderlist";

	/**
	 * The production list address. Callers pick between this one and the test variant; no
	 * selection logic exists in this class.
	 */
	public static final String H5_URL_TRAIN_ORDER_LIST_FOR_TC = "https://m.partner.example/eltrain/elong/#/orderlist";

	/**
	 * Ends in "?", so parameters are appended with no separator; for example, adding "orderId=1"
	 * yields ".../orderdetail?orderId=1". Because the "?" comes after "#", the parameters sit
	 * inside the fragment and are read by the page rather than the server.
	 */
	public static final String H5_URL_TRAIN_ORDER_DETAIL_FOR_TC_TEST = "https://m.test.partner.example/eltrain/elong/#/orderdetail?";

	/**
	 * The production detail address, with the same trailing "?" rule as the test variant.
	 */
	public static final String H5_URL_TRAIN_ORDER_DETAIL_FOR_TC = "https://m.partner.example/eltrain/elong/#/orderdetail?";
	/**
	 * 长住订单列表、订单详情H5地址
	 */
	public static final String H5_URL_LONG_LIVE_ORDER_LIST = "http://m.hotelapp.example/longstayh5/#/orderlist";

	/**
	 * The route follows "#", so any detail parameters end up in the fragment for the page's own
	 * routing.
	 */
	public static final String H5_URL_LONG_LIVE_ORDER_DETAIL = "http://m.hotelapp.example/longstayh5/#/orderdetail";

	/**
	 * 常购联系人 跳转出发城市选择页面
	 */
	public static final int COMMON_TRAVELLR_START_CITY_REQUEST_CODE = 77;

	/**
	 * 常购联系人 跳转到达城市选择页面
	 */
	public static final int COMMON_TRAVELLR_END_CITY_REQUEST_CODE = 78;

	/**
	 * 常用城市的标识
	 * */
	public static final int TYPE_4_SELECED = 0;

	/**
	 * 可管理的城市标识
	 * */
	public static final int TYPE_4_MANAGER = 1;

	/**
	 * The key string is the constant name in lower case, a pattern that most bundle_key_4 keys in
	 * this class share.
	 */
	public static final String BUNDLE_KEY_4_COMMON_SELECTED_CITY = "bundle_key_4_common_selected_city";


	/**
	 * The address-screen extras; the sender and the receiver must both use these exact strings.
	 */
	public static final String BUNDLE_KEY_4_ADDRESS_ADD = "bundle_key_4_address_add";
	/**
	 * The value under this key must be a type that a Bundle can carry.
	 */
	public static final String BUNDLE_KEY_4_ADDRESS_ENTITY = "bundle_key_4_address_entity";
	/**
	 * A separate key from BUNDLE_KEY_4_ADDRESS_ADD, so both values can sit in one Bundle without
	 * overwriting each other.
	 */
	public static final String BUNDLE_KEY_4_ADD_AND_USE = "bundle_key_4_add_and_use";


	/**
	 * Paired with COMMON_TRAVELLR_START_CITY_REQUEST_CODE (77) for the start-city flow.
	 */
	public final static String BUNDLE_KEY_4_COMMON_TRAVELLER_START_CITY = "bundle_key_4_common_traveller_start_city";

	/**
	 * Paired with COMMON_TRAVELLR_END_CITY_REQUEST_CODE (78), which keeps the end-city result
	 * apart from the start-city one.
	 */
	public final static String BUNDLE_KEY_4_COMMON_TRAVELLER_END_CITY = "bundle_key_4_common_traveller_end_city";

	/**
	 * Plural key for the city list, separate from the single selected-city key above.
	 */
	public final static String BUNDLE_KEY_4_COMMON_CITYS = "bundle_key_4_common_citys";

	/**
	 * 是否从修改页进入
	 */
	public static final String BUNDLE_RESERVE_INVOICE_DETAIL_COME_FROM_MODIFY = "ComeFromModify";

	/**
	 * 出行类型ID
	 */
	public static final String BUNDLE_KEY_4_HOME_TRAVETYPEID = "TraveTypeId";

	/**
	 * Unlike its neighbours, the string does not repeat the constant name, so searching for the
	 * key text will not find this constant by name.
	 */
	public static final String BUNDLE_KEY_4_HOME_PREFERENCE = "home_hotel_search_filter_preference";

	/**
	 * Holds a withdraw type such as WITHDRAW_TYPE_ALIPAY or WITHDRAW_TYPE_UNIONPAY.
	 */
	public static final String BUNDLE_KEY_4_WITHDRAW_TYPE = "bundle_key_4_withdraw_type";

	/**
	 * Follows the lower-case bundle_key_4 pattern.
	 */
	public static final String BUNDLE_KEY_4_GRAB_TICKET = "bundle_key_4_grab_ticket";
	/**
	 * 订单号
	 */
	public static final String BUNDLE_ORDER_ORDER_NO = "orderNo";
	/**
	 * 首页内容缓存
	 */
	public static final String BUNDLE_USER_CENTER_HOME_CONTENT_KEY = "allHomeContent";

	/**
	 * 个人中心页面缓存路径
	 */
	public static final String BUNDLE_USER_CENTER_PAGE_PATH = "userCenterPage";

	/**
	 * 个人中心页面辅助色开关
	 */
	public static final String BUNDLE_USER_CENTER_PAGE_ASS_GUIDE_SWITCH = "ass_guide_switch";

	/** 广告是否已关闭 */
	public static final String BUNDLE_USER_CENTER_ADV_CLOSE_KEY = "isAdvClosed";

	/** 内容日期 **/
	public static final String BUNDLE_USER_CENTER_Content_DATE_KEY = "contentDate";

	/** 判断当前页面是否是绑定手机页面 */
	public static final String BUNDLE_MODIFY_PHONE_IS_BIND_PAGE = "isBindPage";


	/**
	 * The certificate key and the certificate-name key are distinct, so both can travel together
	 * in one Bundle.
	 */
	public static final String BUNDLE_KEY_4_CERTIFICAT = "bundle_key_4_certificat";

	/**
	 * Travels with BUNDLE_KEY_4_CERTIFICAT in the same Bundle.
	 */
	public static final String BUNDLE_KEY_4_CERTIFICAT_NAME = "bundle_key_4_certificat_name";

	/**
	 * Generic order-origin key; a Bundle holds one value per key, so only one origin can be passed
	 * at a time.
	 */
	public static final String BUNDLE_KEY_4_ORDER_FROM = "bundle_key_4_order_from";
	/**
	 * Has no package-style prefix, unlike the other broadcast actions. It still has to match
	 * exactly between the sender and the registered receiver.
	 */
	public final static String BROADCAST_INDEMNITY_UPLOAD_SUCCESS_ACTION = "indemnity_upload_certificate_success";
	/**
	 * 理赔ID
	 */
	public static final String BUNDLE_ORDER_INDEMNITY_ID = "indemnityId";


	/**
	 * Carries a member id under a dedicated key.
	 */
	public static final String BUNDLE_KEY_4_TC_MEMBER_ID = "bundle_key_4_tc_member_id";

	/**
	 * Stored as a String and compared as text.
	 */
	public static final String ELONG_HOTEL_APP_ID_FOR_UPDATE = "YOUR_APP_ID";

	/**
	 * A Bundle keeps one value per key, so any other extra named "title" in the same Bundle would
	 * replace the page title.
	 */
	public static final String WEBVIEW_TITLE_KEY = "title";

	/**
	 * The same single-value rule applies here: another "url" extra in the same Bundle would
	 * overwrite the address.
	 */
	public static final String WEBVIEW_URL_KEY = "url";

	/**
	 * onActivityResult matches on this code, so it must differ from the other request codes an
	 * activity uses, such as 77, 78, 100 and 101 in this class.
	 */
	public static final int REQUEST_CODE_4_CLOSE_TRAIN = 33;

	/**
	 * Carries one of the MYELONG_ORDER_TYPE_* ints.
	 */
	public static final String BUNDLE_KEY_4_MYELONG_ORDER_TYPE = "bundle_key_4_myelong_order_type";

	/** 跳转红包绑定列表标记置灰状态  */
	public static final String BUNDLE_KEY_4_RED_PACKET_STATUS = "bundle_key_4_red_packet_status";
	/** 跳转红包绑定列表判断酒店筛选城市  */
	public static final String BUNDLE_KEY_4_RED_PACKET_FILTER_LOCATION = "bundle_key_4_red_packet_filter_location";

	/** 跳转红包预过滤 */
	public static final String BUNDLE_KEY_4_RED_PACKET_PRE_FILTER = "bundle_key_4_red_packet_pre_filter";
	/** 手机未绑定错误码 */
	public static final String ERROR_CODE_UNREGISTER_PHONE = "10040";

	/**
	 * A local storage key, not an intent extra.
	 */
	public static final String WALLET_PAGE_EXPIRE_TIP = "walletPageExpireTip";

	//每次上传照片接口，最多上传图片张数
	public static final String BUNDLE_COMMON_UPLOAD_MAX_IMAGE_NUM = "maxImageNum";
	/**
	 * A very generic key, so it collides with any other "type" extra placed in the same Bundle.
	 */
	public static final String BUNDLE_COMMON_UPLOAD_TYPE = "type";

	/**
	 * Mode flags compared by value: 0 is finish mode and 1 is edit mode.
	 */
	public static final int COMMON_FINISH_TYPE = 0;    //完成模式
	public static final int COMMON_EDIT_TYPE = 1;   //编辑模式


	/**
	 * Receivers must register for this exact action string.
	 */
	public static final String BROADCAST_WISH_DELETE_BTN_SHOW_ACTION = "com.velralio.myelong.action.editWishList";

	/**
	 * 跳转orderlist默认起始位置索引
	 */
	public static final String BUNDLEKEY_INDEX = "idx";


	/**
	 * Plain camel-case key for the guest card number.
	 */
	public static final String BUNDLE_HOME_PAGE_GUEST_CARD_NO = "guestCardNo";

	//是否打开实名认证开关功能
	public static final boolean AUTH_922_CLOSE = false;

	/**
	 * The switch name looked up in the configuration.
	 */
	public static final String AUTH_SWITCH_KEY = "certification";

	/**
	 * The order-type values are 0, 1 and 3; no constant exists for 2.
	 */
	public static final int MYELONG_ORDER_TYPE_UN_PAIED = 0;

	/**
	 * Value 1 in the same order-type set.
	 */
	public static final int MYELONG_ORDER_TYPE_NO_TRAVEL = 1;

	/**
	 * Value 3; skipping 2 means code must compare exact values rather than count through a range.
	 */
	public static final int MYELONG_ORDER_TYPE_NO_COMMENT = 3;

	/** 是否是第一次进入发帖的key*/
	public static final String LOCAL_KEY_FRIEND_MATE_IS_FIRST_IN = "isFirstIn";
	/** 是否关闭完善信息的key*/
	public static final String LOCAL_KEY_COMPLETE_USER_INFO_IS_CLOSE = "isCloseCompleteUserInfo";
	/** 根据版本名判断是否是更新后第一次进入查询完善信息的key*/
	public static final String LOCAL_KEY_FRIEND_MATE_UPDATED_USER_INFO = "updatedCardNo";
	/** 是否关闭发帖页面顶部提示*/
	public static final String LOCAL_KEY_POST_FILL_IN_TIP_IS_CLOSE = "isClosePostFillInTip";


	/**
	 * Request codes 100 and 101 start the fill and confirm steps of a withdrawal; onActivityResult
	 * tells the steps apart by these values.
	 */
	public static final int WITHDRAW_FILL_REQUEST_CODE = 100;

	/**
	 * Must differ from WITHDRAW_FILL_REQUEST_CODE so the two results are not confused.
	 */
	public static final int WITHDRAW_CONFIRM_REQUEST_CODE = 101;

	/**
	 * Passed to setResult. It differs from Activity.RESULT_OK (-1) and RESULT_CANCELED (0), so the
	 * caller can recognise it.
	 */
	public static final int WITHDRAW_FILL_RESULT_CODE = 102;

	/**
	 * The confirm-step result, paired with request code 101.
	 */
	public static final int WITHDRAW_CONFIRM_RESULT_CODE = 103;

	/**
	 * The withdraw type values are 9 and 19, which are not consecutive, so checks must use
	 * equality.
	 */
	public static final int WITHDRAW_TYPE_ALIPAY = 9;

	/**
	 * Compared by exact value against the withdraw type passed in BUNDLE_KEY_4_WITHDRAW_TYPE.
	 */
	public static final int WITHDRAW_TYPE_UNIONPAY = 19;

	//收藏编辑BROADCAST_ACTION
	public static final String BROADCAST_FAVORITE_DELETE_BTN_SHOW_ACTION = "com.velralio.myelong.action.editFavorites";
	/**
	 * A separate action from BROADCAST_FAVORITE_DELETE_BTN_SHOW_ACTION, so a receiver can tell
	 * showing the edit button apart from showing the delete button.
	 */
	public static final String BROADCAST_FAVORITE_EDIT_BTN_ACTION = "com.velralio.myelong.action.showFavoritesEdit";

	/**
	 * Plain camel-case extra keys for the home-page interest selection.
	 */
	public static final String BUNDLE_HOME_PAGE_SELECTED_INTEREST = "selectedInterest";
	/**
	 * Separate from the interest key, so both selections can travel in one Bundle.
	 */
	public static final String BUNDLE_HOME_PAGE_SELECTED_INDUSTRY = "selectedIndustry";
	/**
	 * Named with the ATTR_ prefix but holds a draft flag key.
	 */
	public static final String ATTR_ISHASDRAFT = "isHasDraft";

	//异常信息统一格式化处理
	public static final String ATTR_ISERROR = "IsError";
	/**
	 * Pascal case matches ATTR_ISERROR. JSON key lookup is case-sensitive, so "errorCode" would
	 * not match.
	 */
	public static final String ATTR_ERRORCODE = "ErrorCode";
	/**
	 * Same case-sensitive matching as ErrorCode.
	 */
	public static final String ATTR_ERRORMESSAGE = "ErrorMessage";
	/**
	 * Camel case, unlike the error keys above it.
	 */
	public static final String ATTR_COMMENTDATA = "commentData";
	/**
	 * Another ProductId=47 fragment, with PageId 47019.
	 */
	public static final String H5_URL_OPEN_INVOICE = "ProductId=47&SourceType=1&PageId=47019";
	//积分和余额规则H5地址
	public static final String H5_URL_MY = "https://livechat.partner.example/out/chat?";
	/**
	 * PageId 47018; the rest matches the other fragments.
	 */
	public static final String H5_URL_MY_REFOUD = "ProductId=47&SourceType=1&PageId=47018";
	/**
	 * PageId 47017.
	 */
	public static final String H5_URL_RED_MONEY_PANGAGE = "ProductId=47&SourceType=1&PageId=47017";
	/**
	 * PageId 47014.
	 */
	public static final String H5_URL_CASH_PARAM = "ProductId=47&SourceType=1&PageId=47014";
	/**
	 * PageId 47016; together with the fragments above this covers PageIds 47013 to 47019.
	 */
	public static final String H5_URL_RED_MILEAGE_PARAM = "ProductId=47&SourceType=1&PageId=47016";
	//活动区域和规则区域的H5链接
	public static final String H5_URL_RED_PACKAGE_PARAM = "ProductId=47&SourceType=1&PageId=47015";
	//积分
	public static final String ATTR_KEY_POINTS = "points";
	//我的收藏——列表编辑按钮是否展示
	public static final String ATTR_KEY_FAVORITE_ISSHOWEDIT_BTN = "isShowEditBtn";
	//JSON解析错误key
	public static final String KEY_JSONHELPER_ERROR = "jsonHelperError";
	/**
	 * Kept apart from KEY_JSONHELPER_ERROR so that a message and a code can be stored side by
	 * side.
	 */
	public static final String KEY_JSONHELPER_ERRORCODE = "jsonHelperErrorCode";

	/**
	 * The event codes 0, 1 and 2 are distinct, which lets a handler switch on them.
	 */
	public static final int EVENT_NETWORK_ERROR = 0;

	/**
	 * Server error event, value 1.
	 */
	public static final int EVENT_SERVER_ERROR = 1;

	/**
	 * JSON error event, value 2.
	 */
	public static final int EVENT_JSON_ERROR = 2;

	/**
	 * Four consecutive balance types: cash 112100, red packets 112101, gift card 112102 and points
	 * 112103.
	 */
	public static final int CASH_BALANCE_TYPE = 112100;
	/**
	 * Equals CASH_BALANCE_TYPE plus 1.
	 */
	public static final int RED_PACKETS_BALANCE_TYPE = 112101;
	/**
	 * Equals CASH_BALANCE_TYPE plus 2.
	 */
	public static final int GIF_CARD_BALANCE_TYPE = 112102;
	/**
	 * Equals CASH_BALANCE_TYPE plus 3.
	 */
	public static final int POINT_BALANCE_TYPE = 112103;


	/**
	 * Uses https, unlike the other short links above.
	 */
	public static final String FRIEND_MATE_FILL_INT_DESC = "https://d.shortlink.example/a/syn";

	/**
	 * 常用纳税人识别号本地存储key
	 */
	public static final String LOCAL_KEY_COMMON_TAX_PAYER_NUMBER = "invoice.fillin.commonTaxPayerNumber";

	/**
	 * The local storage path under which the friendMate keys below are kept.
	 */
	public static final String LOCAL_PATH_FRIEND_MATE = "friendMate";

	/**
	 * Stored alongside LOCAL_KEY_FRIEND_MATE_HOT_CITY under the same path.
	 */
	public static final String LOCAL_KEY_FRIEND_MATE_HOT_CITY_SAVE_DATE = "hotCitySaveDate";
	/**
	 * Local keys for the cached city and topic data.
	 */
	public static final String LOCAL_KEY_FRIEND_MATE_HOT_CITY = "hotCity";
	/**
	 * The attention-city key under the friendMate path.
	 */
	public static final String LOCAL_KEY_FRIEND_MATE_ATTENTION_CITY = "attentionCity";
	/**
	 * The default-topic key under the friendMate path.
	 */
	public static final String LOCAL_KEY_FRIEND_MATE_DEFAULT_TOPIC = "defaultTopic";

	/**
	 * The 26 letters A to Z in order, so index i holds the letter 'A' + i; for example, index 2 is
	 * "C".
	 */
	public static final String[] CITY_LETTER_LIST = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	/**
	 * A date-time pattern: MM is the month and mm the minutes, HH is the 24-hour clock.
	 */
	public static final String dateTimeFormat = "yyyy-MM-dd HH:mm:ss";
	/** 中国的每天日期时间格式化*/
	public static final String chineseDateTimeFormat = "MM月dd日 HH:mm:ss";
	/**
	 * Month and day with no year, so it cannot restore a full date on its own.
	 */
	public static final String dateFormat = "MM-dd";
	/**
	 * Hours and minutes on the 24-hour clock.
	 */
	public static final String timeFormat = "HH:mm";

	//提现省市数据
	public static final String WITHDRAW_PROVICE_AND_CITY_JSON = "{\"proviceAndCity\":[{\"province\":\"北京\",\"citys\":[\"北京市\"]},{\"province\":\"天津\",\"citys\":[\"天津市\"]},{\"province\":\"河北\",\"citys\":[\"保定市\",\"沧州市\",\"承德市\",\"邯郸市\",\"衡水市\",\"廊坊市\",\"秦皇岛市\",\"石家庄市\",\"唐山市\",\"邢台市\",\"张家口市\"]},{\"province\":\"山西\",\"citys\":[\"长治市\",\"大同市\",\"晋城市\",\"晋中市\",\"临汾市\",\"吕梁市\",\"朔州市\",\"太原市\",\"忻州市\",\"阳泉市\",\"运城市\"]},{\"province\":\"内蒙古\",\"citys\":[\"巴彦淖尔市\",\"包头市\",\"赤峰市\",\"鄂尔多斯市\",\"呼和浩特市\",\"兴安盟\",\"锡林郭勒盟\",\"阿拉善盟\",\"呼伦贝尔市\",\"通辽市\",\"乌海市\",\"乌兰察布市\"]},{\"province\":\"辽宁\",\"citys\":[\"鞍山市\",\"本溪市\",\"朝阳市\",\"大连市\",\"丹东市\",\"抚顺市\",\"阜新市\",\"葫芦岛市\",\"锦州市\",\"辽阳市\",\"盘锦市\",\"沈阳市\",\"铁岭市\",\"营口市\"]},{\"province\":\"吉林\",\"citys\":[\"白城市\",\"白山市\",\"长春市\",\"吉林市\",\"辽源市\",\"四平市\",\"松原市\",\"通化市\",\"延边州\",\"延吉市\"]},{\"province\":\"黑龙江\",\"citys\":[\"大庆市\",\"大兴安岭\",\"哈尔滨市\",\"鹤岗市\",\"黑河市\",\"鸡西市\",\"佳木斯市\",\"牡丹江市\",\"七台河市\",\"齐齐哈尔市\",\"双鸭山市\",\"绥化市\",\"伊春市\",\"加格达奇\"]},{\"province\":\"上海\",\"citys\":[\"上海市\"]},{\"province\":\"江苏\",\"citys\":[\"常州市\",\"淮安市\",\"连云港市\",\"南京市\",\"南通市\",\"苏州市\",\"宿迁市\",\"泰州市\",\"无锡市\",\"徐州市\",\"盐城市\",\"扬州市\",\"镇江市\"]},{\"province\":\"浙江\",\"citys\":[\"杭州市\",\"湖州市\",\"嘉兴市\",\"金华市\",\"丽水市\",\"宁波市\",\"衢州市\",\"绍兴市\",\"台州市\",\"温州市\",\"舟山市\"]},{\"province\":\"安徽\",\"citys\":[\"安庆市\",\"蚌埠市\",\"亳州市\",\"巢湖市\",\"池州市\",\"滁州市\",\"阜阳市\",\"合肥市\",\"淮北市\",\"淮南市\",\"黄山市\",\"六安市\",\"马鞍山市\",\"宿州市\",\"铜陵市\",\"芜湖市\",\"宣城市\"]},{\"province\":\"福建\",\"citys\":[\"福州市\",\"龙岩市\",\"南平市\",\"宁德市\",\"莆田市\",\"泉州市\",\"三明市\",\"厦门市\",\"漳州市\"]},{\"province\":\"江西\",\"citys\":[\"抚州市\",\"赣州市\",\"吉安市\",\"景德镇市\",\"九江市\",\"南昌市\",\"萍乡市\",\"上饶市\",\"新余市\",\"宜春市\",\"鹰潭市\"]},{\"province\":\"山东\",\"citys\":[\"滨州市\",\"德州市\",\"东营市\",\"菏泽市\",\"济南市\",\"济宁市\",\"莱芜市\",\"聊城市\",\"临沂市\",\"青岛市\",\"日照市\",\"泰安市\",\"威海市\",\"潍坊市\",\"烟台市\",\"枣庄市\",\"淄博市\"]},{\"province\":\"河南\",\"citys\":[\"安阳市\",\"鹤壁市\",\"焦作市\",\"开封市\",\"洛阳市\",\"漯河市\",\"南阳市\",\"平顶山市\",\"濮阳市\",\"三门峡市\",\"商丘市\",\"新乡市\",\"信阳市\",\"许昌市\",\"郑州市\",\"周口市\",\"驻马店市\",\"济源市\"]},{\"province\":\"湖北\",\"citys\":[\"鄂州市\",\"恩施自治州\",\"黄冈市\",\"黄石市\",\"荆门市\",\"荆州市\",\"十堰市\",\"随州市\",\"武汉市\",\"潜江市\",\"咸宁市\",\"襄樊市\",\"孝感市\",\"宜昌市\",\"襄阳市\",\"天门市\",\"仙桃市\",\"神农架\"]},{\"province\":\"湖南\",\"citys\":[\"长沙市\",\"常德市\",\"郴州市\",\"衡阳市\",\"怀化市\",\"娄底市\",\"邵阳市\",\"湘潭市\",\"益阳市\",\"永州市\",\"岳阳市\",\"张家界市\",\"吉首市\",\"株洲市\"]},{\"province\":\"广东\",\"citys\":[\"潮州市\",\"东莞市\",\"佛山市\",\"广州市\",\"河源市\",\"惠州市\",\"江门市\",\"揭阳市\",\"茂名市\",\"梅州市\",\"清远市\",\"汕头市\",\"汕尾市\",\"韶关市\",\"深圳市\",\"阳江市\",\"云浮市\",\"湛江市\",\"肇庆市\",\"中山市\",\"珠海市\"]},{\"province\":\"广西\",\"citys\":[\"百色市\",\"北海市\",\"崇左市\",\"防城港市\",\"贵港市\",\"桂林市\",\"河池市\",\"贺州市\",\"来宾市\",\"柳州市\",\"南宁市\",\"钦州市\",\"梧州市\",\"玉林市\"]},{\"province\":\"海南\",\"citys\":[\"海口市\",\"三亚市\",\"三沙市\",\"五指山市\",\"文昌市\",\"琼海市\",\"万宁市\",\"儋州市\",\"东方市\",\"定安县\",\"屯昌县\",\"澄迈县\",\"临高县\",\"白沙县\",\"昌江县\",\"乐东县\",\"陵水县\",\"保亭县\",\"琼县\"]},{\"province\":\"重庆\",\"citys\":[\"重庆市\"]},{\"province\":\"四川\",\"citys\":[\"阿坝州\",\"巴中市\",\"成都市\",\"达州市\",\"德阳市\",\"甘孜州\",\"广安市\",\"广元市\",\"乐山市\",\"凉州市\",\"泸州市\",\"眉山市\",\"绵阳市\",\"内江市\",\"南充市\",\"攀枝花市\",\"遂宁市\",\"雅安市\",\"宜宾市\",\"资阳市\",\"自贡市\"]},{\"province\":\"贵州\",\"citys\":[\"安顺市\",\"毕节市\",\"贵阳市\",\"六盘水市\",\"黔东南\",\"黔南\",\"黔西南\",\"铜仁市\",\"凯里市\",\"遵义市\"]},{\"province\":\"云南\",\"citys\":[\"保山市\",\"楚雄州\",\"大理市\",\"德宏州\",\"迪庆州\",\"红河州\",\"昆明市\",\"丽江市\",\"临沧市\",\"怒江州\",\"普洱市\",\"曲靖市\",\"文山州\",\"西双版纳\",\"玉溪市\",\"昭通市\"]},{\"province\":\"西藏\",\"citys\":[\"阿里地区\",\"昌都地区\",\"拉萨市\",\"林芝地区\",\"那曲地区\",\"日喀则地区\",\"山南地区\"]},{\"province\":\"陕西\",\"citys\":[\"安康市\",\"宝鸡市\",\"汉中市\",\"商洛市\",\"铜川市\",\"渭南市\",\"西安市\",\"咸阳市\",\"延安市\",\"榆林市\"]},{\"province\":\"甘肃\",\"citys\":[\"白银市\",\"定西市\",\"甘南州\",\"嘉峪关市\",\"金昌市\",\"酒泉市\",\"兰州市\",\"临夏州\",\"陇南市\",\"平凉市\",\"庆阳市\",\"天水市\",\"武威市\",\"张掖市\"]},{\"province\":\"青海\",\"citys\":[\"果洛州\",\"海北州\",\"海东市\",\"海南州\",\"海西州\",\"黄南州\",\"西宁市\",\"玉树州\"]},{\"province\":\"宁夏\",\"citys\":[\"固原市\",\"石嘴山市\",\"吴忠市\",\"银川市\",\"中卫市\"]},{\"province\":\"新疆\",\"citys\":[\"阿克苏地区\",\"阿勒泰地区\",\"巴音郭楞蒙古自治州\",\"博尔塔拉蒙古自治州\",\"昌吉回族自治州\",\"哈密地区\",\"和田地区\",\"喀什地区\",\"克拉玛依市\",\"克孜勒苏柯尔克孜自治州\",\"塔城地区\",\"吐鲁番地区\",\"乌鲁木齐市\",\"伊犁哈萨克自治州\",\"五家渠市\",\"阿拉尔市\",\"石河子市\",\"图木舒克市\"]}]}";

	/**
	 * Collection business and page names used together.
	 */
	public static final String RN_BUSSINESS_COLLECTION = "collection";
	/**
	 * Page name "home" within the collection business.
	 */
	public static final String RN_PAGE_COLLECTION = "home";

	/**
	 * Switch names looked up in the configuration data.
	 */
	public static final String SWITCH_KEY_IM = "imSwitch";
	/**
	 * The switch for the companion feature.
	 */
	public static final String SWITCH_KEY_FRIEND_MATE = "companion";

}
