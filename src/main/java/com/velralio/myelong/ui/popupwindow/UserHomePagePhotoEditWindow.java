/*
 * Shows a full-screen popup of photo actions (set as portrait, change, delete and cancel) and
 * passes each tap to a PhotoClickListener. initView inflates the layout once and keeps it in view,
 * so that showDeleteItem and showSetPortraitItem can later hide or show their rows.
 * setChangeBtnText relabels the change button. A tap is dropped when the host BaseVolleyActivity
 * reports a locked window or when no listener is set. Nothing in this class dismisses the window
 * after a tap.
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

public class UserHomePagePhotoEditWindow extends PopupWindow implements View.OnClickListener{

	private Context mContext;
	private PhotoClickListener mListener;

	/**
	 * Kept after construction so the row toggles can look up their views by id.
	 */
	private View view;
	private TextView updateTv;
	
	public UserHomePagePhotoEditWindow(Context context) {
		mContext = context;
		initView();
	}
	
	public void setPhotoClickListener(PhotoClickListener listener) {
		this.mListener = listener;
	}
	
	private void initView() {

		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		
		view = LayoutInflater.from(mContext).inflate(R.layout.layout_photo_edit_bottom_btn_dialog, null);

		updateTv = (TextView) view.findViewById(R.id.tv_change_photo);
		updateTv.setOnClickListener(this);
		view.findViewById(R.id.tv_delete_photo).setOnClickListener(this);
		view.findViewById(R.id.tv_photo_cancel).setOnClickListener(this);
		view.findViewById(R.id.tv_set_portrait).setOnClickListener(this);
		this.setContentView(view);
	}

	@Override
	public void onClick(View v) {
		if(mContext instanceof BaseVolleyActivity){
			if(((BaseVolleyActivity)mContext).isWindowLocked()){return;}
		}
		switch (v.getId()) {
		case R.id.tv_set_portrait:
			if (mListener != null) {
				mListener.on_photo_set_portrait();
			}
			break;
		case R.id.tv_change_photo:
			if (mListener != null) {
				mListener.on_photo_change();
			}
			break;
		case R.id.tv_delete_photo:
			if (mListener != null) {
				mListener.on_photo_delete();
			}
			break;
		case R.id.tv_photo_cancel:
			if (mListener != null) {
				mListener.on_photo_cancel();
			}
			break;
		}
	}
	
	/**
	 * Uses GONE rather than INVISIBLE, so a hidden row takes up no space. Can be called at any
	 * time after construction.
	 */
	public void showDeleteItem(boolean isShow) {
		view.findViewById(R.id.ll_delete_layout).setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	public void showSetPortraitItem(boolean isShow) {
		view.findViewById(R.id.ll_set_portrait_layout).setVisibility(isShow ? View.VISIBLE : View.GONE);
	}
	
	public void setChangeBtnText(String btnSrc) {
		updateTv.setText(btnSrc);
	}

	public interface PhotoClickListener {
		public void on_photo_delete();
		public void on_photo_change();
		public void on_photo_set_portrait();
		public void on_photo_cancel();
	}
}
