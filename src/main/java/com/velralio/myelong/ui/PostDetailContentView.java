/*
 * Compound view that inflates a user post block into itself: portrait, sex icon, VIP icon,
 * nickname, reply time and content text. Callers fill each part through the setters after
 * construction. The view starts in post-detail mode. setViewType with TYPE_REPLY_DETAIL applies
 * the smaller, greyed reply styling. Setting TYPE_POST_DETAIL afterwards does not undo that
 * styling, because only the reply type has a handler.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.utils.MyElongUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PostDetailContentView extends LinearLayout {

	/** 用户帖子详情内容视图展示类型：帖子详情页 */
	public static final int TYPE_POST_DETAIL = 0;

	/** 用户帖子详情内容视图展示类型：回帖详情页 */
	public static final int TYPE_REPLY_DETAIL = 1;

	private Context mContext;

	/**
	 * Holds one of the TYPE_ constants and is read only by handleViewByType.
	 */
	private int type;

	/** 用户头像图标View */
	public CircleImageView portraitIv;

	/** 性别图标View */
	private ImageView sexIv;

	/** vip台阶等级图标View */
	private ImageView vipIv;

	/** 用户昵称文本View */
	public TextView nickNameTv;

	/** 回复时间文本View */
	public TextView replyTimeTv;

	/** 内容文本View */
	public TextView contentTv;

	/** 头像的默认图片资源 */
	private Drawable defaultDrawable;

	private DisplayImageOptions options;

	/**
	 * Every constructor chains to the three-argument one, so initView runs exactly once for each
	 * instance.
	 */
	public PostDetailContentView(Context context) {
		this(context, null);
	}

	public PostDetailContentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PostDetailContentView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		type = TYPE_POST_DETAIL;
		initView();
	}

	private void initView() {
		// Passing this with attachToRoot true makes the layout's children children of this view.
		// The findViewById calls below depend on that.
		LayoutInflater.from(mContext).inflate(
				R.layout.layout_post_detail_user_post_content, this, true);
		portraitIv = (CircleImageView) findViewById(R.id.iv_post_detail_portrait);
		sexIv = (ImageView) findViewById(R.id.iv_post_detail_sex);
		vipIv = (ImageView) findViewById(R.id.iv_post_detail_vip);
		nickNameTv = (TextView) findViewById(R.id.tv_post_detail_name);
		replyTimeTv = (TextView) findViewById(R.id.tv_post_detail_reply_time);
		contentTv = (TextView) findViewById(R.id.tv_post_detail_content);
	}

	public void setViewType(int type) {
		this.type = type;
		handleViewByType();
	}

	private void handleViewByType() {
		// Only TYPE_REPLY_DETAIL has a case. TYPE_POST_DETAIL or any other value leaves the
		// current styling as it is.
		switch (type) {
		case TYPE_REPLY_DETAIL:
			handleReplyDetailStyle();
			break;
		}
	}

	/**
	 * 处理回帖详情页展示样式：
	 * <p>
	 * 1.用户昵称字体12sp
	 * <p>
	 * 2.回帖时间展示
	 * <p>
	 * 3.帖子内容灰化
	 * <p>
	 * 4.内容字体12sp
	 */
	private void handleReplyDetailStyle() {
		nickNameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
		replyTimeTv.setVisibility(View.VISIBLE);
		contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
		contentTv.setTextColor(getResources().getColor(
				R.color.common_light_gray));
	}

	public void setPortraitUrl(String imgUrl, int sex) {
		// 用户头像
		defaultDrawable = getResources().getDrawable(R.drawable.male_icon);
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.showImageForEmptyUri(defaultDrawable)
				.showImageOnFail(defaultDrawable).build();
		// ImageLoader loads the image asynchronously and puts the result, or the fallback
		// drawable, into portraitIv.
		ImageLoader.getInstance().displayImage(imgUrl, portraitIv, options);
	}

	public void setName(CharSequence name) {
		nickNameTv.setText(name);
	}

	public void setReplyTime(CharSequence replyTime) {
		replyTimeTv.setText(replyTime);
	}

	public void setContent(CharSequence content) {
		contentTv.setText(content);
	}

	public void setSexIcon(int sex) {
		// A sex value of 1 shows the female symbol. Any other value, including 0, shows the male
		// symbol.
		sexIv.setImageResource(sex == 1 ? R.drawable.female_symbol
				: R.drawable.male_symbol);
	}

	public void setVipIcon(int vipGrade) {
		vipIv.setImageResource(MyElongUtils.getRankIconId(vipGrade));
	}

}
