/*
 * Builds the common request header: public fields preset with client defaults (channel, version,
 * client and device type, OS), which callers overwrite as needed. Each getter carries a fastjson
 * @JSONField name, so the JSON keys keep their capitalized spelling rather than fastjson's default
 * lowercased property names. The access token is not filled in automatically: refreshAccessToken
 * copies the current session token from the User singleton into AccessToken, so it should run
 * before the header is serialized for a request that needs the logged-in token.
 */
package com.velralio.myelong.entity.others;

import com.alibaba.fastjson.annotation.JSONField;
import com.velralio.myelong.usermanager.User;

import java.io.Serializable;

/**
 * 请求公共头部
 */
public class RequestHeader implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 渠道ID */
	public String ChannelId = "ewandroid";
	/** 设备ID，渠道和该字段唯一确定一台手机 */
	public String DeviceId = "352993053314219";
	/** 认证码：交易实时验证码为空，非交易实时验证码传:CheckCode字段的值 */
	public String AuthCode;
	/**
	 * 版本号，格式：主对象(两位).子对象(两位).当前版本(两位)。如当前版本：6.1.1 第一个6 为主对象，第二个1为服务子对象，第三个1为当前版本号。
	 */
	public String Version = "6.4.0";
	/**
	 * 客户端类型: 1于 Web，2手机 Web，3Android、4iPhone、5Web Service,
	 * 6Windows Phone,11Unknown
	 */
	public int ClientType = 3;
	/**
	 * 操作系统版本，android_4.1.1
	 */
	public String OsVersion = "android_4.1.1";
	/** en-US:英文操作系统 */
	public String Language = "";
	/** 来源例：baidu_tuiguang或者qimingpian */
	public String Refer = "";
	/** 参数为浏览器的useragent */
	public String Browser = "";
	/** 客户端IP */
	public String ClientIP = "";
	/** 运营商名称 */
	public String Operators = "";
	/** 网络名称 */
	public String Network = "";
	/** 手机型号 */
	public String PhoneType = "";
	/** 手机分辨率 */
	public String ScreenSize = "";
	/** 唯一标示 */
	public String Guid = "00000000-0000-0000-0000-000000000000";
	/**
	 * 1 Mac OS X 2 Android 3 iPhone OS 4 iPad 5 Windows Phone 6 Java 7 Macro 11
	 * Unknown
	 */
	public int DeviceType = 2;
	public String Qid = "";
	/** 令牌：登陆生成的令牌 */
	public String AccessToken = "";
	/** 手机中的活动类型 */
	public String ActivityType = "";
	/** 手机中的活动ID */
	public String ActivityId = "";

	/**
	 * Like most of the device fields, these default to the empty string rather than null.
	 */
	public String PhoneBrand = "";
	public String PhoneModel = "";

	/**
	 * Coordinates are carried as strings and stay empty until the caller sets them.
	 */
	public String Longitude = "";
	public String Latitude = "";

	// 非交易必填。交易为空
	public String CheckCode = "";

	/**
	 * The explicit name pins the key to "ChannelId". Without it, fastjson would derive "channelId"
	 * from the getter name, and the server would receive a differently cased key.
	 */
	@JSONField(name = "ChannelId")
	public String getChannelId() {
		return ChannelId;
	}

	@JSONField(name = "DeviceId")
	public String getDeviceId() {
		return DeviceId;
	}

	/**
	 * AuthCode is the only String field without an initializer, so it stays null until it is
	 * assigned, while the other strings start as "" or a preset value.
	 */
	@JSONField(name = "AuthCode")
	public String getAuthCode() {
		return AuthCode;
	}

	@JSONField(name = "Version")
	public String getVersion() {
		return Version;
	}

	@JSONField(name = "ClientType")
	public int getClientType() {
		return ClientType;
	}

	@JSONField(name = "OsVersion")
	public String getOsVersion() {
		return OsVersion;
	}

	@JSONField(name = "Language")
	public String getLanguage() {
		return Language;
	}

	@JSONField(name = "Refer")
	public String getRefer() {
		return Refer;
	}

	@JSONField(name = "Browser")
	public String getBrowser() {
		return Browser;
	}

	@JSONField(name = "ClientIP")
	public String getClientIP() {
		return ClientIP;
	}

	@JSONField(name = "Operators")
	public String getOperators() {
		return Operators;
	}

	@JSONField(name = "Network")
	public String getNetwork() {
		return Network;
	}

	@JSONField(name = "PhoneType")
	public String getPhoneType() {
		return PhoneType;
	}

	@JSONField(name = "ScreenSize")
	public String getScreenSize() {
		return ScreenSize;
	}

	@JSONField(name = "Guid")
	public String getGuid() {
		return Guid;
	}

	@JSONField(name = "DeviceType")
	public int getDeviceType() {
		return DeviceType;
	}

	@JSONField(name = "Qid")
	public String getQid() {
		return Qid;
	}

	@JSONField(name = "AccessToken")
	public String getAccessToken() {
		return AccessToken;
	}

	@JSONField(name = "CheckCode")
	public String getCheckCode() {
		return CheckCode;
	}
	
	@JSONField(name = "ActivityType")
	public String getActivityType() {
		return ActivityType;
	}

	@JSONField(name = "ActivityId")
	public String getActivityId() {
		return ActivityId;
	}
	
	@JSONField(name = "PhoneBrand")
	public String getPhoneBrand() {
		return PhoneBrand;
	}
	
	/**
	 * This key is written in all caps as "PHONEMODEL", unlike the field's own casing. Keep that
	 * exact string when editing, because the JSON output depends on it.
	 */
	@JSONField(name = "PHONEMODEL")
	public String getPhoneModel() {
		return PhoneModel;
	}

	@JSONField(name = "Latitude")
	public String getLatitude() {
		return Latitude;
	}

	@JSONField(name = "Longitude")
	public String getLongitude() {
		return Longitude;
	}

	/**
	 * 刷新SessionToken,确保使用当前登录的SessionToken
	 * 
	 */
	public void refreshAccessToken() {
		// Reads the token at call time and stores that value. A later login or logout is not
		// reflected in this header until the method is called again.
		AccessToken = User.getInstance().getSessionToken();
	}
}
