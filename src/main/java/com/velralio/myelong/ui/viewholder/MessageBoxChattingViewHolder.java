/*
 * Shows a chat-bubble style message-box entry. The constructor inflates the left-aligned chat
 * template into this view and looks up the avatar, time and content views. On each bind,
 * attachDataToView shows the adapter's formatted push time and loads the item icon into the
 * circular avatar through Universal Image Loader. It also puts the item content in the bubble and
 * removes any click listener left on the view.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.MyElongMessageBoxPartOfJuHeAdapter;
import com.velralio.myelong.entity.response.GetMessageBoxResp;
import com.velralio.myelong.ui.CircleImageView;
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 消息盒子，聊天viewholder
 * 
 */
public class MessageBoxChattingViewHolder extends LinearLayout {

	private Context mContext;

	private CircleImageView portraitIv;
	private TextView msgContentTv;
	private TextView dateTimeTv;
	/**
	 * A field initializer runs after super(context), so getResources() is already usable. The app
	 * icon is shown when the icon URI is empty and when loading fails, and the decoded image is
	 * stretched to the avatar's exact size.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.showImageForEmptyUri(getResources().getDrawable(R.drawable.elong_icon))
			.showImageOnFail(getResources().getDrawable(R.drawable.elong_icon))
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	private MyElongMessageBoxPartOfJuHeAdapter adapter;

	public MessageBoxChattingViewHolder(Context context,
			MyElongMessageBoxPartOfJuHeAdapter adapter) {
		super(context);
		mContext = context;
		// The adapter is used only for handlePublishTime, so it must be non-null when a message
		// with a pushTime is bound.
		this.adapter = adapter;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(
				R.layout.layout_message_box_chatting_left_template, this);
		portraitIv = (CircleImageView) findViewById(R.id.iv_message_left_portrait);
		dateTimeTv = (TextView) findViewById(R.id.tv_message_chatting_send_time);
		msgContentTv = (TextView) findViewById(R.id.message_chatting_left_content);

	}

	/**
	 * 给View赋值
	 * 
	 * @param message
	 */
	public void attachDataToView(GetMessageBoxResp.Message message) {
		// A null message or item returns before anything is touched, so the previous binding's
		// text and avatar stay on screen.
		if (message == null || message.msgItem == null) {
			return;
		}
		if (!StringUtils.isEmpty(message.pushTime)) {
			dateTimeTv.setText(adapter.handlePublishTime(message.pushTime));
		} else {
			dateTimeTv.setText("");
		}
		// The image is requested on every bind even when the icon is empty. The empty-URI
		// placeholder then replaces whatever avatar the reused view last displayed.
		ImageLoader.getInstance().displayImage(message.msgItem.icon,
				portraitIv, options);
		GetMessageBoxResp.PublicNumberCustomKeyValue publicNumberCustomKeyValue = message.msgItem.publicNumberCustomKeyValue;

		// The bubble shows msgItem.content whether or not notifyContent is set.
		if (publicNumberCustomKeyValue == null
				|| StringUtils
						.isEmpty(publicNumberCustomKeyValue.notifyContent)) {
			msgContentTv.setText(message.msgItem.content);
		} else {
			msgContentTv.setText(message.msgItem.content);
		}
		// Clears any listener that a caller or earlier binding attached to this view.
		setOnClickListener(null);

	}

}
