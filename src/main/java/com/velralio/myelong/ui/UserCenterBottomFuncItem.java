/*
 * Compound row that inflates its own layout into itself and has setters for a function name, a
 * description and whether the separator line shows. Every constructor chains to the three-argument
 * one, which inflates and binds the child views, so the setters can be used right after
 * construction.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;

/**
 * 类说明：功能item类
 */
public class UserCenterBottomFuncItem extends LinearLayout {

	private Context mContext;
	
	@Bind(R.id.bottom_func_item_name)
	TextView funcNameTv;
	@Bind(R.id.tv_func_item_desc)
	TextView funcDescTv;
	@Bind(R.id.bottom_func_item_sp_line)
	View spLine;
	
	public UserCenterBottomFuncItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(attrs);
	}

	public UserCenterBottomFuncItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UserCenterBottomFuncItem(Context context) {
		this(context, null);
	}

	private void initView() {
		// Inflating with this as root attaches the layout to this view and returns this, so
		// binding against the returned view fills this object's own fields.
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_user_center_bottom_func_item, this);
		ButterKnife.bind(this, view);
	}

	private void init(AttributeSet attrs) {
		initView();
	}

	public void showSpLine(boolean isshow){
		spLine.setVisibility(isshow?View.VISIBLE:View.GONE);
	}

	public void setFuncName(String name){
		funcNameTv.setText(name);
	}

	public void setFuncDesc(String desc){
		funcDescTv.setText(desc);
	}
}
