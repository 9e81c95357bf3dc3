/*
 * Shows a promotion-type message-box entry made of a title, a send time, an optional image frame
 * with a status label, and a content line. The constructor inflates the item layout into this view
 * and caches its children. attachDataToView is called per message and may run again on the same
 * view. The item's icon field controls the whole image frame: it is the image URL loaded through
 * Universal Image Loader, and its absence hides the frame.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.MyElongMessageBoxPartOfJuHeAdapter;
import com.velralio.myelong.entity.response.GetMessageBoxResp;
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 消息盒子，图片viewholder
 * 
 */
public class MessageBoxPromotionViewHolder extends FrameLayout {

	private Context mContext;

	private TextView titleTv;
	private FrameLayout imageLayout;
	private ImageView imageTv;
	private TextView msgContentTv;
	private TextView statusTv;
	private TextView sendTimeTv;
	/**
	 * The placeholder is the promotion default image, used both for an empty URI and for a failed
	 * load. Stretching makes the picture fill the ImageView exactly.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.showImageForEmptyUri(
					getResources().getDrawable(R.drawable.message_box_promotion_default_image))
			.showImageOnFail(
					getResources().getDrawable(R.drawable.message_box_promotion_default_image))
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	private MyElongMessageBoxPartOfJuHeAdapter adapter;

	public MessageBoxPromotionViewHolder(Context context,
			MyElongMessageBoxPartOfJuHeAdapter adapter) {
		super(context);
		mContext = context;
		// The adapter provides handlePublishTime, which formats pushTime for the send-time label.
		this.adapter = adapter;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(
				R.layout.myelong_message_box_promotion_item, this);
		sendTimeTv = (TextView) findViewById(R.id.tv_message_promotion_send_time);
		titleTv = (TextView) findViewById(R.id.tv_message_promotion_title);
		imageTv = (ImageView) findViewById(R.id.tv_message_promotion_image);
		msgContentTv = (TextView) findViewById(R.id.tv_message_promotion_msg_content);
		statusTv = (TextView) findViewById(R.id.tv_message_promotion_status);
		imageLayout = (FrameLayout) findViewById(R.id.fl_message_promotion_image_layout);
	}

	/**
	 * 给View赋值
	 * 
	 * @param message
	 */
	public void attachDataToView(GetMessageBoxResp.Message message) {
		// Returning early on a null message or item leaves every child as the previous binding
		// left it.
		if (message == null || message.msgItem == null) {
			return;
		}
		titleTv.setText(StringUtils.isEmpty(message.msgItem.title) ? ""
				: message.msgItem.title);

		if (!StringUtils.isEmpty(message.pushTime)) {
			sendTimeTv.setText(adapter.handlePublishTime(message.pushTime));
		} else {
			sendTimeTv.setText("");
		}
		// A non-empty icon URL both reveals the image frame and becomes the image source. An empty
		// one hides the frame with everything inside it, the status label included.
		if (!StringUtils.isEmpty(message.msgItem.icon)) {
			imageLayout.setVisibility(View.VISIBLE);

			// Only an expire status of exactly 1 shows the status label over the image. Any other
			// value, including the default 0, hides it.
			if (message.msgItem.msgExpireStatus == 1) {
				statusTv.setVisibility(View.VISIBLE);

			} else {
				statusTv.setVisibility(View.GONE);
			}
			// The ImageView itself is made visible before loading, so the placeholder appears
			// while the download runs.
			imageTv.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(message.msgItem.icon, imageTv,
					options);

		} else {
			imageLayout.setVisibility(View.GONE);
		}
		// Content falls back to an empty string so that reused views do not keep old text.
		msgContentTv.setText(StringUtils.isEmpty(message.msgItem.content) ? ""
				: message.msgItem.content);

	}

}
