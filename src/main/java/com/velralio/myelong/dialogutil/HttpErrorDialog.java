package com.velralio.myelong.dialogutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.RequestExecutor;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponseCallback;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.BaseVolleyFragment;

/**
 * The dialog shown when a request got no answer: it shows the message, and "重试" sends the same
 * request again into the same callback; cancel just closes it.
 */
public class HttpErrorDialog {

	public static void ShowConfirmWithDail(Activity activity, final ElongRequest request, String msg,
			final IResponseCallback callback) {
		if (activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(msg)
				.setCancelable(true)
				.setPositiveButton("重试", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						resend(request, callback);
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/** Sends the request again the way it was sent: through the screen's requestHttp when it has one. */
	private static void resend(ElongRequest request, IResponseCallback callback) {
		RequestOption option = request.getRequestOption();
		if (callback instanceof BaseVolleyFragment) {
			((BaseVolleyFragment<?>) callback).requestHttp(option, option.getHusky(), option.getBeanClass(),
					request.isShowDialog());
		} else if (callback instanceof BaseVolleyActivity) {
			((BaseVolleyActivity<?>) callback).requestHttp(option, option.getHusky(), option.getBeanClass(),
					request.isShowDialog());
		} else {
			RequestExecutor.executeRequest(option, callback, request.isShowDialog());
		}
	}
}
