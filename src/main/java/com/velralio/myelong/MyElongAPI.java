/*
 * Catalogues remote endpoints as enum constants, each holding an endpoint name, a relative path
 * group ending in a slash, a request type from ReqType and a queue level. The three-argument
 * constructor forwards to the four-argument one with a queue level of 2, and every constant that
 * passes a level also passes 2, so all constants start at 2. getUrl joins a base address to the
 * stored path group, choosing a fixed HTTPS host for four specific constants when
 * AppConstants.isHttpsOpen is set and AppConstants.SERVER_URL otherwise; the endpoint name is not
 * part of that string. Enum constants are single shared instances, so the public setters change a
 * constant's values for every user of it in the process.
 */
package com.velralio.myelong;

import static com.velralio.framework.netmid.api.ReqType.JAVA_DELETE;
import static com.velralio.framework.netmid.api.ReqType.JAVA_GET;
import static com.velralio.framework.netmid.api.ReqType.JAVA_POST_BODY;
import static com.velralio.framework.netmid.api.ReqType.JAVA_PUT;

import com.dp.android.elong.AppConstants;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.api.ReqType;

/**
 * The identifier of a constant and its first string argument need not match: the string is what
 * getName returns, so queryInvoiceTitleByName yields queryInvoiceTitleByNameV2 and getBankList
 * yields creditCardType.
 */
public enum MyElongAPI implements IHusky{
	/**
	 * Arguments are endpoint name, path group and request type; JAVA_POST_BODY, JAVA_GET, JAVA_PUT
	 * and JAVA_DELETE come from the static imports of ReqType, and the path group is what getUrl
	 * appends to the base, so hotel/ becomes AppConstants.SERVER_URL followed by hotel/.
	 */
	getHotelDetailWithoutProduct("getHotelDetailWithoutProduct","hotel/",JAVA_POST_BODY),
	getActivityInfo("getActivityInfo","user/", JAVA_GET),
	contentResource("contentResource","mtools/", JAVA_GET),
	getShareAppInfo("getShareAppInfo", "myelong/", JAVA_GET),
	/**
	 * 获取失效和即将失效drawbalance和code的列表
	 */
	getWillExpireTips("getWillExpireTips","myelong/", JAVA_GET),
	/**
	 * 催单接口
	 */
	urgeConfirmOrder("urgeConfirmOrder", "myelong/",JAVA_GET),
	
	getHotelOrder("getHotelOrder", "myelong/",JAVA_GET),
	
	cancelHotelOrder("cancelHotelOrder","myelong/",JAVA_POST_BODY),
	
	hotelCommentClicked("hotelCommentClicked", "myelong/",JAVA_GET),
	
	createHotelCommentV2("createHotelCommentV2","hotel/",JAVA_POST_BODY),
	
	updateOrderHideStatus("updateOrderHideStatus", "myelong/", JAVA_GET),
	
	getComplaintDetail("getComplaintDetail", "myelong/", JAVA_GET),
	
	getComplaintDict("getComplaintDict", "myelong/", JAVA_GET),
	
	/**
	 * The stored name carries a V2 suffix the identifier lacks, so getName returns
	 * queryInvoiceTitleByNameV2 here.
	 */
	queryInvoiceTitleByName("queryInvoiceTitleByNameV2", "myelong/", JAVA_GET),
	
	addComplaint("addComplaint", "myelong/", JAVA_GET),
	
	getComplaintStatus("getComplaintStatus", "myelong/", JAVA_POST_BODY),
	
	updateComplaint("updateComplaint", "myelong/",JAVA_POST_BODY),
	
	queryCallbackStat("queryCallbackStat", "hotel/",JAVA_POST_BODY),
	
	getUserPushMessageList("getUserPushMessageList", "myelong/", JAVA_GET),
	
	getMessageBoxPublicNumberUnreadCount("getMessageBoxPublicNumberUnreadCount", "myelong/", JAVA_GET),
	
	pullMessageBoxByPublicNumberId("pullMessageBoxByPublicNumberId", "myelong/", JAVA_GET),
	
	deleteMessageBoxPublicNumber("deleteMessageBoxPublicNumber", "myelong/", JAVA_GET),
	
	deleteUserPushMessage("deleteUserPushMessage", "myelong/", JAVA_POST_BODY),
	
	deleteMessageBoxByMsgId("deleteMessageBoxByMsgId", "myelong/", JAVA_GET),
	
	deletePersonalLetter("deletePersonalLetter","myelong/",JAVA_POST_BODY),
	
	setUserMessageState("setUserMessageState","myelong/",JAVA_POST_BODY),
	
	/**
	 * Same name, feedback, as the feedback constant further down but under messagecenter/ rather
	 * than mtools/, so a name alone does not pick out one endpoint; the path group from getUrl
	 * separates them.
	 */
	MessageActionTypeFeedBack("feedback","messagecenter/",JAVA_POST_BODY),
	
	getUserUnscanMsgInfo("getUserUnscanMsgInfo", "myelong/", JAVA_GET),
	
	getMessageBoxScanCount("getMessageBoxScanCount", "myelong/", JAVA_GET),
	
	getHotelOrderList("getHotelOrderList", "myelong/",JAVA_GET),
	
	/**
	 * This constant and the two that follow share name, path group and request type, so anything
	 * built from their getters is identical; only the constant identity itself, as in an equality
	 * test or a switch, tells them apart.
	 */
	getHotelOrdersByClientStatusLoadMore("getHotelOrdersByClientStatus", "myelong/", JAVA_GET),
	
	getHotelOrdersByClientStatusFefreshData("getHotelOrdersByClientStatus", "myelong/", JAVA_GET),
	
	getHotelOrdersByClientStatus("getHotelOrdersByClientStatus", "myelong/", JAVA_GET),
	
	cancelCallback("cancelCallback","hotel/",JAVA_POST_BODY),
	
	rescheduleCallback("rescheduleCallback","hotel/", JAVA_POST_BODY),
	
	hotelListV4("hotelListV4","hotel/",JAVA_POST_BODY),
	
	getCanCommentOrders("getCanCommentOrders", "myelong/", JAVA_GET),
	
	unBindUserPush("unBindUserPush", "messagecenter/",JAVA_POST_BODY),
	
	/**
	 * customer, customerRefresh and customerDelete share the name customer and the path myelong/
	 * and differ only in request type: POST body here, PUT for customerRefresh and DELETE for
	 * customerDelete.
	 */
	customer("customer","myelong/",JAVA_POST_BODY),
	queryBindZHYWT("queryBindZHYWT","myelong/",JAVA_GET),
	unbindZHYWT("unbindZHYWT","myelong/",JAVA_GET),
	customerRefresh("customer","myelong/",JAVA_PUT),
	customers("customers","myelong/",JAVA_GET),
	/**
	 * The name itself holds a sub-path, customer/sharelink, so whatever joins name and path will
	 * see a slash inside the name.
	 */
	sharelink("customer/sharelink","myelong/",JAVA_GET),
	feedback("feedback","mtools/",JAVA_POST_BODY),
	
	/**
	 * 收入支出记录
	 */
	getIncomeAndExpensesRecord("getIncomeAndExpensesRecord","myelong/",JAVA_GET),
	
	/*
	 * Exp积分记录
	 */
	pointDetailList("pointDetailList", "user/", JAVA_GET),
	
	/*
	 * Exp是否需要验证码
	 */
	needGraphCheckCode("needGraphCheckCode", "user/", JAVA_GET),
	
	addAddress("addAddress", "myelong/",JAVA_POST_BODY),
	deleteAddress("deleteAddress", "myelong/",JAVA_POST_BODY),
	modifyAddress("modifyAddress", "myelong/",JAVA_POST_BODY),
	/**
	 * These three constants all resolve to getAppConfig on mtools/ with GET, so their getters
	 * return the same values.
	 */
	getAppConfig("getAppConfig", "mtools/", JAVA_GET),
	getAppConfigUrlCash("getAppConfig", "mtools/", JAVA_GET),
	getAppConfigPhoneRechargeUrl("getAppConfig", "mtools/", JAVA_GET),
	getCouponValue("getCouponValue", "myelong/", JAVA_GET),
	getRechargeVCode("getRechargeVCode", "myelong/", JAVA_GET),
	newGiftCardRecharge("newGiftCardRecharge", "myelong/", JAVA_POST_BODY),
	getBonusRecords("getBonusRecords","myelong/", JAVA_GET),
	
	isMemberVerified("isMemberVerified","myelong/", JAVA_GET),
	sendCheckCodeSms("sendCheckCodeSms","myelong/", JAVA_GET),
	
	setCashAccountPwd("setCashAccountPwd","myelong/", JAVA_POST_BODY),
	verifySmsCheckCode("verifySmsCheckCode","myelong/", JAVA_GET),
	
	/**
	 * 获取指定类型标签列表
	 */
	getAllLabelsByType("getAllLabelsByType","user/",JAVA_POST_BODY),
	
	//退出登录
	logoutTicket("logoutTicket", "user/", JAVA_POST_BODY),
	
	
	/**
	 * 添加或修改抬头信息
	 */
	saveOrUpdateInvoiceTitleV2("saveOrUpdateInvoiceTitleV2", "myelong/", JAVA_POST_BODY),
	
	/**
	 * 删除抬头
	 */
	delInvoiceTitleV2("delInvoiceTitleV2", "myelong/", JAVA_POST_BODY),
	
	/**
	 * 查询抬头列表
	 */
	queryInvoiceTitlesV2("queryInvoiceTitlesV2", "myelong/", JAVA_GET),
	
	/**
	 * 设置抬头为默认抬头
	 */
	saveDefaultInvoiceTitleV2("saveDefaultInvoiceTitleV2", "myelong/", JAVA_POST_BODY),
	
	verifyCreditCardForNew("verifyCreditCardForNew","myelong/",JAVA_GET),
	
	creditCardValidation("creditCardValidation","myelong/",JAVA_GET),
	
	UserRankInfo("UserRankInfo","user/",JAVA_GET),
	
	/**
	 * The identifier says bank list but the stored name is creditCardType.
	 */
	getBankList("creditCardType","myelong/",JAVA_GET),
	
	getBankCardTypeList("getBankCardTypeList","myelong/", JAVA_GET),
	
	/**
	 * One of the constants getUrl sends to the fixed HTTPS host when AppConstants.isHttpsOpen is
	 * true; its path stays myelong/.
	 */
	creditCardHistoryForSafe("creditCardHistoryForSafe","myelong/", JAVA_GET),
	
	deleteCreditCardForSafe("deleteCreditCardForSafe","myelong/", JAVA_POST_BODY),
	
	/**
	 * 发表酒店订单点评
	 */
	publishGrouponHotelComment("publishGrouponHotelComment","myelong/",JAVA_POST_BODY),
	
	/**
	 * 查询是否具备领取优惠券资质
	 */
	checkEligibleForBonus("checkEligibleForBonus","myelong/", JAVA_GET),
	getDynamicLoginCode("getDynamicLoginCode","user/", JAVA_GET),
	loginByDynamicCode("loginByDynamicCode","user/", JAVA_POST_BODY),
	getAreaCode("getAreaCode", "mtools/", JAVA_GET),
	/**
	 * 获取国家列表
	 */
	areaList("areaList","myelong/",JAVA_POST_BODY),
	getAreaListV2("getAreaListV2","myelong/", JAVA_POST_BODY),
	login("login", "user/",JAVA_POST_BODY),
	checkVerifyCode("checkVerifyCode", "user/", JAVA_POST_BODY),
	/**
	 * Identical to checkVerifyCode in name, path and type; only the constant differs.
	 */
	checkVerifyCodeForRegister("checkVerifyCode", "user/", JAVA_POST_BODY),
	userInfo("userInfo", "user/",JAVA_GET),
	editProfile("editProfile", "user/", JAVA_POST_BODY),
	deleteHotelFavorite("deleteHotelFavorite","myelong/", JAVA_POST_BODY),
	deleteFindHotelFavorite("deleteFindHotelFavorite","mtools/", JAVA_POST_BODY),
	/**
	 * Uses JAVA_DELETE on the singular name grouponFavorite, while getGrouponFavorites reads the
	 * plural grouponFavorites with GET.
	 */
	deleteGrouponFavorite("grouponFavorite","myelong/", JAVA_DELETE),
	getHotelFavorites("getHotelFavorites","myelong/", JAVA_GET),
	/**
	 * Path groups are not limited to one vocabulary; globalHotelv2/ here and globalHotelv3/
	 * further down are appended by getUrl just like myelong/.
	 */
	cancelCollectHotel("cancelCollectHotel","globalHotelv2/",JAVA_GET),
	iHotelCollectionList("iHotelCollectionList","globalHotelv2/",JAVA_GET),
	getFavoriteFindHotels("getFavoriteFindHotels","mtools/", JAVA_GET),
	getGrouponFavorites("grouponFavorites","myelong/", JAVA_GET),
	getCheckCode("getCheckCode", "user/", JAVA_POST_BODY),
	/**
	 * Same name and path as customer but with JAVA_DELETE, so request type is the only difference.
	 */
	customerDelete("customer","myelong/",JAVA_DELETE),
	
	/**
	 * 开票功能
	 */
	bookOrReviseInvoiceInfo("bookOrReviseInvoiceInfo","myelong/",JAVA_POST_BODY),
	getBookedInvoiceDetail("getBookedInvoiceDetail","myelong/",JAVA_GET),
	getBookedInvoiceList("getBookedInvoiceList","myelong/",JAVA_GET),
	getBookedInvoiceContentAndType("getBookedInvoiceContentAndType","myelong/",JAVA_GET),
	sendPasswordBySms("sendPasswordBySms","user/", JAVA_POST_BODY),
	getModifyPwdSMSCode("getModifyPwdSMSCode","user/", JAVA_POST_BODY),
	modifyPwdArbitray("modifyPwdArbitray","user/", JAVA_POST_BODY),
	verifyCheckCode("verifyCheckCode","user/", JAVA_POST_BODY),
	getGiftSetDetail("getGiftSetDetail", "user/", JAVA_GET),
	
	rechargeGiftSet("rechargeGiftSet", "user/", JAVA_GET),
	/**
	 * 获取更换手机绑定检验码
	 */
	getChangeBindingMobileCheckCode("getChangeBindingMobileCheckCode","user/", JAVA_GET),
	verifyChangeBindingMobileCheckCode("verifyChangeBindingMobileCheckCode","user/", JAVA_POST_BODY),
	
	regist("regist", "user/", JAVA_POST_BODY),
	registNew("registNew", "user/", JAVA_POST_BODY),
	getDynamicLRegisterCode("getDynamicLRegisterCode", "user/", JAVA_GET),
	
	/**
	 * 获取礼金账户信息
	 */
	useablecredits("useablecredits", "myelong/", JAVA_GET),
	/**
	 * 获取返现95类型余额
	 */
	cashAmountByBizType("cashAmountByBizType", "myelong/", JAVA_GET),
	
	customerInbound("customerInbound","hotel/", JAVA_POST_BODY),
	getServerStat("getServerStat","hotel/", JAVA_POST_BODY),
	requestCallback("requestCallback","hotel/", JAVA_POST_BODY),
	createHotelComment("createHotelComment","hotel/",JAVA_POST_BODY),
	
	getCashOutAndVisualization("getCashOutAndVisualization","myelong/",JAVA_POST_BODY),
	
	getVersionInfo("getVersionInfo", "mtools/", JAVA_GET),
	
	getValidHotelOrderList("getValidHotelOrderList", "mtools/",JAVA_POST_BODY),
	releaseCompanion("releaseCompanion", "mtools/",JAVA_POST_BODY),
	companionTopic("companionTopic", "mtools/",JAVA_POST_BODY),
	
	/**
	 * 广告banner接口 pamas: pid 位置id // 景点1 美食2
	 */
	advInfos("advInfos", "adv/", JAVA_GET),
	companionUploadImage("companionUploadImage", "mtools/",JAVA_POST_BODY),// 上传图片
	saveCompanionUserInfo("saveCompanionUserInfo", "mtools/",JAVA_POST_BODY),// 保存个人信息
	getReleasedInfo("getReleasedInfo", "mtools/",JAVA_POST_BODY),// 查询发布的信息列表
	getInterestedInfo("getInterestedInfo", "mtools/",JAVA_POST_BODY),// 查询感兴趣的信息列表
	getReplyInfo("getReplyInfo", "mtools/",JAVA_POST_BODY),// 查询回复的信息列表
	getReplyInfoToMe("getReplyInfoToMe", "mtools/",JAVA_POST_BODY),// 查询别人对自己的回复列表
	getPostDetail("getPostDetail", "mtools/",JAVA_POST_BODY),// 查看帖子信息
	getPostReplyInfoList("getPostReplyInfoList", "mtools/",JAVA_POST_BODY),// 查看回复列表
	replies("replies", "mtools/",JAVA_POST_BODY),// 回复信息
	interested("interested", "mtools/",JAVA_POST_BODY),// 感兴趣操作
	updateCompanionUserInfo("updateCompanionUserInfo", "mtools/",JAVA_POST_BODY),// 修改用户信息
	getValidCityList("getValidCityList", "mtools/",JAVA_POST_BODY),// 获取开通的城市列表
	getValidPostList("getValidPostList", "mtools/",JAVA_POST_BODY),//获取首页帖子
	nps("nps","myelong/",JAVA_GET),
	submitNps("submitNps", "myelong/",JAVA_POST_BODY),
	
	rewardPoint("rewardPoint", "mtools/",JAVA_POST_BODY),// 打赏
	getRewardGiftConfig("getRewardGiftConfig", "mtools/",JAVA_GET),// 打赏礼品配置
	getPostRewardRank("getPostRewardRank", "mtools/",JAVA_GET),//当前帖子获得的赞赏的排行榜
	getPostRewardHistory("getPostRewardHistory","mtools/",JAVA_GET),//查看打赏记录
	// 私信列表接口
	getPersonalLetterMessageBox("getPersonalLetterMessageBox","myelong/",JAVA_POST_BODY),
	//删除帖子
	deletePost("deletePost", "mtools/",JAVA_POST_BODY),
	//删除回复
	deleteReplies("deleteReplies", "mtools/",JAVA_POST_BODY),
	//举报帖子
	companionReport("companionReport", "mtools/",JAVA_POST_BODY),
	/**
	 * 获取会员验证码
	 */
	getMemberVerifyCode("getMemberVerifyCode","myelong/",JAVA_GET),
	/**
	 * 会员验证
	 */
	verifyMember("verifyMember","myelong/",JAVA_GET),
	getAboutHotelOrderNum("getAboutHotelOrderNum", "myelong/", JAVA_GET),
	getHotelOrdersByType("getHotelOrdersByType", "myelong/",JAVA_GET),
	getInvoiceTitles("getInvoiceTitles","myelong/",JAVA_GET),
	getMemBrowseHistory("getMemBrowseHistory","myelong/",JAVA_GET),
	getNoMemBrowseHistory("getNoMemBrowseHistory","myelong/",JAVA_GET),
	deleteMemBrowseHistory("deleteMemBrowseHistory","myelong/",JAVA_POST_BODY),
	saveBrowseHistory("saveBrowseHistory", "myelong/",JAVA_POST_BODY),
	defInvoiceTitleAddress("defInvoiceTitleAddress","myelong/",JAVA_POST_BODY),
	deleteInvoiceTitle("deleteInvoiceTitle","myelong/",JAVA_POST_BODY),
	addInvoiceTitle("addInvoiceTitle","myelong/",JAVA_POST_BODY),
	updateInvoiceTitle("updateInvoiceTitle","myelong/",JAVA_POST_BODY),
	upLoadPicture("upLoadPicture","myelong/",JAVA_POST_BODY),
	
	addressList("addressList","myelong/",JAVA_POST_BODY),
	canCommentHotelInfos("canCommentHotelInfos","myelong/",JAVA_GET),
	
	getLogisticsInfo("getLogisticsInfo", "myelong/",JAVA_GET),
	deleteUserComment("deleteUserComment","hotel/",JAVA_GET),
	getUserComment("getUserComment","hotel/",JAVA_GET),
	getComplaintList("getComplaintList","myelong/",JAVA_GET),
	getCouponCode4UCenter("getCouponCode4UCenter","myelong/",JAVA_GET),
	
	globalcountry("globalcountry","myelong/",JAVA_GET),
	
	getWithdrawRule("getWithdrawRule","myelong/",JAVA_GET),
	getProvinceCityOfBankCard("getProvinceCityOfBankCard","myelong/",JAVA_GET),
	
	getHongBaoList("getHongBaoList","myelong/",JAVA_GET),

	/**
	 * The stored name is showActivity, without the get prefix the identifier has.
	 */
	getShowActivity("showActivity","myelong/",JAVA_GET),
	getBankCardTotal("getBankCardTotal", "myelong/", JAVA_GET),
	submitIndemnityVoucher("submitIndemnityVoucher", "myelong/", JAVA_GET),
	uploadIndemnityImage("uploadIndemnityImage", "myelong/", JAVA_POST_BODY),
	getIndemnityDetail("getIndemnityDetail", "myelong/", JAVA_GET),
	getIndemnityList("getIndemnityList", "myelong/", JAVA_GET),
	getUnTripOrders("getUnTripOrders", "myelong/", JAVA_GET),
	getHotelDetailByRoomGroup("getHotelDetailByRoomGroup","hotel/", JAVA_GET),
	getBalanceCount("getBalanceCount","myelong/", JAVA_GET),
	//发票 最近开具列表
	getRecentOrderList("getRecentOrderList","myelong/", JAVA_GET),
	getTodayOrderList("getTodayOrderList","myelong/", JAVA_GET),
	updateInternationaOrderHideStatus("updateInternationaOrderHideStatus","myelong/", JAVA_GET),
	getOrderListForNotLoginByMobile("getOrderListForNotLoginByMobile","myelong/", JAVA_GET),
	/**
	 * From here several names contain a sub-path such as forecast/ or order/, while the path group
	 * names the service area, e.g. mtools/ + forecast/getMojiForecastInfo.
	 */
	getMojiForecastInfo("forecast/getMojiForecastInfo","mtools/", JAVA_GET),
	/**
	 * Shares the name order/getToken with getLongLivePayToken but under scenery/ instead of
	 * house/, so getUrl gives different addresses for the same name; ticketGetPayInfo below is
	 * identical to this constant.
	 */
	getTicketPayToken("order/getToken","scenery/",JAVA_GET),
	getLongLivePayToken("order/getToken", "house/", JAVA_GET),
	isLongLiveContinuePay("order/continuePay", "house/", JAVA_GET),
	longLiveElongPluginLogin("account/elongPluginLogin", "house/", JAVA_POST_BODY),
	addExp("addExp","user/", JAVA_POST_BODY),
	getGlobalHotelOrderPayInfo("getGlobalHotelOrderPayInfo","myelong/",JAVA_GET),
	/**
	 * The bus/ path group with a POST body; the name includes the order/ sub-path.
	 */
	busOrderFirstPayInfo("order/orderFirstPayInfo_s", "bus/", JAVA_POST_BODY),
	ticketGetPayInfo("order/getToken","scenery/",JAVA_GET),
	ignoreComment("ignoreComment","hotel/",JAVA_GET),
	/**
	 * V2新接口
	 */
	deleteAddressV2("deleteAddressV2","myelong/",JAVA_POST_BODY),
	getAddressListV2("getAddressListV2","myelong/",JAVA_POST_BODY),
	saveDefaultAddressV2("saveDefaultAddressV2","myelong/",JAVA_POST_BODY),
	saveOrUpdateAddressV2("saveOrUpdateAddressV2","myelong/",JAVA_POST_BODY),
	/**
	 * Passes queue level 2 explicitly, the same value the three-argument constructor supplies, and
	 * is one of the constants getUrl routes to the HTTPS host when the flag is on.
	 */
	myelong_AddCreditCard("creditCard","myelong/",JAVA_POST_BODY,2),
	/**
	 * Also routed to the HTTPS host by getUrl when AppConstants.isHttpsOpen is true.
	 */
	myelong_ModCreditCardForSafe("modCreditCardForSafe","myelong/",JAVA_POST_BODY,2),
	/**
	 * Passes queue level 2 explicitly but is not among the constants getUrl routes to the HTTPS
	 * host, so it always uses AppConstants.SERVER_URL.
	 */
	verifyCreditCard("verifyCreditCard","myelong/",JAVA_GET,2),
	bankCardHistoryV2("bankCardHistoryV2","myelong/",JAVA_GET),
	saveOrUpdateBankCardV2("saveOrUpdateBankCardV2","myelong/",JAVA_POST_BODY),
	delBankCardV2("delBankCardV2","myelong/",JAVA_POST_BODY),
	getDefaultGuestHistory("getDefaultGuestHistory","myelong/",JAVA_GET),
	
	getProperList("getProperList","mtools/", JAVA_GET),
	//售后
	doReissueInvoices("doReissueInvoices","myelong/", JAVA_POST_BODY),
	sendInvoiceToUserMail("sendInvoiceToUserMail","myelong/", JAVA_GET),
	reissueInvoiceList("reissueInvoiceList","myelong/", JAVA_GET),
	issuedInvoiceList("issuedInvoiceList","myelong/", JAVA_GET),
	verifyPassenger("verifyPassenger","omsTrain/", JAVA_GET),
	
	/**
	 * 抽奖抽界面链接
	 */
	getDrawAPrizeUrl("getDrawAPrizeUrl","myelong/", JAVA_GET),
	
	/**
	 * 获取国家列表
	 */
	getCountryList("getCountryList","myelong/", JAVA_GET,2),
	
	/**
	 * 添加收藏
	 */
	addWishListItem("addWishListItem","myelong/", JAVA_POST_BODY),
	/**
	 * 删除收藏
	 */
	deleteWishListItemByIds("deleteWishListItemByIds","myelong/", JAVA_POST_BODY),
	/**
	 * 查询收藏列表
	 */
	queryWishListByCardNo("queryWishListByCardNo","myelong/", JAVA_GET),
	
	cashBackSchedule("cashBackSchedule","myelong/", JAVA_POST_BODY),
	
	/**
	 * 获取酒店查得不到中可以快递的 快递方式得列表
	 */
	getDelieverTypeList("getDelieverTypeList","myelong/", JAVA_GET),
	
	/**
	 * 获取订阅了iHotel点评消息推送的个数
	 */
	getCommentIHotelMessageCount("getCommentIHotelMessageCount","myelong/", JAVA_POST_BODY),
	/**
	 * 微信信任委托获取合约接口
	 */
	releaseContractForWeChatTrustPay("releaseContractForWeChatTrustPay","myelong/", JAVA_POST_BODY),
	/**
	 * 微信信任委托提交签约成功接口
	 */
	signContractForWeChatTrustPay("signContractForWeChatTrustPay","myelong/", JAVA_POST_BODY),
	/**
	 * 微信信任委托查询接口
	 */
	queryContractForWeChatTrustPay("queryContractForWeChatTrustPay","myelong/", JAVA_GET),
	
	/**
	 * 获取是否存在火车票次订单、景点门票订单
	 */
	getAllGoods("getAllGoods","myelong/", JAVA_GET),
	/**
	 * The trailing note lists the parameters this call takes: dimension and pageType.
	 */
	getAdvInfos("getAdvInfos","myelong/", JAVA_GET),// 积分商城广告: dimension, pageType
	
	/**
	 * 添加常用
	 */
	addCustomV2("add", "myelong/customerV2/", JAVA_GET),
	
	/**
	 * 删除常用
	 */
	deleteCustomV2("delete", "myelong/customerV2/", JAVA_GET),
	
	/**
	 * 查询常用
	 */
	queryCustomV2("get", "myelong/customerV2/", JAVA_GET),
	
	/**
	 * 获取当前设置为持卡人得城市code
	 */
	getCardHolderCustomV2("getCardHolder", "myelong/customerV2/", JAVA_GET),
	
	/**
	 * 获取当前所有城市code及名称
	 */
	getCityCustomV2("getCity", "myelong/customerV2/", JAVA_GET),
	
	/**
	 * 获取当前所有省code及名称
	 */
	getProvinceCustomV2("getProvince", "myelong/customerV2/", JAVA_GET),
	
	/**
	 * 获取当前城市code下得所有学校名称和类型
	 */
	getSchoolCustomV2("getSchool", "myelong/customerV2/", JAVA_GET),
	
	/**
	 * 删除某个学校后，更新常用
	 */
	modifyCustomV2("modify", "myelong/customerV2/", JAVA_GET),
	
	/**
	 * 设置持卡人
	 */
	setCardHolderCustomV2("setCardHolder", "myelong/customerV2/", JAVA_GET),
	
	/**
	 * 删除证件
	 */
	deleteCertificates("deleteCertificates","myelong/customerV2/", JAVA_POST_BODY),
	/**
	 * The path group has two segments, myelong/customerV2/, so getUrl yields the base followed by
	 * both.
	 */
	deleteStudent("deleteStudent","myelong/customerV2/", JAVA_POST_BODY),
	notTravelOrderList("notTravelOrderList","myelong/", JAVA_POST_BODY),
	pendingPaymentOrderList("pendingPaymentOrderList","myelong/", JAVA_POST_BODY),
	getOrderListByType("getOrderListByType","myelong/", JAVA_POST_BODY),
	validateFraud("validateFraud","myelong/", JAVA_POST_BODY),
	verifyCashAccountPwd("verifyCashAccountPwd","myelong/", JAVA_POST_BODY),
	cashamountusagedetail("cashamountusagedetail","myelong/", JAVA_GET),
	withdrawBankList("withdrawBankList","myelong/", JAVA_GET),
	withdrawProgressDetail("withdrawProgressDetail","myelong/", JAVA_GET),
	withdrawToBankCardForApp("withdrawToBankCardForApp","myelong/", JAVA_POST_BODY),
	withdrawToBankCardV2("withdrawToBankCardV2","myelong/", JAVA_POST_BODY),
	withdrawBankCardHistory("withdrawBankCardHistory","myelong/", JAVA_POST_BODY),
	certification("certification","user/", JAVA_POST_BODY),
	getCertificationInfo("getCertificationInfo","user/", JAVA_POST_BODY),
	getMyWalletInfo("getMyWalletInfo","myelong/", JAVA_GET),
	/**
	 * 获取首页的广告图
	 */
	getBannerList("getBannerList","mtools/", JAVA_GET),
	/**
	 * 获取会员权益配置信息
	 */
	getMemberServiceConfig("getMemberServiceConfig","mtools/", JAVA_GET),
	getTcFinancialUrl("getTcFinancialUrl","myelong/", JAVA_POST_BODY),
	/**
	 * 获取攻略配置
	 */
	getStaticPreferenceInfo("getStaticPreferenceInfo","hotel/", JAVA_GET),
	/***
	 * 攻略提交
	 */
	postHotelFilterInfoPreference("postHotelFilterInfoPreference","hotel/", JAVA_GET),
	/***
	 * 获取发票列表明细
	 */
	getInvoiceDetails("getInvoiceDetails", "myelong/", JAVA_GET),
	/**
	 * 获取身份证识别接口
	 */
	getIdCardByOCR("getIdCardByOCR","mtools/", JAVA_POST_BODY),
	/**
	 * 获取护照识别接口
	 */
	getPassportByOCR("getPassportByOCR","mtools/", JAVA_POST_BODY),
	/**
	 * 获取酒店三方支付券token
	 */
	getPayToken("getPayToken", "hotel/", JAVA_GET),
	/**
	 * 获取信任委托信息
	 */
	getTrustInfo("getTrustInfo","myelong/", JAVA_POST_BODY),
	/**
	 * 获取解约后返回原页面URL
	 */
	getTrustPayBackUrl("getTrustPayBackUrl","myelong/", JAVA_POST_BODY),
	getTrustApplyUrl("getTrustApplyUrl","myelong/", JAVA_POST_BODY),
	/**
	 * 获取信任支付配置信息
	 */
	getTrustUrlByChannelState("getTrustUrlByChannelState","myelong/", JAVA_POST_BODY),
	/**
	 * 获取点评标签
	 */
	getCommentTags("getCommentTags","globalHotelv3/", JAVA_GET),
	/**
	 * 获取用户会员等级及等级权益
	 */
	getRankAndRights("getRankAndRights","user/", JAVA_POST_BODY),
	/**
	 * 获取用户积分统计信息
	 */
	getStatisticsExp("getStatisticsExp","user/", JAVA_POST_BODY),
	/**
	 * 获取用户积分记录明细
	 */
	getExpDetail("expDetail","user/",JAVA_GET);
	
	/**
	 * Returned by getName, printed by toString and compared by reference inside getUrl to choose
	 * the base address.
	 */
	private String name;
	/**
	 * Holds only the path group such as myelong/, never a full address; getUrl adds the base on
	 * each call, so the result follows the AppConstants values at call time.
	 */
	private String url;
	/**
	 * The request type passed to the constructor, returned unchanged by getType.
	 */
	private ReqType type;
	/**
	 * Starts at 2 for every constant as declared; read by getQueneLev and shown by toString.
	 */
	private int queneLev;
	/*发票部分的字段*/
	private String invoiceTitle;
	private int invoiceTitleType;
	private String taxPayerNum;
	private String registerAddress;
	private String registerPhoneNum;
	private String registerBank;
	private String registerBankNum;
	private boolean isDefault;
	private long cardNo;
	private int invoiceTitleId;
	private boolean supportSpecialInvoice;
	
	/**
	 * Delegates with queue level 2, so constants declared with three arguments end up like those
	 * passing 2 explicitly.
	 */
	private MyElongAPI(String name, String url, ReqType type) {
		this(name, url, type, 2);
	}
	
	/**
	 * Fills each field through its public setter, so construction and later updates assign the
	 * same way.
	 */
	private MyElongAPI(String name, String url, ReqType type, int queneLev) {
		setName(name);
		setUrl(url);
		setType(type);
		setQueneLev(queneLev);
	}
	
	public String getName() {
		return name;
	}
	/**
	 * The constant is shared process-wide, so a new name is seen by every user of it, including
	 * the reference comparisons in getUrl.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * A chain of conditions: with AppConstants.isHttpsOpen true, creditCardHistoryForSafe,
	 * myelong_ModCreditCardForSafe, myelong_AddCreditCard and getCountryList get the fixed HTTPS
	 * host before url; everything else gets AppConstants.SERVER_URL + url. Names are compared with
	 * ==, i.e. by reference; literals with the same text are one instance in Java, and none of
	 * those four names is shared with another constant. Example: getCountryList with the flag true
	 * gives the HTTPS host + myelong/, with it false SERVER_URL + myelong/.
	 */
	public String getUrl() {
		return AppConstants.isHttpsOpen && getName() == MyElongAPI.creditCardHistoryForSafe.getName() ? "https://oauth.booking.example" + url : 
			AppConstants.isHttpsOpen && getName() == MyElongAPI.myelong_ModCreditCardForSafe.getName() ? "https://oauth.booking.example" + url:
				AppConstants.isHttpsOpen && getName() == MyElongAPI.myelong_AddCreditCard.getName() ? "https://oauth.booking.example" + url:
					AppConstants.isHttpsOpen && getName() == MyElongAPI.myelong_ModCreditCardForSafe.getName() ? "https://oauth.booking.example" + url:
						AppConstants.isHttpsOpen && getName() == MyElongAPI.getCountryList.getName() ? "https://oauth.booking.example" + url:
							AppConstants.SERVER_URL + url;
	}
	/**
	 * getUrl prepends a base to whatever is stored, so a full address stored here would come out
	 * with the base in front of it.
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	public ReqType getType() {
		return type;
	}
	/**
	 * Replaces the request type for this shared constant everywhere it is used.
	 */
	public void setType(ReqType type) {
		this.type = type;
	}
	
	public int getQueneLev() {
		return queneLev;
	}

	/**
	 * Changes the level for every user of this constant; nothing here limits the range.
	 */
	public void setQueneLev(int queneLev) {
		this.queneLev = queneLev;
	}

	/**
	 * Prints the raw path group rather than the getUrl result, e.g. getHotelOrder then myelong/
	 * then the request type's text, then queneLev:2.
	 */
	@Override
	public String toString() {
		return name + " " + url + " " +type + " queneLev:" + getQueneLev();
	}
}
