/*
 * Shows a full-screen popup with an image, a title, a description and two buttons, and passes taps
 * on the cancel and confirm buttons to a BtnClickListener that the caller sets. The constructor
 * sizes the window, inflates the layout and then wires the clicks, because initEvent needs the
 * button views that initView finds. A tap does nothing while the host BaseVolleyActivity reports
 * its window as locked, or when no listener is set.
 */
package com.velralio.myelong.ui.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.ui.RoundImageView;

public class CommonImageInfoWindow extends PopupWindow implements View.OnClickListener {

	private Context mContext;
	private RoundImageView topImageCiv;

	private TextView titleTv;
	private TextView descTv;
	private TextView cancelTv;
	private TextView confirmTv;

	private BtnClickListener btnClickListener;


	public CommonImageInfoWindow(Context context) {
		mContext = context;
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		initView();
		initEvent();
	}


	public void setListener(BtnClickListener listener) {
		this.btnClickListener = listener;
	}


	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.popup_window_common_image_info, null);
		topImageCiv = (RoundImageView) view.findViewById(R.id.iv_top_image);
		titleTv = (TextView) view.findViewById(R.id.tv_title);
		descTv = (TextView) view.findViewById(R.id.tv_desc);
		cancelTv = (TextView) view.findViewById(R.id.tv_negative);
		confirmTv = (TextView) view.findViewById(R.id.tv_positive);

		this.setContentView(view);
	}

	private void initEvent() {
		cancelTv.setOnClickListener(this);
		confirmTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The lock check runs before the switch, so a locked activity blocks both buttons. A
		// context that is not a BaseVolleyActivity skips the check.
		if(mContext instanceof BaseVolleyActivity){
			if(((BaseVolleyActivity)mContext).isWindowLocked()){return;}
		}
		switch (v.getId()) {
			case R.id.tv_negative:
				if (btnClickListener != null) {
					btnClickListener.onCancel();
				}
				break;
			case R.id.tv_positive:
				if (btnClickListener != null) {
					btnClickListener.onConfirm();
				}
				break;
		}
	}

	/**
	 * Receives one call for each accepted tap: onCancel for the negative button and onConfirm for
	 * the positive one.
	 */
	public interface BtnClickListener {
		public void onCancel();


		public void onConfirm();
	}
}
