/*
 * Shows a promotion web page in a WebView, taking the URL either from the launching intent's
 * "pushurl" extra or from a config value fetched from the server. onCreate sets up the WebView and
 * a loading dialog, then initdata picks the path. On the server path it reads a cached header JSON
 * from shared preferences and requests the "mpromotionurl" config; onTaskPost adds device, user
 * and header values to the returned URL and loads it. The page callbacks show the loading dialog
 * on the first page start, hide it when a page finishes, and show an error view when a load fails.
 */
package com.velralio.myelong.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.web.WebViewClientImpl;
import com.dp.android.web.WebViewObserver;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.request.GetAppConfigReq;
import com.velralio.myelong.ui.CustomDialogBuilder;
import com.velralio.myelong.usermanager.User;
import com.velralio.utils.NetUtils;

public class MyElongPersonEventActivity extends
		BaseVolleyActivity<IResponse<?>> implements WebViewObserver {
	WebView m_webwiew;
	CustomDialogBuilder m_loadingDialog;
	boolean istab;
	private final String TAG = "WebViewActivity";
	private final static int JSONTASK_GET_APPCONFIG = 10;
	private JSONObject headerObj;
	private boolean isDestroy;
	private boolean isStartLoad = true;

	/** Called when the activity is first created. */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(R.string.news);
		m_webwiew = (WebView) findViewById(R.id.person_event_webview_view);

		if (NetUtils.isWap()) {
			m_webwiew.setHttpAuthUsernamePassword(NetUtils.getWapProxyIP(),
					"", "", "");
		}
		m_webwiew.clearCache(true);
		WebSettings settings = m_webwiew.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setJavaScriptEnabled(true);

		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 启用数据库
		settings.setDatabaseEnabled(true);
		String dir = getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();

		// 启用地理定位
		settings.setGeolocationEnabled(true);
		// 设置定位的数据库路径
		settings.setGeolocationDatabasePath(dir);
		settings.setDomStorageEnabled(true);
		String userAgent = Utils.getUserAgent(this,
				settings);
		settings.setUserAgentString(userAgent);

		WebViewClientImpl wc = new WebViewClientImpl(getApplicationContext(),
				this, m_webwiew);

		m_webwiew.setWebChromeClient(new WebChromeClient());

		m_webwiew.setWebViewClient(wc);

		m_loadingDialog = new CustomDialogBuilder(this,
				CustomDialogBuilder.LOADING_DIALOG_IDS, 0);
		m_loadingDialog.setCancelable(false);
		// The index is Math.random() times 10, cut to an int, so it falls in 0..9;
		// LOADINGDYNAMICTIPS must hold at least ten entries.
		m_loadingDialog.setMessage(CustomDialogBuilder.LOADINGDYNAMICTIPS[(int) (Math
				.random() * 10.0)]);
		// Because the dialog is not cancelable, this close button is the only way out while
		// loading: it stops the page load and leaves the activity.
		m_loadingDialog.setCloseButton(new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (m_webwiew != null) {
					m_webwiew.stopLoading();
				}
				back();
			}
		});
		initdata();
	}

	private void initdata() {
		// The pushed URL is loaded as given; no config request is made, and headerObj stays unset
		// on this path.
		if (getIntent().getExtras() != null&& getIntent().getExtras().containsKey("pushurl")) {
			String urlstr = getIntent().getStringExtra("pushurl");
			gotoWebViewMessage(this, urlstr);
		} else {
			// The header must be read before the config request, because onTaskPost reads Version
			// and OsVersion from headerObj to build the final URL.
			headerObj = getLocalHeader();
			getAppConfig();
		}
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.myelong_person_event_webview);
	}

	@Override
	public void preFinish() {
		// Once finishing begins, a null WebView makes gotoWebViewMessage and the close button skip
		// their WebView calls.
		m_webwiew = null;
		super.preFinish();
	}

	/* 监听类 */
	@Override
	public void onPageFinished(WebView view, String url) {
		if (m_loadingDialog != null) {
			m_loadingDialog.dismiss();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (m_loadingDialog != null) {
			m_loadingDialog.dismiss();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The flag is cleared after the first start, so redirects and later navigations load
		// without showing the dialog again.
		if (isStartLoad) {
			if (m_loadingDialog != null) {
				m_loadingDialog.show();
			}
			isStartLoad = false;
		}
		// The error view is hidden at each page start, so a later load clears an earlier failure.
		findViewById(R.id.webview_error).setVisibility(View.GONE);
	}

	@SuppressLint("NewApi")
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		// isDestroy is set in onDestroy; this check stops a late error callback from changing the
		// dialog or views of a destroyed activity.
		if (!isDestroy) {
			if (m_loadingDialog != null) {
				m_loadingDialog.dismiss();
			}
			findViewById(R.id.webview_error).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	/**
	 * 获取头headerObject
	 */
	private JSONObject getLocalHeader() {
		SharedPreferences sharedPreferences = getSharedPreferences("LocalHeader",
				0);
		String header;
		try {
			header = sharedPreferences.getString("header", null);
			// If parsing fails, the exception is logged and headerObj keeps whatever value it
			// already had.
			headerObj = JSONObject.parseObject(header);
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
		}
		return headerObj;
	}

	private void getAppConfig() {
		try {
			GetAppConfigReq req = new GetAppConfigReq();
			// This key picks the config entry whose AppValue holds the base promotion URL;
			// onTaskPost reads the reply.
			req.AppKey = "mpromotionurl";
			requestHttp(req, MyElongAPI.getAppConfig, 
					StringResponse.class, true);
		} catch (JSONException e) {
			LogWriter.logException(TAG, "", e);
			String url = "http://mp.example/";
			gotoWebViewMessage(this, url);
		}
	}

	@Override
	public void onTaskPost(ElongRequest request,
			IResponse<?> t) {
		super.onTaskPost(request, t);
		if (t != null) {
			JSONObject obj;
			try {
				StringResponse iResponse = (StringResponse) t;
                // If the body cannot be parsed, the error is logged and the reply is dropped; a
                // null result is dropped silently.
                obj = (JSONObject) JSONObject.parse(iResponse.getContent());
			} catch (JSONException e) {
				LogWriter.logException(TAG, "", e);
				return;
			}
			if (obj == null) {
				return;
			}
			// The API enum stored with the request tells which call this reply answers; only
			// getAppConfig is handled.
			MyElongAPI myElongAPI=(MyElongAPI) request.getRequestOption().getHusky();
			boolean isError = obj.getBooleanValue("IsError");
			switch (myElongAPI) {
			case getAppConfig:
				String url = "http://mp.example/";
				if (isError) {
					gotoWebViewMessage(this, url);
				} else {
					String appUrl = obj.getString("AppValue");
					appUrl = appUrl+"?ch=%1$s&mobile=%3$s&device=%2$s&Version=%4$s&OsVersion=%5$s&clienttype=%6$d";
					if(User.getInstance().isLogin()){
						appUrl = String.format(appUrl, "elandroid",Utils.getDeviceID(this), User.getInstance().getPhoneNo()
								, headerObj.getString("Version"), headerObj.getString("OsVersion"), 3);
					}else{
						// When the user is logged out, an empty string fills the third slot, so
						// the query ends up with "mobile=" and no value.
						appUrl = String.format(appUrl, "elandroid",Utils.getDeviceID(this), ""
								, headerObj.getString("Version"), headerObj.getString("OsVersion"), 3);
					}
					gotoWebViewMessage(this, appUrl);
				}
				break;
			default:
				break;
			}
		}
	}
	
	private void gotoWebViewMessage(MyElongPersonEventActivity activity,
			String url) {
		// The URL loads only while the WebView exists; after preFinish the call does nothing.
		if (m_webwiew != null) {
			m_webwiew.loadUrl(url);
		}
	}
}
