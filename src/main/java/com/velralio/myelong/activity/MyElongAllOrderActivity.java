/*
 * Hosts the all-orders entrance fragment under a fixed header, and closes with RESULT_OK when the
 * fragment reports that a train order was closed. initContentView looks up the fragment from the
 * layout, and onCreate then attaches the close listener to it.
 */
package com.velralio.myelong.activity;

import android.os.Bundle;
import android.view.View;

import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.fragment.MyElongAllOrdersEntranceFragment;

/**
 * 全部订单
 */
public class MyElongAllOrderActivity extends BaseVolleyActivity<IResponse<?>> implements View.OnClickListener {
    /** 全部订单 */
    private MyElongAllOrdersEntranceFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 车票订单的关闭监听
        fragment.setOrderCloseListener(new MyElongAllOrdersEntranceFragment.OnAllOrderCloseListener() {
            @Override
            public void closeTrainOrder() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_all_order);
        setHeader("全部订单");
        fragment = (MyElongAllOrdersEntranceFragment) getFragmentManager().findFragmentById(R.id.frag_orders_entrance);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while the window is locked; otherwise the base class handles them.
        if (isWindowLocked()) {
            return;
        }
        else {
            super.onClick(v);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
