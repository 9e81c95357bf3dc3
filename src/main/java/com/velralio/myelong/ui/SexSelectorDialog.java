/*
 * Dialog for picking male or female, which reads and writes a TextView in the host activity found
 * by id. When the dialog is created, that view's text decides which check box starts checked.
 * Clicking a row writes the matching label back into the TextView, updates both check boxes and
 * dismisses the dialog. Because the same label strings are both read and written, they must match
 * exactly.
 */
package com.velralio.myelong.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;

public class SexSelectorDialog extends Dialog implements View.OnClickListener {

	private Activity mContext;

	LinearLayout maleLayout, femaleLayout;

	CheckedTextView maleCheckedBox,femaleCheckedBox;

	TextView fromView;

	/**
	 * Id of the target TextView. It must be in the activity's current layout when the dialog is
	 * constructed, or fromView is null.
	 */
	private int mViewId;

	public SexSelectorDialog(Activity context, int viewId) {
		super(context, R.style.sex_dialog);
		mViewId = viewId;
		mContext = context;
		init();
	}

	private void init() {
		setContentView(R.layout.dialog_sex_selecter);
		maleLayout = (LinearLayout) findViewById(R.id.ll_sex_male);
		femaleLayout = (LinearLayout) findViewById(R.id.ll_sex_female);
		maleCheckedBox = (CheckedTextView) findViewById(R.id.ctv_sex_male);
		femaleCheckedBox = (CheckedTextView) findViewById(R.id.ctv_sex_female);
		fromView = (TextView) mContext.findViewById(mViewId);
		// The text is compared exactly. The default placeholder is treated as male, and any other
		// text leaves both boxes at their layout defaults.
		if(fromView.getText()!=null){
			if("Female(女)".equals(fromView.getText().toString())){
				femaleCheckedBox.setChecked(true);
				maleCheckedBox.setChecked(false);
			}else if("Male(男)".equals(fromView.getText().toString())){
				maleCheckedBox.setChecked(true);
				femaleCheckedBox.setChecked(false);
			}else if("***".equals(fromView.getText().toString())){  //默认
				maleCheckedBox.setChecked(true);
				femaleCheckedBox.setChecked(false);
			}
		}
		maleLayout.setOnClickListener(this);
		femaleLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both rows share this listener and are told apart by id. The dialog closes after any
		// click.
		if (v.getId() == R.id.ll_sex_male) {
			fromView.setText("Male(男)");
			maleCheckedBox.setChecked(true);
			femaleCheckedBox.setChecked(false);
		} else if (v.getId() == R.id.ll_sex_female) {
			fromView.setText("Female(女)");
			femaleCheckedBox.setChecked(true);
			maleCheckedBox.setChecked(false);
		}
		dismiss();
	}
}
