/*
 * Sends a bonus eligibility request through the calling activity, parses its response content into
 * HongbaoEntity, and stores one boolean flag in the private preferences file "File_HongbaoUtils".
 * The request is only issued here; its response reaches the activity, which passes the content to
 * handleBonus.
 */
package com.velralio.myelong.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.HongbaoEntity;
import com.velralio.myelong.entity.request.CheckEligibleForBonusReq;
import com.velralio.myelong.usermanager.User;

public class HongbaoUtils {
	/**
	 * 全部的红包
	 */
	public static final int FLAG_ALL = 0;
	/**
	 * 已激活的红包
	 */
	public static final int FLAG_HAS_ACTIVED = 2;

	/**
	 * 未激活
	 */
	public static final int FLAG_NO_ACTIVE = 1;

	/**
	 * flag is one of FLAG_ALL (0), FLAG_NO_ACTIVE (1) or FLAG_HAS_ACTIVED (2).
	 */
	public static void requestBonus(BaseVolleyActivity<IResponse<?>> context, int flag, boolean showLoading) {
		CheckEligibleForBonusReq req = new CheckEligibleForBonusReq();
		User user = User.getInstance();
		// A logged-out user gets a request with cardNo and flag left at their defaults.
		if (user.isLogin()) {
			req.cardNo = "" + User.getInstance().getCardNo();
			req.flag = flag;
		}
		// The response is delivered to the activity as a StringResponse; showLoading is passed
		// through.
		context.requestHttp(req, MyElongAPI.checkEligibleForBonus, StringResponse.class, showLoading);
	}

	public static HongbaoEntity handleBonus(Object content) {
		// content must be non-null, because its toString() is parsed as JSON.
		return JSON.parseObject(content.toString(), HongbaoEntity.class);
	}

	/**
	 * 保存红包实际获取金额变化的标示：是否发现变化，当登陆，退出时使用此标示，
	 * 红包第一次申请成功时，不赋值此标示
	 * 
	 * @param context
	 * @param amountChange
	 *            true：表示发现变化，false：表示没有变化
	 */
	public static void saveHongBaoActivedAmtChange(Context context, boolean amountChange) {
		SharedPreferences shared = context.getSharedPreferences("File_HongbaoUtils", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		editor.putBoolean("HongBaoActivedAmtChange", amountChange);
		// commit writes synchronously, so the value is on disk when this returns.
		editor.commit();
	}

	/**
	 * 获取红包实际获取金额变化是否发现变化
	 * 
	 * @param context
	 * @return true：表示发现变化，false：表示没有变化；默认没有变化，只有退出或者登陆后会改变这个值
	 */
	public static boolean getHongBaoActivedAmtChange(Context context) {
		SharedPreferences shared = context.getSharedPreferences("File_HongbaoUtils", Context.MODE_PRIVATE);
		// Returns false until a value has been saved.
		return shared.getBoolean("HongBaoActivedAmtChange", false);
	}
}
