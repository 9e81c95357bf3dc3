/*
 * Base class for the app's screens, driving a fixed onCreate sequence. That sequence is: turn off
 * autofill, hide the title bar, load the state bundle and register on the activity stack, let the
 * subclass set its layout, bind views, then wire the common header buttons. Server data flows
 * through setRefreshData, then refresh (optionally behind the loading dialog), then JSONAsyncTask,
 * which calls back processTask. processTask re-enables blocked views and passes the reply to
 * onRefresh only when checkNetworkResponse accepts it. Running tasks and the loading dialog are
 * owned here and torn down in preFinish. The stack entry pushed at creation is popped exactly
 * once, by finish or onDestroy.
 */
package com.velralio.myelong.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.ElongValidator;
import com.dp.android.elong.JSONAsyncTask;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.ActivityCrashHandler;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.TabHomeActivity;
import com.velralio.android.myelong.R;
import com.velralio.countly.MVTUtils;
import com.velralio.infrastructure.concurrent.AsyncExecutable;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.myelong.dialogutil.CustomDialogBuilder;
import com.velralio.myelong.dialogutil.ICustomDialog;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.NetUtils;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.permissions.ElongPermissions;
import com.umeng.analytics.MobclickAgent;

import java.util.Vector;

public abstract class PluginBaseActivity extends Activity implements
		View.OnClickListener, AsyncExecutable, CustomDialogBuilder.Observer {

	/**
	 * Default shared preferences, fetched lazily on first use and cached for this activity
	 * instance.
	 */
	private SharedPreferences s_prefrences;
	/** 人民币符号 */
	public static final String RMB = "￥";
	/**
	 * Screen arguments: saved state when recreated, otherwise the launch intent's extras. It is
	 * never null after initLocalData, and onSaveInstanceState writes it back so recreation
	 * restores the same values.
	 */
	protected Bundle myBundle;
	public static final int EXCEPTION_TYPE_NORMAL = 0;
	/**
	 * Set by finish and the home button; isAlive reports its negation.
	 */
	protected boolean m_isFinishing;
	protected boolean m_refreshFinished;
	protected boolean m_refreshCompressData;

	protected String m_refreshAction;
	protected Object m_refreshParams;
	private CustomDialogBuilder loadingDialog;

	private int m_flags;
	/**
	 * Views disabled while a refresh runs; processTask re-enables and forgets them when a
	 * refresh-type task ends.
	 */
	protected Vector<View> m_refreshBlockViews;
	/**
	 * Guards the activity-stack pop so that finish and onDestroy together remove the entry only
	 * once.
	 */
	private boolean mActivityPopped;

	public SharedPreferences getPrefrences() {
		if (s_prefrences == null) {
			s_prefrences = PreferenceManager.getDefaultSharedPreferences(this);
		}
		return s_prefrences;
	}

	/**
	 * Order matters here. requestWindowFeature must run before the subclass sets its content view
	 * in initContentView. ButterKnife can only bind after that layout exists. initViewByLocalData
	 * looks up header views, so it must come last.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        disableAutoFill();
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initLocalData(savedInstanceState);
		initContentView();
        ButterKnife.bind(this);
		initViewByLocalData();
	}

    @Override
    public void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    /**
     * 禁用native的自动填充
     */
    private void disableAutoFill(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill (View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }
    }

	/**
	 * 为标题栏的返回和首页按钮设置点击监听
	 */
	protected void initViewByLocalData() {
		View common_back = this.findViewById(R.id.common_head_back);
		if (common_back != null)
			common_back.setOnClickListener(this);

		View common_home = this.findViewById(R.id.common_head_home);
		if (common_home != null)
			common_home.setOnClickListener(this);
	}

	/**
	 * Any subclass override must call this implementation, because it fills myBundle and registers
	 * the activity with Utils.pushActivity; otherwise finish and onDestroy pop an entry that was
	 * never pushed.
	 */
	protected void initLocalData(Bundle savedInstanceState) {
		myBundle = savedInstanceState == null ? getIntent().getExtras()
				: savedInstanceState;
		if (myBundle == null)
			myBundle = new Bundle();
		if (s_prefrences == null)
			s_prefrences = getPrefrences();
		m_isFinishing = false;
		m_refreshFinished = false;
		m_refreshCompressData = true;
		// Paired with Utils.popActivity in finish(), or in onDestroy() when there was no finish().
		Utils.pushActivity(this);
		m_isFinishing = false;

		ElongValidator.setSpecialCharacters(this);
        ActivityCrashHandler.getInstance().init(this);
	}

	/**
	 * Routes the hardware back key through back(), so subclasses overriding back() also change
	 * back-key behaviour; other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected abstract void initContentView();

	@Override
	protected void onStart() {
		super.onStart();
		MVTUtils.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		MVTUtils.onStop();
	}

	public void back() {
		finish();
	}

	public void backFadeOut() {
		finish();
		// overridePendingTransition exists only on versions newer than DONUT, so older versions
		// close with the default animation.
		if (Integer.valueOf(android.os.Build.VERSION.SDK_INT) > Build.VERSION_CODES.DONUT)
			overridePendingTransition(0, R.anim.fadeout);
	}

	@Override
	public void finish() {
		preFinish();
		m_isFinishing = true;
		super.finish();
		Utils.popActivity();
		mActivityPopped = true;
	}

	@Override
	protected void onDestroy() {
		// Destroyed without finish() (rotation, cleared by the system): pop the entry pushed in
		// initLocalData.
		if (!mActivityPopped) {
			mActivityPopped = true;
			Utils.popActivity();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.hidenputKeyboard(PluginBaseActivity.this,
				getWindow().getDecorView());
        MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getWindow().getDecorView()
						.getWindowToken(), 0);
		mPauseStartTime = System.currentTimeMillis();
	}

	/**
	 * Releases what this screen owns before it finishes: the refresh setup, the loading dialog,
	 * and every JSONAsyncTask still registered, which is cancelled so it cannot report to a
	 * closing screen.
	 */
	protected void preFinish() {
		m_flags = 0;// 初始化标志量
		m_refreshAction = null;
		m_refreshParams = null;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
		for (JSONAsyncTask task : m_runningTasks) {
			task.cancel();
		}
		m_runningTasks.clear();
	}

	/**
	 * 设置头字段
	 */
	public void setHeader(int resid) {
		// -1 clears the header text; any other value is a string resource id.
		if (resid == -1) {
			setHeader(null);
		} else {
			setHeader(getString(resid));
		}
	}

	protected void setHeader(String header) {
		((TextView) this.findViewById(R.id.common_head_title)).setText(header);
	}

	protected String getHeader() {
		return ((TextView) this.findViewById(R.id.common_head_title)).getText()
				.toString().trim();
	}

	protected void setConfirmButton(int resid) {
		if (resid == -1) {
			setConfirmButton((String) null);
		} else {
			setConfirmButton(getString(resid));
		}
	}

	/**
	 * null hides the header OK button and removes its click listener. Any text shows the button
	 * and routes its clicks to onClick, where subclasses must handle common_head_ok themselves.
	 */
	protected void setConfirmButton(String btn) {
		TextView tv = (TextView) this.findViewById(R.id.common_head_ok);
		boolean flag = (btn == null);
		tv.setOnClickListener(flag ? null : this);
		tv.setVisibility(flag ? View.GONE : View.VISIBLE);
		if (!flag)
			tv.setText(btn);
	}

    protected void setConfirmButtonColor(@ColorRes int id){
        TextView tv = (TextView) this.findViewById(R.id.common_head_ok);
        tv.setTextColor(getResources().getColor(id));
    }

	/**
	 * The home button marks the screen as finishing, so isAlive turns false even though finish()
	 * is not called here.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.common_head_back) {
			back();
		} else if (id == R.id.common_head_home) {
			m_isFinishing = true;
			back2HomeActivity();
		}
	}

	protected long mLastOnClickTime = 0;

	/**
	 * Debounces clicks within 500 ms. With mLastOnClickTime 0, a call at 10000 ms returns false
	 * and stores 10000, and a call at 10300 returns true. The stamp only moves on unlocked calls,
	 * so a call at 10600 is unlocked again.
	 */
	public boolean isWindowLocked() {
		boolean flag;
		long current = SystemClock.elapsedRealtime();
		if (current - mLastOnClickTime > 500) {
			mLastOnClickTime = current;
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * CLEAR_TOP brings an existing TabHomeActivity to the front and removes the activities above
	 * it in the task, instead of stacking a new home screen.
	 */
	public void back2HomeActivity() {
		Intent intent = new Intent(this, TabHomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.startActivity(intent);
	}

	/**
	 * 处理网络返回结果
	 * 
	 * @param data
	 * @return true表示表示网络数据正常返回，否则异常
	 */
	public boolean checkNetworkResponse(Object data) {
		// The result is true only for a non-null reply with no helper error and IsError false.
		// Every false path except the session-timeout ones shows its own dialog, so callers need
		// not report errors again.
		boolean result = false;
		JSONObject json = (JSONObject) data;
		if (json != null) {
			boolean isJsonHelperError = json.getBooleanValue("jsonHelperError");
			if (isJsonHelperError) {
				int jsonHelperErrorCode = json
						.getIntValue("jsonHelperErrorCode");
				int errMsgResId = R.string.network_error;
				// Helper error codes 0, 1 and 2 map to network, server and unknown error messages;
				// any other code keeps the network error text.
				switch (jsonHelperErrorCode) {
				case 0:
					errMsgResId = R.string.network_error;
					break;
				case 1:
					errMsgResId = R.string.server_error;
					break;
				case 2:
					errMsgResId = R.string.unknown_error;
					break;
				default:
					break;
				}
				DialogUtils.showInfo(this, -1, errMsgResId);
			} else {
				result = !json.getBooleanValue("IsError");
				if (!result) {// 内部网络错误处理
					// On the first session timeout the user is sent to log in. On later ones, or
					// when the server's login-expired message is returned, nothing is shown. A
					// verify-code error opens the code input window, and anything else shows
					// ErrorMessage, or unknown_error when it is empty.
					if (isLoginForSessionTimeout(json)) {// 由于session超时，需要重新登录
						loginForSessionTimeout();
					} else if (!isNoLoginForSessionTimeout(json)) {// 非由于session超时，被禁用处理
						if (isNeedVerifyCode(json)) {// 需要输入验证码
							showInputVerifyCodeWindow(json);
						} else {// 服务器端返回错误
							String errMsg = json.getString("ErrorMessage");
							if (StringUtils.isEmpty(errMsg)) {
								errMsg = getString(R.string.unknown_error);
							}
							DialogUtils.showInfo(this, null, errMsg);
						}
					}
				}
			}
		} else {
			DialogUtils.showInfo(this, -1, R.string.network_error);
		}
		return result;
	}

    public static final String ERROR_CODE_NEED_VERIFYCODE = "turtle_1000";
    public static final String ERROR_CODE_SESSION_TIMEOUT = "session_1001";
	public static final String TAG = "PluginBaseActivity";
    /**
     * Clears the first-timeout flag so later timeouts in this instance no longer reopen login. It
     * then logs the user out and starts LoginActivity with request code ACTIVITY_REFRESH_SESSION
     * and redirect set to false.
     */
    protected void loginForSessionTimeout() {
        isSessionTimeoutFirstTime = false;
        User.getInstance().logout();
        Intent i = new Intent(this, LoginActivity.class);
        i.putExtra("redirect", false);
        startActivityForResult(i, PluginBaseActivity.ACTIVITY_REFRESH_SESSION);
    }

	protected boolean isLoginForSessionTimeout(JSONObject json) {
		return (json != null
				&& ERROR_CODE_SESSION_TIMEOUT.equals(json
						.getString("ErrorCode")) && isSessionTimeoutFirstTime);
	}

	/**
	 * Only loginForSessionTimeout changes this, and only to false, so each activity instance opens
	 * the login screen for at most one session timeout.
	 */
	private boolean isSessionTimeoutFirstTime = true;

	/**
	 * True for a session timeout that was already handled once, or for the server's login-expired
	 * message once the flag has cleared. A json whose ErrorMessage matches but whose flag is still
	 * true is therefore neither a login case nor a silent one.
	 */
	protected boolean isNoLoginForSessionTimeout(JSONObject json) {
		boolean noLogin = (json != null
				&& (ERROR_CODE_SESSION_TIMEOUT.equals(json
						.getString("ErrorCode")) || "登陆已经过期，请您重新登陆!"
					.equals(json.getString("ErrorMessage"))) && !isSessionTimeoutFirstTime);
		return noLogin;
	}

	protected boolean isNeedVerifyCode(JSONObject json) {
		return (json != null && ERROR_CODE_NEED_VERIFYCODE.equals(json
				.getString("ErrorCode")));
	}

	/**
	 * Passes the reply's checkUrl to the verify code popup, which is built from
	 * verify_code_input_dialog.
	 */
	protected void showInputVerifyCodeWindow(JSONObject json) {
		if (json != null) {
			String imgUrl = json.getString("checkUrl");
		    PopupWindowUtils.popupNeedVerifyCodeDialog(this, R.layout.verify_code_input_dialog, imgUrl);
		}
	}

	/**
	 * 加载等待框
	 */
	public ICustomDialog getLoadingDialog() {
		// Created once per instance, not cancelable, with this activity registered as its
		// observer.
		if (loadingDialog == null) {
			loadingDialog = new CustomDialogBuilder(this,
					CustomDialogBuilder.LOADING_DIALOG_IDS,
					0);
			loadingDialog.setCancelable(false);
			loadingDialog.setObserver(this);
		}
		return loadingDialog;
	}

	/**
	 * Default for the AsyncExecutable contract; subclasses override it when they have background
	 * work.
	 */
	public Object asyncExecute(Object... obj) {
		return null;
	}

	/** The JSONAsyncTask type of the request that refresh() sends. */
	public static final int JSONTASK_TYPE_REFRESH = 1;
	protected String m_refreshUrl;
	/**
	 * Tasks started through addRunningTask; processTask removes each one as it ends, and preFinish
	 * cancels whatever remains.
	 */
	private final Vector<JSONAsyncTask> m_runningTasks = new Vector<JSONAsyncTask>();

	/** What refresh() asks for: action after url, with params as the request JSON. */
	protected void setRefreshData(String action, String url, JSONObject params) {
		m_refreshAction = action;
		m_refreshUrl = url;
		m_refreshParams = params;
	}

	/** refresh() behind the loading dialog. */
	protected void requestServerData() {
		// Called for its lazy creation side effect, because loadingDialog may still be null at
		// this point.
		getLoadingDialog();
		loadingDialog.show();
		refresh();
	}

	protected void refresh() {
		m_refreshFinished = false;
		// setRefreshData must have been called first, since the url, action and params come from
		// those fields. The task is tagged JSONTASK_TYPE_REFRESH and reports back to this
		// activity.
		addRunningTask(JSONAsyncTask.execTask(this, 0, m_refreshUrl, m_refreshAction,
				(JSONObject) m_refreshParams, this, JSONTASK_TYPE_REFRESH, 0));
	}

	/** The view stays disabled until the running refresh ends. */
	protected void addRefreshBlockView(View v) {
		if (m_refreshBlockViews == null)
			m_refreshBlockViews = new Vector<View>();
		v.setEnabled(false);
		m_refreshBlockViews.add(v);
	}

	/** Tasks still running when the screen finishes are cancelled. */
	protected void addRunningTask(JSONAsyncTask task) {
		m_runningTasks.add(task);
	}

	/** The end of a refresh: unblocks, then passes a good reply to onRefresh. */
	@Override
	public void processTask(BaseAsyncTask task, Object result) {
		// Every task is removed from the running list, but only refresh-type tasks go on to clear
		// the loading state.
		m_runningTasks.remove(task);
		if (task.getType() != JSONTASK_TYPE_REFRESH)
			return;
		m_refreshFinished = true;
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		if (m_refreshBlockViews != null) {
			for (View v : m_refreshBlockViews)
				v.setEnabled(true);
			m_refreshBlockViews.clear();
		}
		// Blocked views are re-enabled and the dialog is closed even when the reply is rejected;
		// only an accepted reply reaches onRefresh.
		if (checkJSONResponse(result))
			onRefresh(result);
	}

	protected void onRefresh(Object response) {
	}

	/**
	 * Hook that subclasses can override to validate replies differently; by default it defers to
	 * checkNetworkResponse.
	 */
	public boolean checkJSONResponse(Object data) {
		return checkNetworkResponse(data);
	}

	/** False only when "hotel.image.enabled" (save data) is on and the network is mobile. */
	protected boolean isShowImage() {
		return !(getPrefrences().getBoolean("hotel.image.enabled", false) && NetUtils.isMobileNetwork(this));
	}

	/** 该Activity是否仍处于存活状态 */
	@Override
	public boolean isAlive() {
		return !m_isFinishing;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Copies myBundle into the saved state before the framework adds its own entries, so
		// initLocalData gets it back on recreation.
		try {
			if (myBundle != null)
				outState.putAll(myBundle);
			super.onSaveInstanceState(outState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Replaces myBundle with the restored bundle, which includes the values saved from
		// myBundle.
		if (savedInstanceState != null) {
			myBundle = savedInstanceState;
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * 打开activity
	 * 
	 * @param cls
	 *            Activity的Class
	 * @param extras
	 *            包含传递参数的Bundle
	 */
	public void startActivity(Class<? extends Activity> cls, Bundle extras) {
		Intent intent = new Intent();
		// A null extras bundle starts the activity with no extras.
		if (extras != null) {
			intent.putExtras(extras);
		}
		intent.setClass(this, cls);
		startActivity(intent);
	}

	private long mPauseStartTime = -1;
    /**
     * Request code used when a session timeout opens the login screen.
     */
    public static final int ACTIVITY_REFRESH_SESSION = 1000;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards permission results to ElongPermissions together with this activity.
        ElongPermissions.onRequestPermissionsResult(requestCode, permissions,grantResults,this);
    }

}
