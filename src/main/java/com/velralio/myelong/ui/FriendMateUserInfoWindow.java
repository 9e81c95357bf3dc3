/*
 * Shows a full-screen popup with a companion user's portrait, sex symbol, member level and account
 * age, plus close and private-chat buttons. The constructor inflates the layout, binds the views,
 * wires the clicks, then makes the popup focusable with a transparent background and outside
 * touch. showUserInfo fills the views and stores the user that the chat click reads, so the chat
 * button does nothing before a non-null user is shown. The chat button is visible only when the
 * "imSwitch" app switch is on, and it defaults to off.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.entity.CompanionUserInfoVo;
import com.velralio.myelong.entity.UserInfoForEChat;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUserUtil;
import com.velralio.myelong.utils.MyElongUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

public class FriendMateUserInfoWindow extends PopupWindow {

    private final static String TAG = "FriendMateUserInfoWindow";

    private Context mContext;
    private CompanionUserInfoVo userInfo;
    private DisplayImageOptions optionsForPortrait;
    /**
     * Set for each sex by showUserInfo, and used as the portrait for an empty URL or a failed
     * load.
     */
    private int defaultDrawableId;

    private CircleImageView userPortraitIv;
    private ImageView sexSymbolIv;
    private TextView userLevelTv;
    private TextView elongAgeTv;

    public FriendMateUserInfoWindow(Context context) {
        this.mContext = context;
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_mate_user_info_popup_window, null);
        initView(contentView);
        initEvent(contentView);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setContentView(contentView);
    }

    private void initView(View view) {
        userPortraitIv = (CircleImageView) view.findViewById(R.id.iv_popup_user_info_portrait);
        sexSymbolIv = (ImageView) view.findViewById(R.id.iv_popup_user_info_sex_symbol);
        userLevelTv = (TextView) view.findViewById(R.id.tv_popup_user_level);
        elongAgeTv = (TextView) view.findViewById(R.id.tv_popup_user_elong_age);
        // Visibility is decided once, at construction. Later changes to the switch do not affect a
        // popup that already exists.
        view.findViewById(R.id.tv_popup_user_private_chat).setVisibility(MyElongUtils.getAppSwitch("imSwitch", false) ? View.VISIBLE : View.GONE);
    }

    private void initEvent(View view) {
        view.findViewById(R.id.iv_user_info_popup_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.tv_popup_user_private_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				// With no user shown, the click does nothing and the popup stays open.
				if (userInfo != null) {
					try {
						UserInfoForEChat userInfoForEChat = new UserInfoForEChat();
						userInfoForEChat.cardNo = userInfo.cardNo;
						userInfoForEChat.icon = userInfo.faceUrl;
						userInfoForEChat.nickName = userInfo.nickName;
						// Sex 1 maps to "F" and every other value to "M", which matches the female
						// check in showUserInfo.
						userInfoForEChat.sex = userInfo.sex == 1 ? "F" : "M";

						// Builds an intent for the chat activity through the plugin framework and
						// passes the target user as a JSON string extra. Any exception is logged,
						// and the popup is still dismissed afterwards.
						Intent intentForEChat = Mantis.getPluginIntent(mContext, ActivityConfig.EChattingActivity.getPackageName(), ActivityConfig.EChattingActivity.getActivityName());
						intentForEChat.putExtra("TargetUserInfo", JSONObject.toJSONString(userInfoForEChat));
						mContext.startActivity(intentForEChat);
					} catch (Exception e2) {
						LogWriter.logException(TAG, -2, e2);
					}
					dismiss();
				}
            }
        });
    }

    public void showUserInfo(CompanionUserInfoVo userInfo) {
        this.userInfo = userInfo;
        // A null user leaves the previously shown views in place, but it still clears the stored
        // user, so later chat clicks are ignored.
        if (this.userInfo != null) {
            int sexSymbolRes;
            if (this.userInfo.sex == 1) {
                sexSymbolRes = R.drawable.female_symbol;
                defaultDrawableId = R.drawable.female_icon;
            } else {
                sexSymbolRes = R.drawable.male_symbol;
                defaultDrawableId = R.drawable.male_icon;
            }
            // The options are rebuilt on every call because the fallback drawable depends on the
            // user's sex.
            optionsForPortrait = new DisplayImageOptions.Builder().cacheOnDisk(true)
                    .showImageForEmptyUri(defaultDrawableId)
                    .showImageOnFail(defaultDrawableId)
                    .build();
            sexSymbolIv.setImageResource(sexSymbolRes);
            ImageLoader.getInstance().displayImage(this.userInfo.faceUrl, userPortraitIv, optionsForPortrait);
            userLevelTv.setText(MyElongUserUtil.getUserMemberLevelName(this.userInfo.memberLevel));
            userLevelTv.setCompoundDrawablesWithIntrinsicBounds(MyElongUserUtil.getUserMemberLevelIconId(this.userInfo.memberLevel), 0, 0, 0);
            elongAgeTv.setText(getElongAge(this.userInfo.registerTime));
        }
    }

    /**
     * Builds the account-age label from whole calendar months between registration and now,
     * ignoring the day of the month. The result is shown in years with at most one decimal, and a
     * null date gives 0. For example, a year difference of 3 with the current month 6 after the
     * registration month gives 42 months, which shows as 3.5. For 24 months, the format drops the
     * trailing zero and shows 2.
     */
    private String getElongAge(Date registerDate) {
        String str = "艺龙年龄：";
        if (registerDate == null) {
            str += "0岁";
        } else {
            DecimalFormat df = new DecimalFormat("##.#");
            Calendar user = CalendarUtils.getCalendarInstance();
            Calendar now = CalendarUtils.getCalendarInstance();
            user.setTime(registerDate);
            now.setTime(new Date());
            // The month term can be negative, for example a year difference of 1 with the current
            // month index 2 and the registration month index 10 gives 12 - 8 = 4 months.
            // Zero-based month numbering does not affect the difference.
            int ages = (now.get(Calendar.YEAR) - user.get(Calendar.YEAR)) * 12 + (now.get(Calendar.MONTH) - user.get(Calendar.MONTH));
            str += (df.format(((float) ages) / 12) + "岁");
        }
        return str;
    }

}
