// Stand-in for the host app's JSONAsyncTask: sends one JSON request to url + action over HTTP on a
// background thread and hands the reply (a JSONObject) to the owner's processTask on the main
// thread, as long as the owner is alive and the task was not cancelled. A failure is handed over
// as {"jsonHelperError":true,"jsonHelperErrorCode":n} with n = 0 network, 1 server, 2 unreadable
// reply, the codes the module's checkNetworkResponse maps to its messages.
package com.dp.android.elong;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velralio.infrastructure.concurrent.AsyncExecutable;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.myelong.utils.MyElongUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class JSONAsyncTask extends BaseAsyncTask {

	private static final String TAG = "JSONAsyncTask";
	/** The query parameter that carries the request JSON of a GET. */
	public static final String PARAM_REQUEST = "req";
	public static final int ERROR_NETWORK = 0;
	public static final int ERROR_SERVER = 1;
	public static final int ERROR_UNKNOWN = 2;

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, TAG);
			t.setDaemon(true);
			return t;
		}
	});

	private final String m_url;
	private final String m_action;
	private final JSONObject m_params;
	private volatile boolean m_cancelled;

	private JSONAsyncTask(AsyncExecutable owner, int id, int type, String url, String action, JSONObject params) {
		super(owner, id, type);
		m_url = url;
		m_action = action;
		m_params = params;
	}

	/**
	 * Starts a request to url + action with params as its JSON. The context and the last argument
	 * are taken for the callers' signature; the reply goes to owner.processTask(task, reply).
	 */
	public static JSONAsyncTask execTask(AsyncExecutable owner, int id, String url, String action, JSONObject params,
			Context context, int type, int flags) {
		final JSONAsyncTask task = new JSONAsyncTask(owner, id, type, url, action, params);
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final JSONObject result = task.request();
				main.post(new Runnable() {
					@Override
					public void run() {
						if (!task.m_cancelled && task.m_owner.isAlive()) {
							task.m_owner.processTask(task, result);
						}
					}
				});
			}
		});
		return task;
	}

	/** The reply of a cancelled task is dropped. */
	public void cancel() {
		m_cancelled = true;
	}

	private JSONObject request() {
		HttpURLConnection conn = null;
		try {
			String json = m_params == null ? "{}" : m_params.toJSONString();
			URL url = new URL((m_url == null ? "" : m_url) + m_action + "?" + PARAM_REQUEST + "="
					+ URLEncoder.encode(json, "UTF-8"));
			conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return error(ERROR_SERVER);
			}
			String body = MyElongUtils.readText(conn.getInputStream());
			try {
				JSONObject reply = JSON.parseObject(body);
				return reply != null ? reply : error(ERROR_UNKNOWN);
			} catch (RuntimeException e) {
				return error(ERROR_UNKNOWN);
			}
		} catch (IOException e) {
			Log.w(TAG, m_action + ": " + e);
			return error(ERROR_NETWORK);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static JSONObject error(int code) {
		JSONObject json = new JSONObject();
		json.put("jsonHelperError", true);
		json.put("jsonHelperErrorCode", code);
		return json;
	}
}
