/*
 * Shows a modal password prompt for a withdrawal or an authorization and hands the typed password
 * to a listener. setDialogType must be called before the dialog is shown: it sets the layout,
 * looks up the views and then attaches listeners, in that order, since lookups need the layout and
 * listeners need the views. Tapping the title or the close area dismisses the dialog. Tapping
 * confirm with non-empty text dismisses it and then passes the password on. Every dismiss clears
 * the field, so a reused dialog opens empty.
 */
package com.velralio.myelong.ui.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velralio.android.myelong.R;

public class WithdrawCashPasswordDialog extends Dialog {
    private TextView cashPasswordTitle;
    private WithdrawClearEditText cashPassword;
    private TextView cashPasswordConfirm;
    private LinearLayout pwdClose;
    private OnConfirmListener confirmListener;
    private DialogType dialogType=DialogType.WITHDRAW_TYPE;

    /**
     * Each type carries an int readable through getValue; WITHDRAW_TYPE is the field's starting
     * value.
     */
    public enum DialogType{
        WITHDRAW_TYPE(1),
        AUTH_TYPE(2);

        private int value;
        DialogType(int value){
            this.value=value;
        }

        public int getValue(){
            return value;
        }
    }

    public WithdrawCashPasswordDialog(Context context) {
        // Applies the dialog_withdraw style only; the content view is set later in setDialogType.
        super(context, R.style.dialog_withdraw);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setDialogType(DialogType dialogType){
        this.dialogType=dialogType;
        setContentView(R.layout.dialog_cash_password);
        // A tap outside cannot close the dialog; closing is handled by the close area, the title
        // and confirm.
        setCanceledOnTouchOutside(false);

        initView();
        initEvent();
    }

    private void initEvent() {
        pwdClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        disableState();

        cashPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text makes confirm clickable.
                if(TextUtils.isEmpty(s.toString())){
                    disableState();

                }else{
                    cashPasswordConfirm.setClickable(true);
                    clickableState();
                }
            }
        });
        cashPasswordTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cashPasswordConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before dismiss because dismiss clears the field, and a later
                // read would give an empty string.
                String pwd=cashPassword.getText().toString();
                if(!TextUtils.isEmpty(pwd)){
                    dismiss();
                    if(confirmListener!=null){
                        confirmListener.passConfirm(pwd);
                    }
                }else{
                    // Empty input keeps the dialog open and shows a short toast instead.
                    Toast.makeText(getContext(),"请输入支付密码",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void disableState() {
        switch (this.dialogType) {
            case WITHDRAW_TYPE:
            case AUTH_TYPE:
            default:
                break;
        }
    }

    private void clickableState() {
        switch (this.dialogType) {
            case WITHDRAW_TYPE:
            case AUTH_TYPE:
            default:
                break;
        }
    }

    private void initView() {
        cashPasswordTitle=findViewById(R.id.tv_cash_password_title);
        cashPassword=findViewById(R.id.cet_password);
        cashPasswordConfirm=findViewById(R.id.tv_cash_password_confirm);
        pwdClose=findViewById(R.id.ll_pwd_close_parent);

        // setImportantForAutofill exists only from API 26 (Android O), so older versions skip it;
        // on newer ones autofill is told to ignore the password field.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            cashPassword.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
        }

    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Covers dismiss being called before setDialogType, when the views have not yet been
        // looked up.
        if(cashPassword!=null){
            cashPassword.setText("");
        }
    }

    public interface OnConfirmListener{
        void passConfirm(String pwd);
    }
}
