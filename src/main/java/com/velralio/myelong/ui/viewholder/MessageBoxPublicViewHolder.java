/*
 * Shows a plain notice-type message-box entry made of a title, two time labels and a content body.
 * The constructor inflates message_box_item into this view and keeps references to its four
 * TextViews. attachDataToView fills them from a GetMessageBoxResp.Message, writing empty text for
 * any missing field so a reused view shows nothing stale.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.MyElongMessageBoxPartOfJuHeAdapter;
import com.velralio.myelong.entity.response.GetMessageBoxResp;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

/**
 * 消息盒子，通知infoViewHolder
 * 
 */
public class MessageBoxPublicViewHolder extends FrameLayout {

	private Context mContext;

	/**
	 * These views are public, so code holding the holder can change them directly after binding.
	 */
	public TextView title, dateTimeTv;
	public TextView content;
	public TextView publishTimeTv;
	private MyElongMessageBoxPartOfJuHeAdapter adapter;

	public MessageBoxPublicViewHolder(Context context,
			MyElongMessageBoxPartOfJuHeAdapter adapter) {
		super(context);
		mContext = context;
		this.adapter = adapter;
		// initView must run after the fields are assigned, because it inflates through mContext.
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.message_box_item,
			 this);
		title = (TextView) findViewById(R.id.title);
		// time1 receives the adapter's short publish time and time2 receives the full
		// month-day-time form.
		dateTimeTv = (TextView) findViewById(R.id.time1);
		publishTimeTv = (TextView) findViewById(R.id.time2);
		content = (TextView) findViewById(R.id.msg);
	}

	/**
	 * 给View赋值
	 * 
	 * @param message
	 */
	public void attachDataToView(GetMessageBoxResp.Message message) {
		// No view is touched when the message or its item is null.
		if (message == null || message.msgItem == null) {
			return;
		}
		title.setText(StringUtils.isEmpty(message.msgItem.title) ? "" : message.msgItem.title);
		if (!StringUtils.isEmpty(message.pushTime)) {
			dateTimeTv.setText(adapter.handlePublishTime(message.pushTime));
			// Converts the year-first timestamp with seconds into a month/day form using Chinese
			// date markers, without the year.
			publishTimeTv.setText(MyElongUtils.formatDateStringToAnotherPattern(message.pushTime, "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm:ss"));
		} else {
			dateTimeTv.setText("");
			publishTimeTv.setText("");
		}
		content.setText(StringUtils.isEmpty(message.msgItem.content) ? ""
				: message.msgItem.content);
	}

}
