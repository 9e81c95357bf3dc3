/*
 * Shows an authentication prompt dialog that stays open on outside touches. The close icon only
 * dismisses it, while the confirm text dismisses it and then calls the registered
 * OnAuthClickListener, if any.
 */
package com.velralio.myelong.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.myelong.R;

/**
 * 认证dialog
 */

public class AuthSettingDialog extends Dialog {

    private ImageView authClose;
    private TextView authDesc;
    private TextView authConfirm;

    private OnAuthClickListener authClickListener;

    public interface OnAuthClickListener {
        void authClick();
    }

    public AuthSettingDialog(Context context) {
        super(context, R.style.dialog_withdraw);
        setContentView(R.layout.dialog_auth);
        setCanceledOnTouchOutside(false);
        // Views must be looked up after setContentView and before initEvent attaches listeners, or
        // the lookups and listener calls would fail on null.
        initView();
        initEvent();
    }

    private void initEvent() {
        authClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        authConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (authClickListener != null) {
                    authClickListener.authClick();
                }
            }
        });
    }

    private void initView() {
        authClose = (ImageView) findViewById(R.id.iv_auth_dialog_close);
        authDesc = (TextView) findViewById(R.id.tv_auth_dialog_desc);
        authConfirm = (TextView) findViewById(R.id.tv_auth_setting);
    }

    /**
     * May be set at any time before the confirm tap; passing null makes confirm only dismiss.
     */
    public void setAuthClickListener(OnAuthClickListener listener) {
        authClickListener = listener;
    }
}
