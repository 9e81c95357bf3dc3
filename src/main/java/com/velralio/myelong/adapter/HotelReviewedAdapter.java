/*
 * Binds a user's hotel reviews to list rows. Each row shows the hotel name, dates, the review
 * text, the first hotel reply, a recommend icon, an audit status and a horizontal strip of
 * thumbnails. Review and reply texts longer than three lines are collapsed behind an arrow toggle.
 * On a row's first bind, a posted runnable measures the laid-out TextView and stores the full
 * text, cut text and flags on the CommentInfo, so later binds and clicks read those fields instead
 * of measuring again. Hotel-name and delete clicks go to the interface set by
 * setReviewedItemInnerClickInterface, and thumbnail taps open a photo activity.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.dp.android.elong.mantis.Mantis;
import com.velralio.android.myelong.R;
import com.velralio.entity.ImageInfoEntity;
import com.velralio.myelong.ActivityConfig;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.CommentInfo;
import com.velralio.myelong.ui.HorizontalListView;
import com.velralio.myelong.utils.DoubleClickCheckUtil;
import com.velralio.utils.NetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HotelReviewedAdapter extends BaseAdapter {

	/**
	 * This is never null after construction, and it is the caller's list itself when one is given.
	 * Each CommentInfo also carries this adapter's measured collapse state.
	 */
	private List<CommentInfo> data;
	private Context context;
	/**
	 * Dereferenced without a null check in the hotel-name and delete listeners, so it must be set
	 * before those views are clicked.
	 */
	private ReviewedItemInnerClickInterface innerClickInterface;
	/**
	 * A thumbnail tap opens the photo viewer only when isWindowLocked() returns false.
	 */
	private DoubleClickCheckUtil doubleCheckUtil;
	private boolean isDeleteMode;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public HotelReviewedAdapter(Context con, List<CommentInfo> data) {
		context = con;
		doubleCheckUtil = new DoubleClickCheckUtil();
		// While loading and for an empty URI, the hotel_no_room placeholder is shown.
		// resetViewBeforeLoading clears a recycled thumbnail before its new image arrives.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.showImageForEmptyUri(R.drawable.hotel_no_room).showImageOnLoading(R.drawable.hotel_no_room)
				.cacheInMemory(true).build();
		if (data == null) {
			this.data = new ArrayList<CommentInfo>();
		} else {
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ReviewedHolder holder;
		// Each inflated row looks up its views once and keeps them in a ReviewedHolder stored as
		// the view's tag.
		if (convertView == null) {

			convertView = View.inflate(context, R.layout.hotel_comment_reviewed_item, null);
			holder = new ReviewedHolder();
			holder.commentRecommendIcon = (ImageView) convertView.findViewById(R.id.hotel_comment_recommend_icon);
			holder.positionUse = (ImageView) convertView.findViewById(R.id.hotel_comment_nouse);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.hotel_reviewed_delete);
			holder.horizontalListView = (HorizontalListView) convertView.findViewById(R.id.reviewed_image_horizontal_list_view);
			holder.publishDate = (TextView) convertView.findViewById(R.id.hotel_publish_date_tv);
			holder.hotelNameLayout = (RelativeLayout) convertView.findViewById(R.id.reviewed_hotel_name_rl);
			holder.hotelName = (TextView) convertView.findViewById(R.id.reviewed_hotel_name_tv);
			holder.reviewedContentLayout = convertView.findViewById(R.id.reviewed_content_rl);
			holder.reviewedIcon = (ImageView) convertView.findViewById(R.id.reviewed_content_icon);
			holder.reviewContent = (TextView) convertView.findViewById(R.id.reviewed_content_stv);
			holder.reviewed_push_pull_btn = (ImageView) convertView.findViewById(R.id.reviewed_push_pull_btn);
			holder.inHotelDate = (TextView) convertView.findViewById(R.id.reviewed_in_hotel_date_tv);
			holder.status = (TextView) convertView.findViewById(R.id.reviewed_status_tv);
			holder.replyContentAreaLayout = (RelativeLayout) convertView.findViewById(R.id.reply_content_area_rl);
			holder.replyContentLayout = (RelativeLayout) convertView.findViewById(R.id.reply_content_rl);
			holder.replyContent = (TextView) convertView.findViewById(R.id.reviewed_hotel_reply);
			holder.replyPushPullBtn = (ImageView) convertView.findViewById(R.id.reply_push_pull_btn);
			convertView.setTag(holder);
		} else {
			holder = (ReviewedHolder) convertView.getTag();
		}

		final CommentInfo commentInfo = data.get(position);
		// The header divider appears only above the first row.
		convertView.findViewById(R.id.header_sp_line).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		// In delete mode this view is INVISIBLE rather than GONE, so it still takes up its layout
		// space.
		holder.positionUse.setVisibility(isDeleteMode ? View.INVISIBLE : View.GONE);
		holder.deleteIcon.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
		holder.hotelName.setText(commentInfo.HotelName);
		holder.publishDate.setText(commentInfo.CommentDateTime);

		holder.reviewedContentLayout.setVisibility(!TextUtils.isEmpty(commentInfo.Content) ? View.VISIBLE : View.GONE);
		holder.reviewedIcon.setVisibility(commentInfo.Ismarrow ? View.VISIBLE : View.GONE);
		// When Ismarrow is set, the icon is shown and eight leading spaces are added to the text.
		String reviewText = commentInfo.Content == null ? "" : commentInfo.Content.trim();
		if (commentInfo.Ismarrow) {
			holder.reviewContent.setText("        " + reviewText);
		} else {
			holder.reviewContent.setText(reviewText);
		}
		// Must run after the text is set, because the first-time measurement reads the TextView's
		// current text.
		initReviewedContent(holder, position);

		if (commentInfo.Replys != null && commentInfo.Replys.size() > 0) {
			// Only the first reply is shown, and a null reply Content throws here. The prefix is
			// five characters, which matches the 0 to 5 colour span in formatReplyString.
			String replyCon = "酒店回复：" + commentInfo.Replys.get(0).Content.trim().toString();
			holder.replyContent.setText(replyCon);
			holder.replyContentAreaLayout.setVisibility(View.VISIBLE);
			initReplyContent(holder, position);
		} else {
			// Clears the text so that a recycled row does not keep an earlier reply.
			holder.replyContent.setText("");
			holder.replyContentAreaLayout.setVisibility(View.GONE);
		}

		// Reads CommentExt without a null check, so every CommentInfo needs one.
		holder.inHotelDate.setText(!TextUtils.isEmpty(commentInfo.CommentExt.CheckInTime) ? "入住于  " + commentInfo.CommentExt.CheckInTime : "");
		// A Recommend value other than 1 or 2 leaves the icon from the recycled row unchanged.
		if (commentInfo.Recommend == 1) {
			holder.commentRecommendIcon.setImageResource(R.drawable.reviewed_recommend);
		} else if (commentInfo.Recommend == 2) {
			holder.commentRecommendIcon.setImageResource(R.drawable.reviewed_not_recommend);
		}
		// A status of 1 hides the label. Values outside 0 to 2 leave the recycled row's status
		// view unchanged.
		switch (commentInfo.AuditStatus) {
		case 0:
			holder.status.setText("审核中");
			holder.status.setTextColor(0xff999999);
			holder.status.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.reviewed_checking_status), null, null, null);
			holder.status.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.status.setVisibility(View.GONE);
			break;
		case 2:
			holder.status.setText("审核失败");
			holder.status.setTextColor(0xFFFF5555);
			holder.status.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.reviewed_failed_status), null, null, null);
			holder.status.setVisibility(View.VISIBLE);
			break;
		}

		// Outside delete mode, no new listener is set, but the icon is GONE, so it cannot be
		// clicked.
		if (isDeleteMode) {
			holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					innerClickInterface.onDeleteReviewedItem(commentInfo, position);
				}
			});
		}

		processSmallReviewedImages(holder, commentInfo);

		// The listener is set again on every bind so that it captures this row's commentInfo
		// rather than a recycled one's.
		holder.hotelNameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				innerClickInterface.onOpenReviewedHotelDetail(commentInfo);
			}
		});
		return convertView;
	}

	/**
	 * Colours the first five characters #555555 and the rest #999999. For example, a six-character
	 * string gets the spans 0 to 5 and 5 to 6. Strings of five characters or fewer come back
	 * without colour.
	 */
	private SpannableStringBuilder formatReplyString(String sourceString) {
		SpannableStringBuilder ssbReply = new SpannableStringBuilder(sourceString);
		if (sourceString.length() > 5) {
			ssbReply.setSpan(new ForegroundColorSpan(0xFF555555), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssbReply.setSpan(new ForegroundColorSpan(0xFF999999), 5, sourceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssbReply;
	}

	private void initReplyContent(final ReviewedHolder holder, final int position) {

		// Posting defers the work until layout, because getLineCount and getLayout only reflect
		// the text after the TextView has been laid out.
		if (!data.get(position).isReplyMeaseured) {
			holder.replyContent.post(new Runnable() {
				@Override
				public void run() {
					CommentInfo info = data.get(position);
					info.allReplyContent = holder.replyContent.getText().toString();
					if (holder.replyContent.getLineCount() > 3) {
						info.isReplyShowBtn = true;
						info.isReplyShowAll = false;
						// getLineEnd(2) is the end offset of the third line. If it is 60, the text
						// is kept up to offset 57 and "..." is appended, so the cut text still
						// fits in three lines.
						int lineEndIndex = holder.replyContent.getLayout().getLineEnd(2);
						info.cutReplyContent = holder.replyContent.getText().subSequence(0, lineEndIndex - 3) + "...";
						holder.replyContent.setText(formatReplyString(info.cutReplyContent));
					} else {
						info.isReplyShowBtn = false;
						info.isReplyShowAll = true;
						holder.replyContent.setText(formatReplyString(info.allReplyContent));
					}
					holder.replyPushPullBtn.setImageResource(info.isReplyShowAll ? R.drawable.jiantou_up_icon : R.drawable.jiantou_down_icon);
					holder.replyPushPullBtn.setVisibility(info.isReplyShowBtn ? View.VISIBLE : View.GONE);
					info.isReplyMeaseured = true;
					data.set(position, info);
				}
			});
		} else {
			// On later binds, the cached text is used: the cut version when the reply is
			// collapsible and collapsed, and the full version otherwise.
			if (data.get(position).isReplyShowBtn && !data.get(position).isReplyShowAll) {
				holder.replyContent.setText(formatReplyString(data.get(position).cutReplyContent));
			} else {
				holder.replyContent.setText(formatReplyString(data.get(position).allReplyContent));
			}
			holder.replyPushPullBtn.setImageResource(data.get(position).isReplyShowAll ? R.drawable.jiantou_up_icon : R.drawable.jiantou_down_icon);
			holder.replyPushPullBtn.setVisibility(data.get(position).isReplyShowBtn ? View.VISIBLE : View.GONE);
		}

		// The toggle flips isReplyShowAll on the CommentInfo itself, so the expanded state
		// survives recycling and rebinding.
		holder.replyContentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data.get(position).isReplyShowBtn) {
					if (data.get(position).isReplyShowAll) {
						data.get(position).isReplyShowAll = false;
						holder.replyContent.setText(formatReplyString(data.get(position).cutReplyContent));
						holder.replyPushPullBtn.setImageResource(R.drawable.jiantou_down_icon);
					} else {
						data.get(position).isReplyShowAll = true;
						holder.replyPushPullBtn.setImageResource(R.drawable.jiantou_up_icon);
						holder.replyContent.setText(formatReplyString(data.get(position).allReplyContent));
					}
					holder.replyPushPullBtn.setVisibility(View.VISIBLE);
				} else {
					// A short reply is not collapsible, so a click just shows the full text and
					// keeps the arrow hidden.
					holder.replyContent.setText(formatReplyString(data.get(position).allReplyContent));
					holder.replyPushPullBtn.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Applies the same measure, cache and toggle scheme as initReplyContent to the review text,
	 * but without colour spans.
	 */
	private void initReviewedContent(final ReviewedHolder holder, final int position) {

		if (!data.get(position).isReviewedMeaseured) {
			holder.reviewContent.post(new Runnable() {
				@Override
				public void run() {
					CommentInfo info = data.get(position);
					info.allReviewedContent = holder.reviewContent.getText().toString();
					if (holder.reviewContent.getLineCount() > 3) {
						info.isReviewedShowBtn = true;
						info.isReviewedShowAll = false;
						int lineEndIndex = holder.reviewContent.getLayout().getLineEnd(2);
						info.cutReviewedContent = holder.reviewContent.getText().subSequence(0, lineEndIndex - 3) + "...";
						holder.reviewContent.setText(info.cutReviewedContent);
					} else {
						info.isReviewedShowBtn = false;
						info.isReviewedShowAll = true;
						holder.reviewContent.setText(info.allReviewedContent);
					}
					holder.reviewed_push_pull_btn.setImageResource(info.isReviewedShowAll ? R.drawable.jiantou_up_icon : R.drawable.jiantou_down_icon);
					holder.reviewed_push_pull_btn.setVisibility(info.isReviewedShowBtn ? View.VISIBLE : View.GONE);
					info.isReviewedMeaseured = true;
					data.set(position, info);
				}
			});
		} else {
			if (data.get(position).isReviewedShowBtn && !data.get(position).isReviewedShowAll) {
				holder.reviewContent.setText(data.get(position).cutReviewedContent);
			} else {
				holder.reviewContent.setText(data.get(position).allReviewedContent);
			}
			holder.reviewed_push_pull_btn.setImageResource(data.get(position).isReviewedShowAll ? R.drawable.jiantou_up_icon : R.drawable.jiantou_down_icon);
			holder.reviewed_push_pull_btn.setVisibility(data.get(position).isReviewedShowBtn ? View.VISIBLE : View.GONE);
		}

		holder.reviewedContentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (data.get(position).isReviewedShowBtn) {
					if (data.get(position).isReviewedShowAll) {
						data.get(position).isReviewedShowAll = false;
						holder.reviewContent.setText(data.get(position).cutReviewedContent);
						holder.reviewed_push_pull_btn.setImageResource(R.drawable.jiantou_down_icon);
					} else {
						data.get(position).isReviewedShowAll = true;
						holder.reviewed_push_pull_btn.setImageResource(R.drawable.jiantou_up_icon);
						holder.reviewContent.setText(data.get(position).allReviewedContent);
					}
					holder.reviewed_push_pull_btn.setVisibility(View.VISIBLE);
				} else {
					holder.reviewContent.setText(data.get(position).allReviewedContent);
					holder.reviewed_push_pull_btn.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Sets a thumbnail's overlay: status 0 shows a grey label, 1 hides it, and 2 shows a red
	 * failure label. Other values leave the overlay from the recycled view.
	 */
	private void processImageStatus(TextView status, CommentInfo.CommentImageItem imageInfo) {
		switch (imageInfo.AuditStatus) {
		case 0:
			status.setText("图片审核中");
			status.setBackgroundColor(0xff999999);
			status.setVisibility(View.VISIBLE);
			break;
		case 1:
			status.setVisibility(View.GONE);
			break;
		case 2:
			status.setText("审核失败");
			status.setBackgroundColor(0xFFFF5555);
			status.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * SmallImagePath must be non-null. A new inner adapter is created on every bind, and its count
	 * is fixed at the list size read here.
	 */
	private void processSmallReviewedImages(ReviewedHolder holder, final CommentInfo commentInfo) {
		final int size = commentInfo.SmallImagePath.size();
		if (size <= 0) {
			holder.horizontalListView.setVisibility(View.GONE);
		} else {
			holder.horizontalListView.setAdapter(new android.widget.BaseAdapter() {

				class ImageHolder {
					public ImageView image;
					public TextView reviewStatusView;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {

					ImageHolder holder;
					if (convertView == null) {
						holder = new ImageHolder();
						convertView = LayoutInflater.from(context).inflate(R.layout.item_hotel_comment_horizontal_list_view, null);
						holder.image = (ImageView) convertView.findViewById(R.id.image_item);
						holder.reviewStatusView = (TextView) convertView.findViewById(R.id.image_item_review_status);
						convertView.setTag(holder);
					} else {
						holder = (ImageHolder) convertView.getTag();
					}
					processImageStatus(holder.reviewStatusView, commentInfo.SmallImagePath.get(position));
					imageLoader.displayImage(commentInfo.SmallImagePath.get(position).Url, holder.image, options);
					return convertView;
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public Object getItem(int position) {
					// The item is the thumbnail's URL, not the image entry.
					return commentInfo.SmallImagePath.get(position).Url;
				}

				@Override
				public int getCount() {
					return size;
				}
			});
			holder.horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (!doubleCheckUtil.isWindowLocked()) {
						GotoPhotosActivity(position, commentInfo);
					}
				}
			});
			holder.horizontalListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Needs a network connection. It pairs each SmallImagePath entry's audit label with the
	 * LargeImagePath URL at the same index, looping over the small list's size, so LargeImagePath
	 * needs at least that many entries.
	 */
	public void GotoPhotosActivity(int position, CommentInfo commentInfo) {
		if (!NetUtils.isNetworkReady(context)) {
			DialogUtils.showToast(context, R.string.hotel_comment_network_error, true);
			return;
		}
		java.util.ArrayList<ImageInfoEntity> imageList = new java.util.ArrayList<ImageInfoEntity>();
		if (commentInfo.LargeImagePath != null && commentInfo.LargeImagePath.size() > 0) {
			for (int i = 0; i < commentInfo.SmallImagePath.size(); i++) {
				ImageInfoEntity largeImageInfo = new ImageInfoEntity();
				String imageName = "";
				switch (commentInfo.SmallImagePath.get(i).AuditStatus) {
				case 0:
					imageName = "图片审核中";
					break;
				case 1:
					imageName = "审核成功";
					break;
				case 2:
					imageName = "审核失败";
					break;
				}
				largeImageInfo.setImageNameCn(imageName);
				largeImageInfo.setImagePath(commentInfo.LargeImagePath.get(i).Url);
				imageList.add(largeImageInfo);
			}
		}

		// A null imageList never occurs here. The toast shows when the large list was empty or the
		// tapped position is past its end.
		if (imageList == null || position >= imageList.size() || imageList.get(position) == null) {
			DialogUtils.showToast(context, "暂时没有大图资源", true);
		} else {
			try {
				// Opens the photo activity through a Mantis plugin intent, passing the tapped
				// index and the image list as a JSON string. Any exception is logged and the tap
				// does nothing.
				Intent photoIntent = Mantis.getPluginIntent(context, ActivityConfig.HotelPhotosWithDiscriptionActivity.getPackageName(), ActivityConfig.HotelPhotosWithDiscriptionActivity.getActivityName());
				photoIntent.putExtra("idx", position);
				photoIntent.putExtra("imageList", JSONObject.toJSONString(imageList));
				context.startActivity(photoIntent);
			} catch (Exception e) {
				LogWriter.logException("HotelReviewedAdapter", "", e);
			}
		}
	}

	class ReviewedHolder {
		HorizontalListView horizontalListView;
		ImageView positionUse;
		ImageView deleteIcon;
		TextView hotelName;
		ImageView commentRecommendIcon;
		RelativeLayout hotelNameLayout;
		TextView publishDate;
		View reviewedContentLayout;
		ImageView reviewedIcon;
		TextView reviewContent;
		ImageView reviewed_push_pull_btn;
		TextView inHotelDate;
		TextView status;
		RelativeLayout replyContentAreaLayout;
		RelativeLayout replyContentLayout;
		TextView replyContent;
		ImageView replyPushPullBtn;
	}

	/**
	 * Receives the row clicks the adapter does not handle itself: opening the hotel and deleting a
	 * review.
	 */
	public interface ReviewedItemInnerClickInterface {
		void onOpenReviewedHotelDetail(CommentInfo commentInfo);

		void onDeleteReviewedItem(CommentInfo commentInfo, int position);
	}

	public void setReviewedItemInnerClickInterface(ReviewedItemInnerClickInterface inter) {
		this.innerClickInterface = inter;
	}

	/**
	 * With isLoadMore true, the list is appended. Otherwise the adapter's list is cleared first,
	 * so passing that same list object with isLoadMore false leaves it empty. The list must be
	 * non-null.
	 */
	public void setData(List<CommentInfo> list, boolean isLoadMore, boolean isDeleteMode) {
		this.isDeleteMode = isDeleteMode;
		if (!isLoadMore) {
			this.data.clear();
		}
		this.data.addAll(list);
		this.notifyDataSetChanged();
	}

	/**
	 * Rebinds every visible row, so delete icons and the positionUse spacing update immediately.
	 */
	public void setDeleteMode(boolean isDeleteMode) {
		this.isDeleteMode = isDeleteMode;
		this.notifyDataSetChanged();
	}
}
