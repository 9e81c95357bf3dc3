/*
 * Runs a gift card recharge screen for the signed-in member. On start it asks the server for a
 * graphic verification code image, and the user can tap to reload it. Submitting checks that the
 * card number, password and code fields are filled, encrypts the card number and password, and
 * sends them together with the typed code. Both replies arrive in onTaskPost, which branches on
 * the MyElongAPI value carried by the request. A number keyboard binder is created whenever window
 * focus changes and is used by the back key and onStop.
 */
package com.velralio.myelong.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.request.GetRechargeVCodeReq;
import com.velralio.myelong.entity.request.NewGiftCardRechargeReq;
import com.velralio.myelong.numberkeyboard.NumberKeyboardBinder;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyElongGiftCardActivity extends BaseVolleyActivity<IResponse<?>> {

    private EditText card;
    private ImageView authorCodeImage;
    private TextView alterRefresh;

    private boolean isDestroy;

    private NumberKeyboardBinder mNumberKeyboardBinder;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Sets up the layout and routes the image, its text fallback and the submit button to onClick.
     * It ends by requesting the first verification code so an image can load as soon as the screen
     * opens.
     */
    protected void initContentView()
    {
        setContentView(R.layout.myelong_cash_giftcard);
        setHeader(R.string.personal_center_my_cash_giftcard);

        card = (EditText) findViewById(R.id.myelong_cash_recharge_cardNum);

        TextView tv_mingxi = (TextView) this.findViewById(R.id.common_head_ok);
        tv_mingxi.setPadding(0, 0, MyElongUtils.dip2px(this, 16), 0);
        tv_mingxi.setTextSize(18);
        tv_mingxi.setText("明细");
        // The details header button is hidden but still gets a listener, so its case in onClick
        // only runs if the button is made visible elsewhere.
        tv_mingxi.setVisibility(View.GONE);
        tv_mingxi.setOnClickListener(this);

        authorCodeImage = (ImageView)findViewById(R.id.myelong_cash_recharge_authImg);
        authorCodeImage.setOnClickListener(this);
        alterRefresh = (TextView)findViewById(R.id.myelong_cash_recharge_authImg_alter);
        alterRefresh.setOnClickListener(this);
        findViewById(R.id.myelong_cash_recharge_submit).setOnClickListener(this);

        getRechargeVCode();
    }

    /**
     * Sends nothing when the request builder returns null, so the current image or fallback text
     * stays as it is.
     */
    private void getRechargeVCode()
    {
        GetRechargeVCodeReq rechargeVCodeReq = getRechargeVCodeRequest();
        if (rechargeVCodeReq != null) {
            requestHttp(rechargeVCodeReq, MyElongAPI.getRechargeVCode,
                    StringResponse.class, true);

        }
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = null;
        switch (v.getId())
        {
            case R.id.common_head_back:
                back();
                break;
            case R.id.common_head_ok:
                intent = new Intent(this, MyElongGiftCardDetailsActivity.class);
                startActivity(intent);
                break;
            // The image and the fallback text both reload the code, and the response handler
            // decides which of the two is visible.
            case R.id.myelong_cash_recharge_authImg:
            case R.id.myelong_cash_recharge_authImg_alter:
                getRechargeVCode();
                break;
            case R.id.myelong_cash_recharge_submit:
                giftCardRecharge();
                break;
        }
    }

    private void giftCardRecharge()
    {
        EditText pwd = (EditText) findViewById(R.id.myelong_cash_recharge_pwd);
        EditText graphCodeTextView = (EditText) findViewById(R.id.myelong_cash_recharge_authCode);
        String cardStr = card.getText().toString();
        String pwdStr = pwd.getText().toString();
        String graphCode = graphCodeTextView.getText().toString();

        // The checks run in order: card, then password, then verification code. Only the first
        // empty field is reported, so with the card and password filled but the code blank, only
        // the third message appears.
        if (StringUtils.isEmpty(cardStr)) {
            DialogUtils.showInfo(this, "请填写礼品卡", null);
        } else if (StringUtils.isEmpty(pwdStr)) {
            DialogUtils.showInfo(this, "请填写密码", null);
        } else if (StringUtils.isEmpty(graphCode)) {
            DialogUtils.showInfo(this, "请填写图形验证码", null);
        } else {
            // 提交
            NewGiftCardRechargeReq rechargeVCodeReq = getGiftCardRechargeRequest(cardStr, pwdStr, graphCode);
            // A null request means building it threw, and the tap then silently does nothing.
            if (rechargeVCodeReq != null) {
                requestHttp(rechargeVCodeReq, MyElongAPI.newGiftCardRecharge,
                        StringResponse.class, true);

            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // isDestroy is set true on save and on destroy, and reset to false in onResume.
        isDestroy = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    @Override
    public void onTaskPost(ElongRequest request, IResponse<?> rzt) {
        super.onTaskPost(request, rzt);

        // A null result ends handling without any message to the user.
        if (rzt == null) {
            return;
        }

        JSONObject jsonAll = null;
        try {
            // The cast relies on both requests being sent with StringResponse.class. A parse error
            // is logged and the reply is dropped with no change to the UI.
            jsonAll = (JSONObject) JSONObject.parse(((StringResponse) rzt).getContent());
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", "", e);
            return;
        }

        if (!checkNetworkResponse(jsonAll)) {

            // When a recharge reply fails the check, the typed code is cleared and a new image is
            // requested, so the next attempt doesn't reuse a stale code.
            if (((MyElongAPI) request.getRequestOption().getHusky()) == MyElongAPI.newGiftCardRecharge) {
                //清除之前的验证码
                ((EditText)findViewById(R.id.myelong_cash_recharge_authCode)).setText("");
                //重新获取
                getRechargeVCode();

            }
        }else {
            if (!checkNetworkResponse(jsonAll)) {
                return;
            }
            // Branches on the API value stored in the request option, which tells apart the two
            // request kinds this screen sends.
            switch ((MyElongAPI) request.getRequestOption().getHusky()) {
                case newGiftCardRecharge:
                    // A Result of 1 shows the success dialog, whose button closes the screen. Any
                    // other value shows a failure dialog, and its button fetches a new code.
                    if (jsonAll.getIntValue("Result") == 1) {
                        DialogUtils.showInfo(this, getString(R.string.cash_recharge_success), getString(R.string.cash_recharge_success_info), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    } else {
                        DialogUtils.showInfo(this, "没有充值成功", null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getRechargeVCode();
                            }
                        });
                    }
                    break;
                case getRechargeVCode:
                    String url = jsonAll.getString("Url");
                    // An empty Url hides the image and shows the tap-to-retry text instead.
                    // Otherwise the image loader fills the image view from the Url.
                    if(StringUtils.isEmpty(url))
                    {
                        alterRefresh.setVisibility(View.VISIBLE);
                        authorCodeImage.setVisibility(View.GONE);
                    }
                    else {
                        alterRefresh.setVisibility(View.GONE);
                        authorCodeImage.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(url, authorCodeImage);
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDestroy = false;
    }

    /**
     * Fills only the member card number from the User singleton. A JSONException turns the result
     * into null, which callers treat as "send nothing".
     */
    private GetRechargeVCodeReq getRechargeVCodeRequest()
    {
        GetRechargeVCodeReq rechargeVCodeReq = new GetRechargeVCodeReq();
        try {
            User user = User.getInstance();
            rechargeVCodeReq.CardNo = user.getCardNo();
        } catch (JSONException e) {
            LogWriter.logException("PluginBaseActivity", "", e);
            rechargeVCodeReq = null;
        }

        return rechargeVCodeReq;
    }

    /**
     * The gift card number and password go through encryptAndEncoding, while the verification code
     * is sent as typed. CardNo and MemberCardNo both take the member's card number. Any exception,
     * including one from encryption, yields null.
     */
    private NewGiftCardRechargeReq getGiftCardRechargeRequest(String card, String pwd, String graphCode)
    {
        String encodeCard = MyElongUtils.encryptAndEncoding(card);
        String encodePwd = MyElongUtils.encryptAndEncoding(pwd);
        NewGiftCardRechargeReq rechargeVCodeReq = new NewGiftCardRechargeReq();
        try {
            User user = User.getInstance();
            rechargeVCodeReq.CardNo = user.getCardNo();
            rechargeVCodeReq.MemberCardNo = user.getCardNo();
            rechargeVCodeReq.GiftCardNo = encodeCard;
            rechargeVCodeReq.GiftCardPwd = encodePwd;
            rechargeVCodeReq.GraphCode = graphCode;
        } catch (Exception e) {
            LogWriter.logException("PluginBaseActivity", "", e);
            rechargeVCodeReq = null;
        }

        return rechargeVCodeReq;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes to the number keyboard first. When the keyboard takes it, this
            // returns false without calling super, so the screen stays open.
            if (mNumberKeyboardBinder.intercepteBackKeyDown()) {
                return false;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each focus change, whether gained or lost, replaces the binder with a new one bound to
        // the card field. onKeyDown and onStop use this binder, so they depend on a focus change
        // having happened first.
        mNumberKeyboardBinder = new NumberKeyboardBinder(this);
        mNumberKeyboardBinder.registerEditText(card);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Detaches the card field from the current binder while the screen is stopped.
        mNumberKeyboardBinder.unregisterEditText(card);
    }
}
