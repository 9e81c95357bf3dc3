/*
 * A static screen that explains prepaid cash, with a header title and no OK button. A tap on the
 * tel view passes a fixed number string to Utils.callServerPhone, but only when
 * IConfig.getAutoTestOn() is false. Any exception from that call is logged and does not reach the
 * click handler.
 */
package com.velralio.myelong.activity;

import android.os.Bundle;
import android.view.View;

import com.dp.android.elong.IConfig;
import com.dp.android.elong.Utils;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;

/**
 * 现金账户 什么是预付款
 */
public class MyElongCashWhatPrepaidActivity extends
		BaseVolleyActivity<IResponse<?>> {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	protected void initContentView() {
		setContentView(R.layout.myelong_cash_what_prepaid);	
		findViewById(R.id.common_head_ok).setVisibility(View.GONE);
		setHeader(R.string.cash_what_prepaid_title);
		
		findViewById(R.id.tel).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                try {
                    if (IConfig.getAutoTestOn() == false) {
                        Utils.callServerPhone(MyElongCashWhatPrepaidActivity.this,
                                "01000000000");
                    }
                } catch (Exception e) {
                    LogWriter.logException("PluginBaseActivity", "", e);
                }                
            }
        });
		
	}

}
