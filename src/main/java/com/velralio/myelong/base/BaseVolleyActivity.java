package com.velralio.myelong.base;

import android.content.Context;

import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;
import com.velralio.myelong.dialogutil.CustomDialogBuilder;
import com.velralio.myelong.dialogutil.ICustomDialog;

/**
 * Base of the screens that talk to the server. requestHttp sends a request; its reply comes to
 * onTaskPost on the main thread with the same RequestOption that was sent, failures to
 * onTaskError / onTaskTimeoutMessage. A request sent with showDialog shows the loading dialog
 * until its answer arrives. Once the screen finishes, pending requests are cancelled and nothing
 * more is delivered.
 */
public abstract class BaseVolleyActivity<T extends IResponse<?>> extends PluginBaseActivity implements
		IResponseCallback {

	private final RequestBook requests = new RequestBook(this) {
		@Override
		boolean canDeliver() {
			return BaseVolleyActivity.this.canDeliver();
		}

		@Override
		Context context() {
			return BaseVolleyActivity.this;
		}

		@Override
		void showLoading() {
			BaseVolleyActivity.this.showLoading();
		}

		@Override
		void dismissLoading() {
			if (canDeliver()) {
				dismissAllDialog();
			}
		}
	};
	private boolean isDestroyed;

	public void requestHttp(RequestOption option, IHusky husky, Class<? extends IResponse> beanClass) {
		requestHttp(option, husky, beanClass, true);
	}

	public void requestHttp(RequestOption option, IHusky husky, Class<? extends IResponse> beanClass,
			boolean showDialog) {
		requests.send(option, husky, beanClass, showDialog);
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
		requests.done(request);
	}

	@Override
	public void onTaskError(ElongRequest request, NetFrameworkError error) {
		requests.failed(request);
	}

	@Override
	public void onTaskTimeoutMessage(ElongRequest request) {
		requests.failed(request);
	}

	@Override
	public void onTaskCancel(ElongRequest request) {
		requests.cancelled(request);
	}

	@Override
	protected void preFinish() {
		requests.cancelAll();
		super.preFinish();
	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		requests.cancelAll();
		super.onDestroy();
	}
}
