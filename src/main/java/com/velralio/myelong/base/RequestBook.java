package com.velralio.myelong.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.velralio.android.myelong.R;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.RequestExecutor;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The request and loading-dialog bookkeeping of BaseVolleyActivity and BaseVolleyFragment. It
 * keeps the requests sent and not answered yet and, as the callback of every request, hands the
 * answers to the screen while canDeliver(). The dialog bookkeeping runs first, so a screen that
 * overrides onTaskPost without calling super still gets its dialog dismissed.
 */
abstract class RequestBook implements IResponseCallback {

	private final List<ElongRequest> pendingRequests = new ArrayList<ElongRequest>();
	private final IResponseCallback screen;

	RequestBook(IResponseCallback screen) {
		this.screen = screen;
	}

	/** Whether the screen may still send requests and get answers. */
	abstract boolean canDeliver();

	abstract Context context();

	abstract void showLoading();

	/** Called once no request that showed the loading dialog is pending. */
	abstract void dismissLoading();

	/**
	 * Sends the request. Called from another thread (an AsyncTask's doInBackground), the send is
	 * handed to the main thread, so the dialog and the pending list are only touched there.
	 */
	void send(final RequestOption option, final IHusky husky, final Class<? extends IResponse> beanClass,
			final boolean showDialog) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					send(option, husky, beanClass, showDialog);
				}
			});
			return;
		}
		if (!canDeliver()) {
			return;
		}
		option.setHusky(husky);
		option.setBeanClass(beanClass);
		if (showDialog) {
			showLoading();
		}
		pendingRequests.add(RequestExecutor.executeRequest(option, this, showDialog));
	}

	/** Dismisses the loading dialog once no request that showed it is pending. */
	void done(ElongRequest request) {
		pendingRequests.remove(request);
		if (request.isShowDialog()) {
			for (ElongRequest r : pendingRequests) {
				if (r.isShowDialog()) {
					return;
				}
			}
			dismissLoading();
		}
	}

	/** A failed or timed-out request: the network-error message, as a toast in the middle of the screen. */
	void failed(ElongRequest request) {
		done(request);
		if (request.isShowDialog() && canDeliver()) {
			Toast toast = Toast.makeText(context(), R.string.network_error, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	void cancelled(ElongRequest request) {
		pendingRequests.remove(request);
	}

	void cancelAll() {
		for (ElongRequest r : new ArrayList<ElongRequest>(pendingRequests)) {
			r.cancel();
		}
	}

	@Override
	public void onTaskReady(ElongRequest request) {
		screen.onTaskReady(request);
	}

	@Override
	public void onTaskDoing(ElongRequest request) {
		screen.onTaskDoing(request);
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {
		done(request);
		if (canDeliver()) {
			screen.onTaskPost(request, response);
		}
	}

	@Override
	public void onTaskError(ElongRequest request, NetFrameworkError error) {
		done(request);
		if (canDeliver()) {
			screen.onTaskError(request, error);
		}
	}

	@Override
	public void onTaskCancel(ElongRequest request) {
		screen.onTaskCancel(request);
	}

	@Override
	public void onTaskTimeoutMessage(ElongRequest request) {
		done(request);
		if (canDeliver()) {
			screen.onTaskTimeoutMessage(request);
		}
	}
}
