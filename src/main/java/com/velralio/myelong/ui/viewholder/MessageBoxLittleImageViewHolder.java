/*
 * Shows a small-image message-box entry made of a title, a send time, an optional picture and a
 * content line. The constructor inflates the template into this view and caches the four child
 * views. attachDataToView writes each field on every call, using empty text for missing title,
 * time or content. The picture comes from the item's key-value block and is loaded through
 * Universal Image Loader with a shared placeholder.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
public class MessageBoxLittleImageViewHolder extends LinearLayout {

	private Context mContext;

	private TextView titleTv;
	private ImageView imageIv;
	private TextView msgContentTv;
	private TextView dateTimeTv;
	/**
	 * The same default drawable serves as both the empty-URI image and the failure image. The
	 * result is stretched to the ImageView's exact bounds, so the layout controls its size.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.showImageForEmptyUri(
					getResources().getDrawable(R.drawable.message_little_image_default))
			.showImageOnFail(
					getResources().getDrawable(R.drawable.message_little_image_default))
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	private MyElongMessageBoxPartOfJuHeAdapter adapter;

	public MessageBoxLittleImageViewHolder(Context context,
			MyElongMessageBoxPartOfJuHeAdapter adapter) {
		super(context);
		mContext = context;
		// The adapter supplies handlePublishTime for the relative send time, so it must be set
		// before binding a message that has a pushTime.
		this.adapter = adapter;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(
				R.layout.layout_message_box_little_image_template, this);
		dateTimeTv = (TextView) findViewById(R.id.tv_message_little_image_send_time);
		titleTv = (TextView) findViewById(R.id.tv_message_little_image_title);
		msgContentTv = (TextView) findViewById(R.id.tv_message_little_image_msg_content);
		imageIv = (ImageView) findViewById(R.id.tv_message_little_image_icon);
	}

	/**
	 * 给View赋值
	 * 
	 * @param message
	 */
	public void attachDataToView(GetMessageBoxResp.Message message) {
		// Returning early skips every setter below, so a reused view keeps showing the previous
		// message.
		if (message == null || message.msgItem == null) {
			return;
		}
		titleTv.setText(StringUtils.isEmpty(message.msgItem.title) ? ""
				: message.msgItem.title);
		if (!StringUtils.isEmpty(message.pushTime)) {
			dateTimeTv.setText(adapter.handlePublishTime(message.pushTime));
		} else {
			dateTimeTv.setText("");
		}
		GetMessageBoxResp.PublicNumberCustomKeyValue publicNumberCustomKeyValue = message.msgItem.publicNumberCustomKeyValue;
		// The picture is hidden when either the key-value block is missing or its picture URL is
		// empty. Only a non-empty URL makes the ImageView visible and starts a load.
		if (publicNumberCustomKeyValue == null
				|| StringUtils.isEmpty(publicNumberCustomKeyValue.picture)) {
			imageIv.setVisibility(View.GONE);
		} else {
			imageIv.setVisibility(View.VISIBLE);
			// The load runs asynchronously. The view is made visible first so the placeholder
			// occupies the slot while the image is fetched.
			ImageLoader.getInstance().displayImage(publicNumberCustomKeyValue.picture,
					imageIv, options);
		}
		// An empty content string is replaced by an explicit empty text, which clears any text
		// left from an earlier binding.
		msgContentTv.setText(StringUtils.isEmpty(message.msgItem.content) ? ""
				: message.msgItem.content);

	}

}
