/*
 * Shows one asset-type message-box entry. The constructor inflates the item layout into this view
 * and looks up the child views once. attachDataToView then fills them from a
 * GetMessageBoxResp.Message and can be called again on the same view for a different message, so
 * each branch sets both text and visibility itself. The short send time comes from the owning
 * adapter, and the full time is reformatted here. The optional key-value block supplies up to
 * three text lines and a list of detail rows built at bind time.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.MyElongMessageBoxPartOfJuHeAdapter;
import com.velralio.myelong.entity.response.GetMessageBoxResp;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

/**
 * 消息盒子，资产infoViewHolder
 * 
 */
public class MessageBoxAssetsViewHolder extends FrameLayout {

	private Context mContext;

	public TextView titleTv, timeTv;
	public TextView interTitleTv, statusTv, statusTipTv;

	public TextView sendTimeTv;
	public LinearLayout detailLayout;
	public LinearLayout contentLayout;
	public View contentSp;
	public View detailSp;
	private MyElongMessageBoxPartOfJuHeAdapter adapter;

	/**
	 * The adapter is kept only so that handlePublishTime can be called. It must be non-null
	 * whenever a bound message has a pushTime.
	 */
	public MessageBoxAssetsViewHolder(Context context,
			MyElongMessageBoxPartOfJuHeAdapter adapter) {
		super(context);
		mContext = context;
		this.adapter = adapter;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(
				R.layout.myelong_message_box_my_assets_item, this);
		sendTimeTv = (TextView) findViewById(R.id.tv_send_time);
		titleTv = (TextView) findViewById(R.id.tv_message_my_assets_title);
		timeTv = (TextView) findViewById(R.id.tv_message_my_assets_time);
		interTitleTv = (TextView) findViewById(R.id.tv_message_my_assets_inter_title);
		statusTv = (TextView) findViewById(R.id.tv_message_my_assets_status);
		statusTipTv = (TextView) findViewById(R.id.tv_message_my_assets_status_tip);
		detailLayout = (LinearLayout) findViewById(R.id.ll_message_my_assets_detail_layout);
		contentLayout = (LinearLayout) findViewById(R.id.ll_message_my_assets_content_layout);
		contentSp = findViewById(R.id.message_my_assets_content_sp);
		detailSp = findViewById(R.id.message_my_assets_detail_sp);
	}

	/**
	 * 给View赋值
	 * 
	 * @param message
	 */
	public void attachDataToView(GetMessageBoxResp.Message message) {
		// Returning early leaves every view exactly as the previous binding left it.
		if (message == null || message.msgItem == null) {
			return;
		}
		if (!StringUtils.isEmpty(message.pushTime)) {
			sendTimeTv.setText(adapter.handlePublishTime(message.pushTime));
			// Reformats the server timestamp from a year-first pattern with seconds into a
			// month-day pattern with Chinese 月/日 markers, which drops the year.
			timeTv.setText(MyElongUtils.formatDateStringToAnotherPattern(
					message.pushTime, "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm:ss"));
		} else {
			sendTimeTv.setText("");
			timeTv.setText("");
		}
		titleTv.setText(StringUtils.isEmpty(message.msgItem.title) ? ""
				: message.msgItem.title);
		GetMessageBoxResp.PublicNumberCustomKeyValue publicNumberCustomKeyValue = message.msgItem.publicNumberCustomKeyValue;

		// Without a key-value block, all four sections are hidden, both content and detail, each
		// with its separator.
		if (publicNumberCustomKeyValue == null) {
			contentLayout.setVisibility(View.GONE);
			contentSp.setVisibility(View.GONE);
			detailLayout.setVisibility(View.GONE);
			detailSp.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			// Counts how many of the three text lines (inner title, notify content, tip) are
			// non-empty. The count decides at the end whether the content section stays visible.
			int contentVisiableNum = 0;
			interTitleTv.setText(publicNumberCustomKeyValue.internalTitle);
			if (StringUtils.isEmpty(publicNumberCustomKeyValue.internalTitle)) {
				interTitleTv.setVisibility(View.GONE);
			} else {
				contentVisiableNum++;
				interTitleTv.setVisibility(View.VISIBLE);
			}

			statusTv.setText(publicNumberCustomKeyValue.notifyContent);
			if (StringUtils.isEmpty(publicNumberCustomKeyValue.notifyContent)) {
				statusTv.setVisibility(View.GONE);
			} else {
				contentVisiableNum++;
				statusTv.setVisibility(View.VISIBLE);
			}
			statusTipTv.setText(publicNumberCustomKeyValue.tipContent);
			// The catch covers both a malformed and a missing colour string. Either way the tip
			// falls back to black instead of failing the whole bind.
			try {
				statusTipTv.setTextColor(Color
						.parseColor(publicNumberCustomKeyValue.tipContentFontColor));
			} catch (Exception e) {
				statusTipTv.setTextColor(Color.BLACK);
			}

			if (StringUtils.isEmpty(publicNumberCustomKeyValue.tipContent)) {
				statusTipTv.setVisibility(View.GONE);
			} else {
				contentVisiableNum++;
				statusTipTv.setVisibility(View.VISIBLE);
			}
			/** 最后的详细信息*/
			detailLayout.removeAllViews();
			if (publicNumberCustomKeyValue.internalMap != null
					&& publicNumberCustomKeyValue.internalMap.size() >= 1) {

				detailSp.setVisibility(View.VISIBLE);

				detailLayout.setVisibility(View.VISIBLE);

				LinearLayout detailView;

				// Each entry inflates a row whose first two children are expected to be TextViews,
				// holding the left and right value. Inflating with a null parent means the row's
				// root layout_* attributes are not applied.
				for (GetMessageBoxResp.Entry detail : publicNumberCustomKeyValue.internalMap) {
					detailView = (LinearLayout) LayoutInflater
							.from(mContext)
							.inflate(
									R.layout.layout_message_box_my_assets_detail_item,
									null);
					((TextView) detailView.getChildAt(0))
							.setText(detail.leftValue);
					((TextView) detailView.getChildAt(1))
							.setText(detail.rightValue);

					detailLayout.addView(detailView);

				}
			} else {
				detailSp.setVisibility(View.GONE);
				detailLayout.setVisibility(View.GONE);
			}

			// This overrides the VISIBLE set at the start of the branch. For example, if only
			// tipContent is set, the count is 1 and the section shows; if all three are empty, the
			// count is 0 and it hides. The detail section is decided separately.
			contentLayout.setVisibility(contentVisiableNum > 0 ? View.VISIBLE
					: View.GONE);
			contentSp.setVisibility(contentVisiableNum > 0 ? View.VISIBLE
					: View.GONE);
		}

	}

}
