/*
 * Shows a full-screen popup with two radio groups, sex and rank. Choices are held as pending
 * indices while the user taps and are copied to the committed indices only on confirm. Confirm
 * reports the mapped filter values plus the raw indices through the listener and closes the
 * window; clear resets the pending choice to each group's first button; setSelectedChecked brings
 * the buttons back to the committed choice.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.interfaces.FriendMateOnSelectListener;

public class FriendMatePostListFilterTabWindow extends PopupWindow implements View.OnClickListener {

	private final String TAG = "FriendMatePostListFilterTabWindow";
	private Context mContext;
	private View headerView;
	private FriendMateOnSelectListener listener;

	private RadioGroup sexGroup, rankGroup;

	private final int SELECTED_INDEX_SEX = 0, SELECTED_INDEX_RANK = 0;
	/**
	 * Maps a sex index to the value sent: index 0 (all) sends 2, index 1 (female) sends 1, index 2
	 * (male) sends 0.
	 */
	private int[] sexValueArr = new int[] { 2, 1, 0 };
	/**
	 * All (0) sends 0, ordinary members (1) send 1.
	 */
	private int[] rankValueArr = new int[] { 0, 1 };

	/**
	 * selectedIndexArr holds the last confirmed choice and changedIndexArr the pending one; slot 0
	 * is sex, slot 1 is rank, and both start at 0.
	 */
	private int[] selectedIndexArr = new int[] { SELECTED_INDEX_SEX, SELECTED_INDEX_RANK };
	private int[] changedIndexArr = new int[] { SELECTED_INDEX_SEX, SELECTED_INDEX_RANK };

	public FriendMatePostListFilterTabWindow(Context context) {
		mContext = context;
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		View view = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_mate_post_list_filter_tab, null);
		initView(view);
		initEvent(view);
		setContentView(view);
	}

	private void initView(View view) {
		headerView = view.findViewById(R.id.view_popupwindow_header);
		sexGroup = (RadioGroup) view.findViewById(R.id.rg_sex_radio_group);
		rankGroup = (RadioGroup) view.findViewById(R.id.rg_rank_radio_group);
	}

	public void updateHeaderLayoutParams(int width, int marginLeft) {
		LinearLayout.LayoutParams headerParam = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		headerParam.width = width;
		headerParam.leftMargin = marginLeft;
		headerView.setLayoutParams(headerParam);
		headerView.requestLayout();
	}

	public void initEvent(View view) {
		view.findViewById(R.id.tv_clear).setOnClickListener(this);
		view.findViewById(R.id.tv_confirm).setOnClickListener(this);
		// Tapping outside closes the window without the window-lock check and without committing
		// pending changes.
		view.findViewById(R.id.outer_transparent_view).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}
		});

		sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The index written here is also used by setChecked as a child position, so the
				// group's children must be ordered all, female, male.
				switch (checkedId) {
				case R.id.rb_all_sex_btn:
					changedIndexArr[0] = 0;
					break;
				case R.id.rb_female_btn:
					changedIndexArr[0] = 1;
					break;
				case R.id.rb_male_btn:
					changedIndexArr[0] = 2;
					break;
				}
			}
		});
		rankGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_all_rank_btn:
					changedIndexArr[1] = 0;
					break;
				case R.id.rb_higher_rank_btn:
					changedIndexArr[1] = 1;
					break;
				}
			}
		});

	}

	/**
	 * 设置回调接口
	 */
	public void setListener(FriendMateOnSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mContext instanceof BaseVolleyActivity && ((BaseVolleyActivity) mContext).isWindowLocked()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_clear:
			changedIndexArr[0] = 0;
			changedIndexArr[1] = 0;
			setChecked(changedIndexArr[0], changedIndexArr[1]);
			break;
		case R.id.tv_confirm:
			// A confirm with no change does nothing and leaves the window open. Otherwise it
			// commits the choice and reports it; for example female with all ranks sends values
			// (1, 0) and indices (1, 0), then closes. The listener must be set.
			if (changedIndexArr[0] != selectedIndexArr[0] || changedIndexArr[1] != selectedIndexArr[1]) {
				selectedIndexArr[0] = changedIndexArr[0];
				selectedIndexArr[1] = changedIndexArr[1];
				listener.onFilterChanged(sexValueArr[selectedIndexArr[0]], rankValueArr[selectedIndexArr[1]], selectedIndexArr[0], selectedIndexArr[1]);
				dismissPopupWindow();
			}
			break;
		}
	}

	private void dismissPopupWindow() {
		if (listener != null) {
			listener.onHandleTabStyle();
		}
		dismiss();
	}

	private void setChecked(int sexPosition, int rankPosition) {
		// Checking a child fires the group's OnCheckedChangeListener, which writes the matching
		// index back into changedIndexArr; a missing child or one that is not a RadioButton
		// throws, and the exception is only logged.
		try {
			((RadioButton) sexGroup.getChildAt(sexPosition)).setChecked(true);
			((RadioButton) rankGroup.getChildAt(rankPosition)).setChecked(true);
		} catch (Exception e) {
			LogWriter.logException(TAG, -2, e);
		}
	}

	/**
	 * Restoring the committed buttons also resets the pending indices through the groups' change
	 * listeners, which drops any unconfirmed choice.
	 */
	public void setSelectedChecked() {
		setChecked(selectedIndexArr[0], selectedIndexArr[1]);
	}
}
