package com.velralio.myelong.base;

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
import com.velralio.myelong.dialogutil.CustomDialogBuilder;
import com.velralio.myelong.dialogutil.ICustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that talk to the server. requestHttp sends a request; its reply comes to
 * onTaskPost on the main thread with the same RequestOption that was sent, failures to
 * onTaskError / onTaskTimeoutMessage. A request sent with showDialog shows the loading dialog
 * until its answer arrives. Once the screen finishes, pending requests are cancelled and nothing
 * more is delivered.
 */
public abstract class BaseVolleyActivity<T extends IResponse<?>> extends PluginBaseActivity implements
		IResponseCallback {

	/** Requests sent and not answered yet. */
	private final List<ElongRequest> pendingRequests = new ArrayList<ElongRequest>();
	private boolean isDestroyed;

	public void requestHttp(RequestOption option, IHusky husky, Class<? extends IResponse> beanClass) {
		requestHttp(option, husky, beanClass, true);
	}

	public void requestHttp(RequestOption option, IHusky husky, Class<? extends IResponse> beanClass,
			boolean showDialog) {
		if (!canDeliver()) {
			return;
		}
		option.setHusky(husky);
		option.setBeanClass(beanClass);
		if (showDialog) {
			showLoading();
		}
		pendingRequests.add(RequestExecutor.executeRequest(option, new Dispatcher(), showDialog));
	}

	/** Shows the loading dialog (not cancelable). */
	public void showLoading() {
		ICustomDialog dialog = getLoadingDialog();
		if (!dialog.isShowing()) {
			((CustomDialogBuilder) dialog).show();
		}
	}

	/** Dismisses the loading dialog whatever request showed it. */
	public void dismissAllDialog() {
		ICustomDialog dialog = getLoadingDialog();
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** Dismisses the loading dialog once no request that showed it is pending. */
	private void requestDone(ElongRequest request) {
		pendingRequests.remove(request);
		if (request.isShowDialog() && canDeliver()) {
			for (ElongRequest r : pendingRequests) {
				if (r.isShowDialog()) {
					return;
				}
			}
			dismissAllDialog();
		}
	}

	private boolean canDeliver() {
		return isAlive() && !isFinishing() && !isDestroyed;
	}

	@Override
	public void onTaskReady(ElongRequest request) {
	}

	@Override
	public void onTaskDoing(ElongRequest request) {
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> response) {
		requestDone(request);
	}

	@Override
	public void onTaskError(ElongRequest request, NetFrameworkError error) {
		requestDone(request);
		if (request.isShowDialog() && canDeliver()) {
			showNetworkError();
		}
	}

	@Override
	public void onTaskTimeoutMessage(ElongRequest request) {
		requestDone(request);
		if (request.isShowDialog() && canDeliver()) {
			showNetworkError();
		}
	}

	/** The network-error message, as a toast in the middle of the screen. */
	private void showNetworkError() {
		Toast toast = Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public void onTaskCancel(ElongRequest request) {
		pendingRequests.remove(request);
	}

	@Override
	protected void preFinish() {
		cancelPendingRequests();
		super.preFinish();
	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		cancelPendingRequests();
		super.onDestroy();
	}

	private void cancelPendingRequests() {
		for (ElongRequest r : new ArrayList<ElongRequest>(pendingRequests)) {
			r.cancel();
		}
	}

	/**
	 * Hands the answers to this screen while it is alive. The dialog bookkeeping runs first, so a
	 * subclass that overrides onTaskPost without calling super still gets its dialog dismissed.
	 */
	private class Dispatcher implements IResponseCallback {
		@Override
		public void onTaskReady(ElongRequest request) {
			BaseVolleyActivity.this.onTaskReady(request);
		}

		@Override
		public void onTaskDoing(ElongRequest request) {
			BaseVolleyActivity.this.onTaskDoing(request);
		}

		@Override
		public void onTaskPost(ElongRequest request, IResponse<?> response) {
			requestDone(request);
			if (canDeliver()) {
				BaseVolleyActivity.this.onTaskPost(request, response);
			}
		}

		@Override
		public void onTaskError(ElongRequest request, NetFrameworkError error) {
			requestDone(request);
			if (canDeliver()) {
				BaseVolleyActivity.this.onTaskError(request, error);
			}
		}

		@Override
		public void onTaskCancel(ElongRequest request) {
			BaseVolleyActivity.this.onTaskCancel(request);
		}

		@Override
		public void onTaskTimeoutMessage(ElongRequest request) {
			requestDone(request);
			if (canDeliver()) {
				BaseVolleyActivity.this.onTaskTimeoutMessage(request);
			}
		}
	}
}
