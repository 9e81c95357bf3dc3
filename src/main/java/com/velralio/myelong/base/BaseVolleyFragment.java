/*
 * Each requestHttp call goes through one RequestBook, which records the pending request, shows or
 * hides the shared loading dialog, and only then forwards the framework's callbacks to these
 * methods while canDeliver() holds. The isDestroyed flag is shared by canDeliver, the dialog
 * observer and onDestroy.
 */
package com.velralio.myelong.base;

import android.content.Context;

import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.api.IHusky;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.IResponseCallback;
import com.velralio.myelong.dialogutil.CustomDialogBuilder;

/**
 * Fragment counterpart of BaseVolleyActivity: requestHttp sends a request, onTaskPost gets the
 * reply on the main thread with the same RequestOption, failures go to onTaskError /
 * onTaskTimeoutMessage. Requests sent with showDialog show the loading dialog until answered.
 * Once the fragment is destroyed or detached, pending requests are cancelled and nothing more is
 * delivered.
 */
public abstract class BaseVolleyFragment<T extends IResponse<?>> extends PluginBaseFragment implements
        IResponseCallback {

    /**
     * RequestBook is built with this fragment as its screen, so every callback arrives here only
     * after its bookkeeping has run.
     */
    private final RequestBook requests = new RequestBook(this) {
        @Override
        boolean canDeliver() {
            return BaseVolleyFragment.this.canDeliver();
        }

        @Override
        Context context() {
            // May be null once the fragment is detached; RequestBook only asks for it inside its
            // canDeliver() check, and canDeliver requires a non-null activity.
            return getActivity();
        }

        @Override
        void showLoading() {
            BaseVolleyFragment.this.showLoading();
        }

        @Override
        void dismissLoading() {
            dismissAllDialog();
        }
    };
    /**
     * Created on first use and shared by every request sent with showDialog, so with two such
     * requests pending, the first answer leaves it up and the second dismisses it.
     */
    private CustomDialogBuilder loadingDialog;
    private boolean isDestroyed;

    public void requestHttp(RequestOption option, IHusky husky, Class<? extends IResponse> beanClass) {
        requestHttp(option, husky, beanClass, true);
    }

    public void requestHttp(RequestOption option, IHusky husky, Class<? extends IResponse> beanClass,
            boolean showDialog) {
        requests.send(option, husky, beanClass, showDialog);
    }

    /** The fragment's loading dialog (not cancelable), made on first use. */
    private CustomDialogBuilder getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new CustomDialogBuilder(getActivity(), CustomDialogBuilder.LOADING_DIALOG_IDS, 0);
            loadingDialog.setCancelable(false);
            loadingDialog.setObserver(new CustomDialogBuilder.Observer() {
                @Override
                public boolean isAlive() {
                    // The dialog is told the fragment is alive only while it is not destroyed and
                    // still added.
                    return !isDestroyed && isAdded();
                }
            });
        }
        return loadingDialog;
    }

    public void showLoading() {
        // The canDeliver check comes first so no dialog is built on a null or finishing activity;
        // the first getLoadingDialog call is the one that creates it.
        if (canDeliver() && !getLoadingDialog().isShowing()) {
            getLoadingDialog().show();
        }
    }

    /** Dismisses the loading dialog whatever request showed it. */
    public void dismissAllDialog() {
        // Checks the field rather than calling getLoadingDialog, so dismissing never creates a
        // dialog just to close it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private boolean canDeliver() {
        // getActivity() is tested for null before isFinishing() is called on it.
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
        requests.done(request);
    }

    @Override
    public void onTaskError(ElongRequest request, NetFrameworkError error) {
        // This super call is what shows the network-error toast; an override that skips it still
        // has its dialog handled by RequestBook but shows no toast.
        requests.failed(request);
    }

    @Override
    public void onTaskTimeoutMessage(ElongRequest request) {
        requests.failed(request);
    }

    @Override
    public void onTaskCancel(ElongRequest request) {
        // RequestBook forwards cancels without bookkeeping, so this call is what drops the request
        // from the pending list.
        requests.cancelled(request);
    }

    @Override
    public void onDestroy() {
        dismissAllDialog();
        // Set before cancelAll so canDeliver is already false and no answer reaches the fragment
        // while its requests are being cancelled.
        isDestroyed = true;
        requests.cancelAll();
        super.onDestroy();
    }
}
