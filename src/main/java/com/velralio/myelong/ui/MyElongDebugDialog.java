/*
 * A debug dialog that switches the app's backend base URL. The choices are a set of fixed hosts,
 * the train URL from ConstantsUtils, or a host the user types in. Each choice goes through
 * setServerURL, which rewrites the static endpoint fields in AppConstants and then re-points
 * RsaSupportManager at the new base. The dialog swaps between a menu container and a custom-input
 * container, and it restores the menu whenever it closes from the input view.
 */
package com.velralio.myelong.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dp.android.elong.AppConstants;
import com.velralio.android.myelong.R;
import com.velralio.framework.rsasupport.RsaSupportManager;
import com.velralio.myelong.ui.withdraw.WithdrawClearEditText;
import com.velralio.utils.ConstantsUtils;

public class MyElongDebugDialog extends Dialog implements View.OnClickListener {

    /**
     * These base URLs end with a slash because setServerURL appends relative paths such as
     * "hotel/" straight onto them.
     */
    private static final String SERVER_URL = "http://api-server.example/";
    private static final String SERVER_URL_GRAY = "http://10.39.34.70/";// 灰度环境
    private static final String SERVER_URL_GRAY_2 = "http://10.39.34.70:8080/";// 灰度环境2
    private static final String SERVER_URL_TEST = "http://192.168.233.94/";
    private static final String SERVER_URL_928 = "http://192.168.9.28/";

    /**
     * The menu container and customNetContainer are shown one at a time; each custom-input action
     * swaps which of them is visible.
     */
    private LinearLayout debugMenuContainer;
    private RelativeLayout customNetContainer;
    private WithdrawClearEditText withdrawClearEditText;

    public MyElongDebugDialog(Context context) {
        super(context, R.style.debug_dialog);
        setContentView(R.layout.dialog_debug_myelong);

        init();
    }

    private void init() {
        findViewById(R.id.tv_debug_myelong_net).setOnClickListener(this);
        findViewById(R.id.tv_debug_myelong_net_928).setOnClickListener(this);
        findViewById(R.id.tv_debug_myelong_net_train).setOnClickListener(this);
        findViewById(R.id.tv_debug_myelong_net_94).setOnClickListener(this);
        findViewById(R.id.tv_debug_myelong_net_gray).setOnClickListener(this);
        findViewById(R.id.tv_debug_myelong_net_gray_2).setOnClickListener(this);
        findViewById(R.id.tv_debug_myelong_net_online).setOnClickListener(this);
        findViewById(R.id.tv_custom_net_cancel).setOnClickListener(this);
        withdrawClearEditText = (WithdrawClearEditText) findViewById(R.id.cet_custom_net);
        customNetContainer = (RelativeLayout) findViewById(R.id.rl_input_container);
        TextView customNetConfirm = (TextView) findViewById(R.id.tv_custom_net_confirm);
        TextView tvCustomNet = (TextView) findViewById(R.id.tv_debug_myelong_net_custom);
        debugMenuContainer = (LinearLayout) findViewById(R.id.ll_debug_menu_container);

        customNetConfirm.setOnClickListener(this);
        tvCustomNet.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This entry only reveals the detail panel and leaves the dialog open, unlike the host
        // entries below.
        if (v.getId() == R.id.tv_debug_myelong_net) {
            this.findViewById(R.id.ll_debug_myelong_net_detail).setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.tv_debug_myelong_net_928) {
            setServerURL(SERVER_URL_928);
            this.dismiss();
        } else if (v.getId() == R.id.tv_debug_myelong_net_train) {
            // The train option takes its base from ConstantsUtils instead of a local constant, so
            // it must already end with a slash for the appended paths to be valid.
            setServerURL(ConstantsUtils.getTrainUrl());
            this.dismiss();
        } else if (v.getId() == R.id.tv_debug_myelong_net_94) {
            setServerURL(SERVER_URL_TEST);
            this.dismiss();
        } else if (v.getId() == R.id.tv_debug_myelong_net_gray) {
            setServerURL(SERVER_URL_GRAY);
            this.dismiss();
        } else if (v.getId() == R.id.tv_debug_myelong_net_gray_2) {
            setServerURL(SERVER_URL_GRAY_2);
            this.dismiss();
        } else if (v.getId() == R.id.tv_debug_myelong_net_online) {
            setServerURL(SERVER_URL);
            this.dismiss();
        } else if (v.getId() == R.id.tv_custom_net_confirm) {
            String serverAddress = withdrawClearEditText.getText().toString();
            // Empty input only shows a toast; the dialog stays open and the URLs are left
            // unchanged.
            if (TextUtils.isEmpty(serverAddress)) {
                Toast.makeText(getContext(), "请输入自定义环境", Toast.LENGTH_SHORT).show();
            } else {
                String address = "http://" + serverAddress + "/";
                setServerURL(address);
                this.dismiss();
                // The menu is made visible again after dismissing, so the dialog reopens on the
                // menu rather than the input view.
                debugMenuContainer.setVisibility(View.VISIBLE);
                customNetContainer.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.tv_debug_myelong_net_custom) {
            debugMenuContainer.setVisibility(View.GONE);
            customNetContainer.setVisibility(View.VISIBLE);
            // Pre-fills the field with a default host, so the user can edit it instead of typing
            // it in full.
            withdrawClearEditText.setText("192.168.14.140");
        } else if (v.getId() == R.id.tv_custom_net_cancel) {
            this.dismiss();
            debugMenuContainer.setVisibility(View.VISIBLE);
            customNetContainer.setVisibility(View.GONE);
        } else {
            // Any other registered click, which is none of the ids handled above, just closes the
            // dialog.
            this.dismiss();
        }

    }

    private static void setServerURL(String serverURL) {
        AppConstants.SERVER_URL = serverURL;
        AppConstants.SERVER_URL_NEW_GLOBAL_HOTEL = AppConstants.SERVER_URL + "globalHotel/";
        AppConstants.SERVER_URL_FLIGHT = AppConstants.SERVER_URL + "jsonservice/flight.aspx";
        AppConstants.SERVER_URL_MYELONG = AppConstants.SERVER_URL + "jsonservice/MyElong.aspx";
        AppConstants.SERVER_URL_OTHERS = AppConstants.SERVER_URL + "jsonservice/OtherService.aspx";
        AppConstants.SERVER_URL_IFLIGHT_CREATEORDER = AppConstants.SERVER_URL + "jsonservice/GlobalFlight.aspx";
        AppConstants.SERVER_URL_RAILWAY = AppConstants.SERVER_URL + "jsonservice/Train.aspx";
        AppConstants.SERVER_URL_GROUPON = AppConstants.SERVER_URL + "jsonservice/Groupon.aspx";
        AppConstants.SERVER_URL_NEWGROUPON = AppConstants.SERVER_URL + "tuan/";
        AppConstants.SERVER_URL_PUSH = AppConstants.SERVER_URL + "jsonservice/Push.aspx";
        AppConstants.SERVER_URL_GIFTCARD = AppConstants.SERVER_URL + "jsonservice/GiftCard.aspx";
        AppConstants.SERVER_URL_NEWTRAIN = AppConstants.SERVER_URL + "mytrain/";
        AppConstants.SERVER_URL_OMSTRAIN = AppConstants.SERVER_URL + "omsTrain/";
        AppConstants.SERVER_URL_NEWMYELONG = AppConstants.SERVER_URL + "myelong/";
        AppConstants.SERVER_URL_MTOOLS = AppConstants.SERVER_URL + "mtools/";
        AppConstants.SERVER_URL_ADS = AppConstants.SERVER_URL + "adv/";
        AppConstants.SERVER_URL_USER = AppConstants.SERVER_URL + "user/";
        AppConstants.SERVER_URL_AUTHORIZE = AppConstants.SERVER_URL + "jsonservice/Authorize.aspx";
        AppConstants.SERVER_URL_TAXI = AppConstants.SERVER_URL + "mtools/takeTaxi/";
        AppConstants.SERVER_URL_TAXI_ORDER = AppConstants.SERVER_URL + "myelong/takeTaxi/";
        AppConstants.SERVER_URL_NEWHOTEL = AppConstants.SERVER_URL + "hotel/";
        AppConstants.SERVER_URL_ZUCHE = AppConstants.SERVER_URL + "mtools/rentCar/";
        AppConstants.SERVER_URL_GETCALLDATA = AppConstants.SERVER_URL + "hotel/";
        AppConstants.SERVER_URL_OMSTRAIN_12306 = AppConstants.SERVER_URL + "omsTrain/oms12306/";
        AppConstants.SERVER_URL_IFLIGHT = AppConstants.SERVER_URL + "iflight/";
        AppConstants.SERVER_URL_NEW_FLIGHT = AppConstants.SERVER_URL + "flight/";
        AppConstants.SERVER_URL_NEW_APARTMENT = AppConstants.SERVER_URL + "apartment/";
        AppConstants.SERVER_URL_GLOBALV2 = AppConstants.SERVER_URL + "globalHotelv2/";
        AppConstants.SERVER_URL_BUS_ORDER = AppConstants.SERVER_URL + "Bus/order/";
        AppConstants.SERVER_URL_SCENERY_TICKET_ORDER = AppConstants.SERVER_URL + "scenery/";

        // The negotiation config is cleared, then the new base is set, then updateAesSessionKey
        // runs, in that order, so the key update runs against the new base URL.
        RsaSupportManager.getInstance().clearNegoConfig();
        RsaSupportManager.getInstance().setBaseUrl(AppConstants.SERVER_URL);
        RsaSupportManager.getInstance().updateAesSessionKey();
    }
}
