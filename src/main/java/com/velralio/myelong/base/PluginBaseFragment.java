/*
 * Base fragment for plugin screens that inflates and binds a layout chosen by the subclass, then
 * runs initLocalData before initViewByLocalData once the host activity exists. It checks JSON
 * network responses and shows a dialog for failures. The first session_1001 error logs the user
 * out and opens LoginActivity; later expiry errors are silenced. The isSessionTimeoutFirstTime
 * flag is shared by both session checks and loginForSessionTimeout. Activity launches go through
 * the host activity, and the soft keyboard is hidden on each pause.
 */
package com.velralio.myelong.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.velralio.activity.others.LoginActivity;
import com.velralio.android.myelong.R;
import com.velralio.countly.MVTUtils;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;

public abstract class PluginBaseFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "PluginBaseFragment";

    public final static int EXCEPTION_TYPE_NORMAL = 0;// 用户不必操作的异常

    // 首次发生session过期错误时跳转登录页, 之后不再跳转
    private boolean isSessionTimeoutFirstTime = true;
    private static final int ACTIVITY_REFRESH_SESSION = 1000;
    private static final String ERROR_CODE_SESSION_TIMEOUT = "session_1001";
    /**
     * Filled lazily by getPrefrences and stays null until the fragment has an activity.
     */
    private SharedPreferences s_prefrences;

    public SharedPreferences getPrefrences() {
        if (s_prefrences == null && getActivity() != null) {
            s_prefrences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        }
        return s_prefrences;
    }

    /**
     * Extra state merged into the saved-state bundle by onSaveInstanceState when non-null.
     */
    protected Bundle myBundle;
    /**
     * Set in onCreateView, so it is null until the view exists.
     */
    protected Activity mContext;
    /**
     * SystemClock.elapsedRealtime();
     * 此方法返回系统自开机以来读秒。包括 sleep 的时间
     * 开机时间和上次点击时间太短则只响应第一次点击，防止快速点击造成连续跳转的原因
     */
    protected long mLastOnClickTime = 0;


    /**
     * @return R.layout
     */
    protected abstract int attachContentView();

    public PluginBaseFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ButterKnife binding made here is undone in onDestroyView.
        View mRootView = inflater.inflate(attachContentView(), null);
        ButterKnife.bind(this, mRootView);
        mContext = getActivity();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Data is loaded before the views are filled from it; both hooks are empty here.
        initLocalData(savedInstanceState);
        initViewByLocalData();
    }

    @Override
    public void onClick(View v) {

    }

    protected void initViewByLocalData() {

    }

    protected void initLocalData(Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        super.onStart();
        MVTUtils.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        MVTUtils.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Uses the decor view's token so the keyboard is closed whichever view had focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Returns false and records the time only when more than 500 ms have passed since the last
     * accepted click; otherwise returns true and keeps the old time. Example: accepted at 1000 ms,
     * a tap at 1300 ms gives 300 and is locked, a tap at 1600 ms gives 600 and is accepted.
     */
    public boolean isWindowLocked() {
        long current = SystemClock.elapsedRealtime();
        if (current - mLastOnClickTime > 500) {
            mLastOnClickTime = current;
            return false;
        } else {
            return true;
        }
    }

    /**
     * The argument must be a fastjson JSONObject or null, or the cast fails. Returns true only
     * when there is no helper error and IsError is false or missing.
     */
    public boolean checkNetworkResponse(Object object) {
        boolean bSuccess = false;
        JSONObject response = (JSONObject) object;
        if (response != null) {
            boolean jsonHelperError = response.getBooleanValue("jsonHelperError");
            if (jsonHelperError == true) {
                int errorCode = response.getIntValue("jsonHelperErrorCode");
                int message = R.string.network_error;
                // Codes 0, 1 and 2 give network, server and unknown error texts; any other code
                // keeps the network text.
                switch (errorCode) {
                case 0:
                    message = R.string.network_error;
                    break;
                case 1:
                    message = R.string.server_error;
                    break;
                case 2:
                    message = R.string.unknown_error;
                    break;
                default:
                    break;
                }
                DialogUtils.showInfo(getActivity(), -1, message);
            } else {
                bSuccess = !response.getBooleanValue("IsError");// IsError取反
                if (!bSuccess) {
                    // session过期error
                    if (isLoginForSessionTimeout(response)) {
                        loginForSessionTimeout();
                    } else if (!isNoLoginForSessionTimeout(response)) {
                        String message = response.getString("ErrorMessage");
                        if (StringUtils.isEmpty(message)) {
                            message = this.getString(R.string.unknown_error);
                        }
                        DialogUtils.showInfo(getActivity(), null, message);
                    }
                }

            }

        } else {
            DialogUtils.showInfo(getActivity(), -1, R.string.network_error);
        }
        return bSuccess;
    }

    /**
     * session过期重新登陆
     */
    protected void loginForSessionTimeout() {
        // Cleared first so that later expiry errors are silenced instead of opening login again;
        // request code 1000 goes through the override below to the host activity.
        this.isSessionTimeoutFirstTime = false;
        User.getInstance().logout();
        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
        loginIntent.putExtra("redirect", false);
        startActivityForResult(loginIntent, ACTIVITY_REFRESH_SESSION);
    }

    /**
     * 判断httpresponse是否出现需要login的session过期情况
     *
     * @param response
     * @return
     */
    protected boolean isLoginForSessionTimeout(JSONObject response) {
        if (response != null && (ERROR_CODE_SESSION_TIMEOUT.equals(response.getString("ErrorCode"))) && isSessionTimeoutFirstTime) {
            return true;
        }
        return false;
    }

    /**
     * 判断httpresponse是否属于不需要跳登陆页的session过期情况
     *
     * @param response
     * @return
     */
    protected boolean isNoLoginForSessionTimeout(JSONObject response) {
        // True only after the first redirect, for code session_1001 or the fixed expiry message.
        if (response != null
                && (ERROR_CODE_SESSION_TIMEOUT.equals(response.getString("ErrorCode")) || "登陆已经过期，请您重新登陆!".equals(response
                .getString("ErrorMessage"))) && !isSessionTimeoutFirstTime) {
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            // Merged before super so that myBundle is saved with the fragment's own state; any
            // exception while saving is caught and printed.
            if (myBundle != null) {
                outState.putAll(myBundle);
            }
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false only when preferences exist, hotel.image.enabled is true and the network is
     * mobile; enabled on Wi-Fi gives true.
     */
    protected boolean isShowImage() {
        if (null != getPrefrences()) {
            boolean bEnabled = getPrefrences().getBoolean("hotel.image.enabled", false);
            if (NetUtils.isMobileNetwork(getActivity()) && bEnabled) {
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void startActivity(Intent intent) {
        // Both launchers call getActivity(), so they need an attached fragment.
        getActivity().startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
    }


}
