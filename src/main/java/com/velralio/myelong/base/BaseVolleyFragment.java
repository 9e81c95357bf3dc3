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

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment counterpart of BaseVolleyActivity: requestHttp sends a request, onTaskPost gets the
 * reply on the main thread with the same RequestOption, failures go to onTaskError /
 * onTaskTimeoutMessage. Requests sent with showDialog show the loading dialog until answered.
 * Once the fragment is destroyed or detached, pending requests are cancelled and nothing more is
 * delivered.
 */
public abstract class BaseVolleyFragment<T extends IResponse<?>> extends PluginBaseFragment implements
        IResponseCallback {

    /** Requests sent and not answered yet. */
    private final List<ElongRequest> pendingRequests = new ArrayList<ElongRequest>();
    private CustomDialogBuilder loadingDialog;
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

    /** The fragment's loading dialog (not cancelable), made on first use. */
    private CustomDialogBuilder getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CustomDialogBuilder(getActivity(), CustomDialogBuilder.LOADING_DIALOG_IDS, 0);
            loadingDialog.setCancelable(false);
            loadingDialog.setObserver(new CustomDialogBuilder.Observer() {
                @Override
                public boolean isAlive() {
                    return !isDestroyed && isAdded();
                }
            });
        }
        return loadingDialog;
    }

    public void showLoading() {
        if (canDeliver() && !getLoadingDialog().isShowing()) {
            getLoadingDialog().show();
        }
    }

    /** Dismisses the loading dialog whatever request showed it. */
    public void dismissAllDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Dismisses the loading dialog once no request that showed it is pending. */
    private void requestDone(ElongRequest request) {
        pendingRequests.remove(request);
        if (request.isShowDialog()) {
            for (ElongRequest r : pendingRequests) {
                if (r.isShowDialog()) {
                    return;
                }
            }
            dismissAllDialog();
        }
    }

    private boolean canDeliver() {
        return !isDestroyed && isAdded() && getActivity() != null && !getActivity().isFinishing();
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
        Toast toast = Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onTaskCancel(ElongRequest request) {
        pendingRequests.remove(request);
    }

    @Override
    public void onDestroy() {
        dismissAllDialog();
        isDestroyed = true;
        for (ElongRequest r : new ArrayList<ElongRequest>(pendingRequests)) {
            r.cancel();
        }
        super.onDestroy();
    }

    /**
     * Hands the answers to this fragment while it is attached. The dialog bookkeeping runs first, so
     * a subclass that overrides onTaskPost without calling super still gets its dialog dismissed.
     */
    private class Dispatcher implements IResponseCallback {
        @Override
        public void onTaskReady(ElongRequest request) {
            BaseVolleyFragment.this.onTaskReady(request);
        }

        @Override
        public void onTaskDoing(ElongRequest request) {
            BaseVolleyFragment.this.onTaskDoing(request);
        }

        @Override
        public void onTaskPost(ElongRequest request, IResponse<?> response) {
            requestDone(request);
            if (canDeliver()) {
                BaseVolleyFragment.this.onTaskPost(request, response);
            }
        }

        @Override
        public void onTaskError(ElongRequest request, NetFrameworkError error) {
            requestDone(request);
            if (canDeliver()) {
                BaseVolleyFragment.this.onTaskError(request, error);
            }
        }

        @Override
        public void onTaskCancel(ElongRequest request) {
            BaseVolleyFragment.this.onTaskCancel(request);
        }

        @Override
        public void onTaskTimeoutMessage(ElongRequest request) {
            requestDone(request);
            if (canDeliver()) {
                BaseVolleyFragment.this.onTaskTimeoutMessage(request);
            }
        }
    }
}
