/*
 * Drives the settings screen: tapping a row opens another screen, starts a network request or
 * shows a dialog, and onTaskPost sends each reply to its handler by the API value stored on the
 * request. Logging out shows a confirm dialog, sends the logout ticket request, clears saved login
 * data and sends a local broadcast; the reply to that request, or its error, then closes the
 * screen. The share popup is built from the first share-info reply and shown again on later taps
 * without a new request. The isDestroy flag, set in onDestroy and cleared in onResume, makes late
 * replies be dropped once the screen is gone.
 */
package com.velralio.myelong.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.Globals;
import com.dp.android.elong.IConfig;
import com.dp.android.elong.UpdateControl;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.wxapi.WXSharedPreferencesTools;
import com.velralio.activity.others.DiscoveryHotelWebViewActivity;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.LoginForgetPasswordNewActivity;
import com.velralio.activity.others.TabHomeActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.response.ShareAppResp;
import com.velralio.myelong.ui.MyElongSharePopupWindow;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.ConstantsUtils;
import com.velralio.utils.MVTTools;
import com.velralio.utils.permissions.AppSettingsDialog;
import com.velralio.utils.permissions.ElongPermissions;
import com.velralio.zxing.activity.CaptureActivity;

import java.util.List;

public class SettingActivity extends BaseVolleyActivity<IResponse<?>> implements ElongPermissions.PermissionCallbacks {
    /**
     * Page key used for the show event in onCreate and for every click event recorded in onClick.
     */
    private final String MVT_MORE_SETTING_PAGE = "userMoreSettingPage";

    private final String TAG = "SettingActivity";

    /**
     * Action of the local broadcast sent after logout, so other parts of the app can react to the
     * logged-out state.
     */
    private final String BROADCAST_ACTION_LOGOUT = "com.dp.elong.broadcast.action.logout";

    /**
     * Stays null until a share-info reply parses; together with shareWindow it decides whether a
     * share tap shows the popup or sends a request.
     */
    private ShareAppResp shareInfo;

    private MyElongSharePopupWindow shareWindow;

    /**
     * Checked by onTaskPost so replies that arrive after onDestroy are ignored rather than
     * touching a finished activity.
     */
    private boolean isDestroy;

    /**
     * Feedback page opened for logged-in users; the other constant below is used instead when
     * MyElongUtils.isElongHotel() is true.
     */
    private final String FEED_BACK_URL = "https://wx.selfservice.example/selfservice/?wvc3=1&wvc5=1#/suggestion/0/0/0/11";

    private final String FEED_BACK_URL_FOR_HOTEL = "https://wx.selfservice.example/selfservice/?wvc3=1&wvc5=1#/suggestion/0/0/0/12";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeader(R.string.setting_header);

        findViewById(R.id.rl_account_and_security).setOnClickListener(this);
        findViewById(R.id.rl_system_setting).setOnClickListener(this);
        findViewById(R.id.rl_scan_qrcode).setOnClickListener(this);
        findViewById(R.id.rl_invite_friends_share).setOnClickListener(this);
        findViewById(R.id.rl_feed_back).setOnClickListener(this);
        findViewById(R.id.rl_about_seting).setOnClickListener(this);
        findViewById(R.id.rl_setting_join).setOnClickListener(this);
        findViewById(R.id.setting_checkupdate).setOnClickListener(this);
        findViewById(R.id.myelong_setting_logout).setOnClickListener(this);
        findViewById(R.id.rl_set_pwd).setOnClickListener(this);
        findViewById(R.id.setting_private_policy).setOnClickListener(this);

        // The logout and set-password rows depend on login state, so they are set here and again
        // in onResume.
        changeLogoutStatus();
        MVTTools.recordShowEvent(MVT_MORE_SETTING_PAGE);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.setting_old);
    }

    /**
     * Shows exactly one of two choices: the logout button when logged in, or the set-password row
     * with its divider line when not.
     */
    private void changeLogoutStatus() {
        if (User.getInstance().isLogin()) {
            findViewById(R.id.myelong_setting_logout).setVisibility(View.VISIBLE);
            findViewById(R.id.v_set_pwd_top_line).setVisibility(View.GONE);
            findViewById(R.id.rl_set_pwd).setVisibility(View.GONE);
        } else {
            findViewById(R.id.myelong_setting_logout).setVisibility(View.GONE);
            findViewById(R.id.v_set_pwd_top_line).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_set_pwd).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the logout ticket request with ticketType -1; its reply or error comes back through
     * onTaskPost or onTaskError, and both call back().
     */
    public void requestLogoutTicket() {
        try {
            RequestOption req = new RequestOption();
            JSONObject obj = new JSONObject();
            obj.put("ticketType", -1);
            req.setJsonParam(obj);
            requestHttp(req, MyElongAPI.logoutTicket, StringResponse.class, true);
        } catch (Exception e) {
            LogWriter.logException("LoginStarTicketUtils", -2, e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on each resume so replies are handled again while the screen is shown.
        isDestroy = false;
        // Runs again because the user may have logged in or out on another screen, such as the
        // login screen opened from this one.
        changeLogoutStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    @Override
    public void onClick(View v) {
        // Returns before super.onClick when the window is locked, so neither the base handler nor
        // any row action runs.
        if (isWindowLocked()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_account_and_security: {
                // Account and security needs a logged-in user; otherwise the login screen opens,
                // and the click event is recorded in both cases.
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                } else {
                    startActivity(new Intent(this, MyElongAccountAndSecurityActivity.class));
                }
                MVTTools.recordClickEvent(MVT_MORE_SETTING_PAGE, "account_and_safe_setting");
            }
                break;
            case R.id.rl_system_setting: {
                startActivity(new Intent(this, MyElongSystemSettingActivity.class));
                MVTTools.recordClickEvent(MVT_MORE_SETTING_PAGE, "system_setting");
            }
                break;
            case R.id.rl_set_pwd:
                gotoSetPwd();
                break;
            case R.id.rl_scan_qrcode: {
                // The scanner opens only with camera permission; without it the request uses
                // RP_CAMERA, which onPermissionsDenied matches.
                if (hasCameraPermission()) {
                    startActivity(new Intent(this, CaptureActivity.class));
                    MVTTools.recordClickEvent(MVT_MORE_SETTING_PAGE, "scan");
                } else {
                    ElongPermissions.requestPermissions(this, getString(R.string.request_permission_camera), RP_CAMERA, new String[]{Manifest.permission.CAMERA});
                }
            }
                break;
            case R.id.rl_invite_friends_share:
                MVTTools.recordClickEvent(MVT_MORE_SETTING_PAGE, "share");
                // The popup is shown directly only when both a parsed reply and a built window
                // exist; otherwise a request is sent and processGetShareAppInfo shows the popup
                // when the reply comes.
                if (shareInfo != null && shareWindow != null) {
                    shareWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                } else {
                    sendGetShareInfoRequest();
                }
                break;
            case R.id.rl_feed_back: {
                // Feedback needs login; the web page chosen depends on
                // MyElongUtils.isElongHotel().
                if (!User.getInstance().isLogin()) {
                    gotoLogin();
                } else if (MyElongUtils.isElongHotel()) {
                    MyElongUtils.gotoWebViewMessage(SettingActivity.this, FEED_BACK_URL_FOR_HOTEL, getString(R.string.feedback), true);
                } else {
                    MyElongUtils.gotoWebViewMessage(SettingActivity.this, FEED_BACK_URL, getString(R.string.feedback), true);
                }
                MVTTools.recordClickEvent(MVT_MORE_SETTING_PAGE, "userfeedback");
            }
                break;
            case R.id.rl_about_seting: {
                startActivity(new Intent(this, AboutElongActivity.class));
            }
                break;
            case R.id.rl_setting_join:
                // The dial happens only on the positive button; ACTION_DIAL opens the dialer with
                // the number filled in and places no call by itself.
                DialogUtils.showConfirmDialog(this, "酒店加盟", "拨打酒店加盟电话000-00000000？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + "000-00000000");
                            intent.setData(data);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                });
                MVTTools.recordClickEvent(MVT_MORE_SETTING_PAGE, "hotel_join");
                break;
            case R.id.setting_checkupdate: {
                try {
                    RequestOption req = new RequestOption();
                    // The appId parameter is only added when MyElongUtils.isElongHotel() is true;
                    // otherwise the version request goes out with no JSON parameters.
                    if (MyElongUtils.isElongHotel()) {
                        JSONObject params = new JSONObject();
                        params.put("appId", ConstantsUtils.getAppId());
                        req.setJsonParam(params);
                    }
                    // The reply is handled in onTaskPost under getVersionInfo, which calls
                    // checkUpdateInfo.
                    requestHttp(req, MyElongAPI.getVersionInfo, StringResponse.class, true);
                } catch (Exception e) {
                    LogWriter.logException(TAG, "", e);
                }
            }
                break;
            case R.id.setting_private_policy:
                gotoServiceProvision();
                break;
            case R.id.myelong_setting_logout: {
                logoutClick();
            }
                break;
        }
    }

    private void gotoServiceProvision() {
        // Opens the terms page in the in-app web view, passing its title and address as the
        // "title" and "url" extras.
        final String privateUrl = "http://m.static.example/wireless/App/html/serviceterm.html";
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", "示例服务条款");
        intent.putExtra("url", privateUrl);
        startActivity(intent);
    }

    private void gotoSetPwd() {
        Intent personalSetting = new Intent(this, LoginForgetPasswordNewActivity.class);
        // The "isSetting" extra marks this start as coming from settings rather than from a
        // forgotten-password flow.
        personalSetting.putExtra("isSetting", true);
        startActivity(personalSetting);
    }

    private void logoutClick() {
        // Does nothing when auto-test mode is on or no user is logged in, so no dialog is shown.
        if (!IConfig.getAutoTestOn() && User.getInstance().isLogin()) {
            String info = "确定退出？";
            DialogUtils.showConfirmDialog(SettingActivity.this, info, null, R.string.taxi_history_clear_queding, R.string.taxi_history_clear_quxiao, true, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The ticket request is sent first, then local data is cleared at once
                        // without waiting for its reply; the reply only closes the screen.
                        requestLogoutTicket();

                        clearResetPwdInfo();

                        clearLoginState();

                        sendLogoutIntent();
                    }
                }
            });
        }
    }

    /**
     * Blanks the saved reset-password phone and area code in the base class preferences; apply
     * writes them in the background.
     */
    private void clearResetPwdInfo() {
        SharedPreferences.Editor editor = getPrefrences().edit();
        editor.putString("login.reset.pwd.phone", "");
        editor.putInt("login.reset.pwd.areacode", 0);
        editor.apply();
    }

    private void sendLogoutIntent() {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION_LOGOUT);
        // Sent through LocalBroadcastManager, so only receivers inside this app process get it.
        LocalBroadcastManager.getInstance(Globals.getContext()).sendBroadcast(intent);
    }

    /**
     * User.logout runs first; the later cleanup runs only if isLogin() then reports false, so a
     * logout that left the user logged in keeps tokens, cookies and badges.
     */
    private void clearLoginState() {
        User.getInstance().logout();
        // Static flag that the discovery web view reads to know the login state changed.
        DiscoveryHotelWebViewActivity.isLoginStateChanged = true;
        User.getInstance().setAutoLogin(false);
        if (!User.getInstance().isLogin()) {
            User.getInstance().setDynamicLogin(false);

            // 清除H5的cook；
            WebViewActivity webObj = WebViewActivity.getInstance();
            if (webObj != null) {
                webObj.clearWebViewCook();
            }
            //清除微信登录信息
            WXSharedPreferencesTools.getInstance().saveToken(this, null);
            WXSharedPreferencesTools.getInstance().saveRefreshToken(this, null);

            // Resets the stored count of hotels open to comments to 0; commit writes it at once.
            saveCommentCountToPreference(0);
            // 清除红包验证状态
            AppConstants.HONGBAO_ISVERIFIED = false;
            // 清除红包信息
            int redMarkClear = 1;
            // The home tab badge is updated only when that activity instance exists; the value 1
            // is what is passed for clearing it.
            if (TabHomeActivity.s_instance != null) {
                TabHomeActivity.s_instance.updateRedMark(redMarkClear);//清除未登陆红包小红点
            }
        }
    }

    private void saveCommentCountToPreference(int count) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt("canCommentHotelInfos", count);
        editor.commit();
    }

    private void sendGetShareInfoRequest() {
        requestHttp(new RequestOption(), MyElongAPI.getShareAppInfo, StringResponse.class, true);
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse t) {
        super.onTaskPost(request, t);
        // A null response or a destroyed screen ends handling before any parsing.
        if (isDestroy || t == null) {
            return;
        }
        JSONObject result;
        try {
            // The reply body is parsed as JSON; a parse error is logged and the reply is dropped.
            result = (JSONObject) JSONObject
                    .parse(((StringResponse) t).getContent());
        } catch (JSONException e) {
            LogWriter.logException(TAG, "", e);
            return;
        }

        // The API value stored on the request option says which request this reply answers.
        MyElongAPI myElongAPI = (MyElongAPI) request.getRequestOption()
                .getHusky();
        switch (myElongAPI) {
            case getVersionInfo:
                // Only the version reply is checked here; the share handler checks its own reply,
                // and the logout reply is not checked at all.
                if (!checkNetworkResponse(result)) {
                    return;
                }
                checkUpdateInfo(result);
                break;
            case getShareAppInfo:
                processGetShareAppInfo(result);
                break;
            case logoutTicket:
                // The screen closes after a logout reply whatever its content.
                back();
                break;
        }
    }

    @Override
    public void onTaskError(ElongRequest request, NetFrameworkError ex) {
        super.onTaskError(request, ex);
        MyElongAPI api = (MyElongAPI) request.getRequestOption().getHusky();
        // Only logout errors are handled here, so the screen closes whether the logout request
        // succeeds or fails; other errors are left to the base class.
        if (api.equals(MyElongAPI.logoutTicket)) {
            back();
        }
    }

    /**
     * Rebuilds shareInfo from the whole reply; the window is created once and later only gets the
     * new info before being shown; any exception is logged.
     */
    private void processGetShareAppInfo(JSONObject obj) {
        try {
            if (!checkNetworkResponse(obj)) {
                return;
            }
            shareInfo = JSONObject.parseObject(obj.toJSONString(), ShareAppResp.class);
            if (shareWindow == null) {
                shareWindow = new MyElongSharePopupWindow(this, shareInfo);
            }
            shareWindow.setShareInfo(shareInfo);
            shareWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            LogWriter.logException(TAG, -2, e);
        }
    }

    private void checkUpdateInfo(JSONObject obj) {
        try {
            // An empty or missing CurrentVersion ends the method with no dialog and no toast.
            final String version = obj.getString("CurrentVersion");
            if (!StringUtils.isEmpty(version)) {
                int appVer = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                // 版本号去掉点后按整数与本地 versionCode 比较
                final int ver = Integer.parseInt(version.replace(".", ""));

                if (ver > appVer) {
                    // WhatsNews entries are joined with no separator to form the dialog message.
                    JSONArray array = obj.getJSONArray("WhatsNews");
                    StringBuffer sbWhatNew = new StringBuffer();
                    for (int i = 0, length = array.size(); i < length; i++) {
                        sbWhatNew.append(array.getString(i));
                    }
                    String whatsNew = sbWhatNew.toString();
                    final String downloadUrl = obj.getString("DownloadUrl");

                    DialogUtils.showConfirmDialog(SettingActivity.this, getString(R.string.app_update),
                            whatsNew, R.string.update_confirm, R.string.update_cancel,
                            true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        // Passes the download address and the parsed version
                                        // number to the update controller, bound to this activity.
                                        UpdateControl.getInstance(getApplicationContext()).setActivity(SettingActivity.this).start(downloadUrl, ver);
                                    }
                                }
                            });
                } else {
                    DialogUtils.showToast(SettingActivity.this, getString(R.string.app_update_newestversion), true);
                }
            }
        } catch (Exception e) {
            LogWriter.logException(TAG, "", e);
        }
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A back press first closes an open share popup and consumes the key; the screen
            // closes only when no popup is showing.
            if (shareWindow != null && shareWindow.isShowing()) {
                shareWindow.dismiss();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean hasCameraPermission() {
        return ElongPermissions.hasPermissions(this, new String[]{Manifest.permission.CAMERA});
    }

    /**
     * Request code matched in onPermissionsDenied; it must be the same value passed in onClick.
     */
    private final int RP_CAMERA = 100;

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        switch (requestCode) {
            case RP_CAMERA:
                // The settings dialog is shown only when the camera permission is permanently
                // denied; a normal denial shows nothing.
                if (ElongPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    new AppSettingsDialog.Builder(this).setRationale(getString(R.string.deny_permission_camera))
                            .setTitle("应用需要授权")
                            .setThemeResId(android.R.style.Theme_DeviceDefault_Light_Dialog)
                            .setNegativeButton(getString(R.string.setting_negative_btn))
                            .setPositiveButton(getString(R.string.setting_positive_btn)).build().show();
                }
                break;
        }
    }

}
