/*
 * One flight-ticket row inflated from layout_flight_ticket_info_item, with setData filling its
 * three text views.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;

public class RecentOrderFlightLinearLayout extends LinearLayout {
    public RecentOrderFlightLinearLayout(Context mContext) {
        super(mContext);
        // Inflates into this layout before initView so findViewById finds the children.
        View.inflate(mContext, R.layout.layout_flight_ticket_info_item, this);
        initView();

    }

    private TextView descTv;
    private TextView startAndEndTimeTv;
    private TextView numberTv;

    private void initView() {
        descTv = (TextView) findViewById(R.id.tv_flight_desc);
        startAndEndTimeTv = (TextView) findViewById(R.id.tv_flight_start_end_time);
        numberTv = (TextView) findViewById(R.id.tv_flight_number);
    }

    /**
     * Each argument goes straight into its matching TextView, so initView must have run first.
     */
    public void setData(String desc, String startAndEndPlace, String number) {
        descTv.setText(desc);
        startAndEndTimeTv.setText(startAndEndPlace);
        numberTv.setText(number);
    }
}
