/*
 * Shows upload progress in a popup that fills the activity window, centered on its decor view.
 * setProgressText updates the text and opens the popup if needed. showPopupWindow will not open it
 * a second time or over a finishing activity. A click on the close icon goes through onClick to
 * dismissWindow.
 */
package com.velralio.myelong.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velralio.android.myelong.R;

/**
 * 弹出显示上传进度
 *
 */
public class UploadProgressPopupWindow extends PopupWindow implements View.OnClickListener {
	private Activity mContext;
	private TextView progressTv;
	private ImageView closeIv;

	/**
	 * The content is inflated without a parent, so the MATCH_PARENT width and height set below
	 * decide the popup's size. Being focusable lets it take input, and outside-touchable lets it
	 * react to touches outside its content.
	 */
	public UploadProgressPopupWindow(Activity context) {
		super(context);
		this.mContext = context;
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.ppw_upload_progress, null);
		initView(contentView);

		setContentView(contentView);
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();

		ColorDrawable dw = new ColorDrawable(0x0000000);
		setBackgroundDrawable(dw);
	}
	
	private void initView(View contentView) {
		progressTv = (TextView)contentView.findViewById(R.id.tv_progress);
        closeIv = (ImageView) contentView.findViewById(R.id.iv_close);
        
        closeIv.setOnClickListener(this);
	}
	
	/**
	 * Null or empty text is ignored, leaving the popup's visibility and current text unchanged.
	 */
	public void setProgressText(String text) {
		if (!TextUtils.isEmpty(text)) {
			this.showPopupWindow();
			progressTv.setText(text);
		}
    }
	
	public void showPopupWindow() {
		if (null != mContext) {
			if (!mContext.isFinishing() && !isShowing()) {
				showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			}
		}
	}
	
	public void dismissWindow() {
		if (isShowing()) {
			dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
			this.dismissWindow();
			break;
		default:
			break;
		}
	}
}
