/*
 * Shows a user's own hotel reviews as list rows and sends row taps back to the screen that owns
 * the list. getView fills each recycled row from one CommentInfo: name, date, up to five
 * sub-scores, text, the hotel's reply, audit status, room type, travel type and a strip of small
 * images. Delete, hotel-detail and help taps go to the ReviewedItemInnerClickInterface. That
 * interface is called without a null check, so it must be set through the setter before those rows
 * can be tapped. Whether a reply is expanded is kept in each item's isShowRely flag, so a recycled
 * row shows the same state again. Tapping an image opens the photo screen with the large images.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.PhotosWithDiscriptionActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.CommentInfo;
import com.velralio.myelong.entity.ImageInfoEntity;
import com.velralio.myelong.ui.HorizontalListView;
import com.velralio.myelong.utils.DoubleClickCheckUtil;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.NetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyElongHotelCommentedAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference, or a new empty list if null was passed; setData clears
	 * and refills this same object, so a caller-supplied list is changed in place.
	 */
	private List<CommentInfo> data;
	/**
	 * Null until setReviewedItemInnerClickInterface is called; the delete, hotel and help click
	 * handlers call it directly.
	 */
	private ReviewedItemInnerClickInterface innerClickInterface;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private Context context;
	/**
	 * Shows the hotel_no_room drawable while loading and for an empty URL. resetViewBeforeLoading
	 * clears a recycled ImageView so it does not show the previous row's photo before the new one
	 * arrives.
	 */
	private DisplayImageOptions options;

	/**
	 * Its isWindowLocked result decides whether a tap on an image opens the photo screen, so quick
	 * repeat taps can be ignored.
	 */
	private DoubleClickCheckUtil doubleCheckUtil;

	public MyElongHotelCommentedAdapter(Context context,List<CommentInfo> data) {
		super();
		this.context = context;
		doubleCheckUtil = new DoubleClickCheckUtil();
		options = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(true).showImageForEmptyUri(context.getResources().getDrawable(R.drawable.hotel_no_room))
		.showImageOnLoading(context.getResources().getDrawable(R.drawable.hotel_no_room)).cacheInMemory(true).build();
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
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
		// The id is just the position; ids do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ReviewedHolder holder;
		// Standard view-holder reuse: a row is inflated once, and its child views are cached in a
		// ReviewedHolder stored as the tag. Because rows are recycled, each visibility, text and
		// listener below is set in every branch, so nothing from a previous item shows through.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.hotel_comment_reviewed_item, null);
			holder = new ReviewedHolder();
			holder.commentRecommendIcon = (ImageView)convertView.findViewById(R.id.hotel_comment_recommend_icon);
			holder.deleteTv = convertView.findViewById(R.id.tv_delete);
			holder.hotelInfoLayout = convertView.findViewById(R.id.ll_hotel_info_container);
			holder.horizontalListView = (HorizontalListView) convertView.findViewById(R.id.reviewed_image_horizontal_list_view);
			holder.publishDate = (TextView) convertView.findViewById(R.id.hotel_publish_date_tv);
			holder.hotelName = (TextView) convertView.findViewById(R.id.reviewed_hotel_name_tv);
			holder.reviewedContentLayout = (LinearLayout) convertView.findViewById(R.id.reviewed_content_rl);
			holder.reviewedIcon = (ImageView) convertView.findViewById(R.id.reviewed_good_content_icon);
			holder.reviewContent = (TextView) convertView.findViewById(R.id.reviewed_content_stv);
			holder.reviewed_push_pull_btn = (ImageView) convertView.findViewById(R.id.reviewed_push_pull_btn);
			holder.inHotelDate = (TextView) convertView.findViewById(R.id.reviewed_in_hotel_date_tv);
			holder.status = (TextView) convertView.findViewById(R.id.reviewed_status_tv);
			holder.iconRelative = (RelativeLayout) convertView.findViewById(R.id.rl_hotel_commented_status);
			holder.roomTypeView = (TextView) convertView.findViewById(R.id.reviewed_hotel_name_roomtype);
			holder.userTypeView = (TextView) convertView.findViewById(R.id.hotel_commented_adapter_certificate);
			
			holder.positionScoreView = (TextView) convertView.findViewById(R.id.hotel_comment_score_position);
			holder.facilityScoreView = (TextView) convertView.findViewById(R.id.hotel_comment_score_facility);
			holder.serviceScoreView = (TextView) convertView.findViewById(R.id.hotel_comment_score_service);
			holder.sanitationScoreView = (TextView) convertView.findViewById(R.id.hotel_comment_score_sanitation);
			holder.costScoreView = (TextView) convertView.findViewById(R.id.hotel_comment_score_cost);
			holder.positionScoreLayout = (LinearLayout) convertView.findViewById(R.id.hotel_comment_score_position_layout);
			holder.facilityScoreLayout = (LinearLayout) convertView.findViewById(R.id.hotel_comment_score_facility_layout);
			holder.serviceScoreLayout = (LinearLayout) convertView.findViewById(R.id.hotel_comment_score_service_layout);
			holder.sanitationScoreLayout = (LinearLayout) convertView.findViewById(R.id.hotel_comment_score_sanitation_layout);
			holder.costScoreLayout = (LinearLayout) convertView.findViewById(R.id.hotel_comment_score_cost_layout);
			
			holder.replyContentAreaLayout = (RelativeLayout) convertView.findViewById(R.id.reply_content_area_rl);
			holder.mShowReplyView = (TextView) convertView.findViewById(R.id.tv_commented_reply);
			holder.replyContentLayout = (RelativeLayout) convertView.findViewById(R.id.reply_content_rl);
			holder.replyContent = (TextView) convertView.findViewById(R.id.reviewed_hotel_reply);
			convertView.setTag(holder);
		} else {
			holder = (ReviewedHolder) convertView.getTag();
		}
		// Declared final so the click listeners below capture this exact item.
		final CommentInfo commentInfo = data.get(position);
		
		holder.hotelName.setText(commentInfo.HotelName);
		SimpleDateFormat sdf = MyElongUtils.getSimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			// parse reads a date from the start of the string and ignores any trailing text, such
			// as a time. The reformat then keeps only the date part. If parsing fails, the date
			// stays null and the label is left empty.
			date = sdf.parse(commentInfo.CommentDateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String dateString = date == null ? "" : sdf.format(date);
		holder.publishDate.setText(dateString);
		
		// A missing commentScore hides the whole score block. Otherwise each of the five layouts
		// is hidden when its score is 0 and shows the score with the 分 suffix when it is not. The
		// block's container is looked up by id on every bind because it is not cached in the
		// holder.
		if(commentInfo.commentScore!=null){
			convertView.findViewById(R.id.comment_five_score_layout).setVisibility(View.VISIBLE);
			if(commentInfo.commentScore.positionScore==0){
				holder.positionScoreLayout.setVisibility(View.GONE);
			}else{
					holder.positionScoreLayout.setVisibility(View.VISIBLE);
					holder.positionScoreView.setText(commentInfo.commentScore.positionScore+"分");
			}
			
			if(commentInfo.commentScore.facilityScore==0){
				holder.facilityScoreLayout.setVisibility(View.GONE);
			}else{
				holder.facilityScoreLayout.setVisibility(View.VISIBLE);
				holder.facilityScoreView.setText(commentInfo.commentScore.facilityScore+"分");
			}
			
			if(commentInfo.commentScore.serviceScore==0){
				holder.serviceScoreLayout.setVisibility(View.GONE);
			}else{
				holder.serviceScoreLayout.setVisibility(View.VISIBLE);
				holder.serviceScoreView.setText(commentInfo.commentScore.serviceScore+"分");
			}
			
			if(commentInfo.commentScore.sanitationScore==0){
				holder.sanitationScoreLayout.setVisibility(View.GONE);
			}else{
				holder.sanitationScoreLayout.setVisibility(View.VISIBLE);
				holder.sanitationScoreView.setText(commentInfo.commentScore.sanitationScore+"分");
			}
			
			if(commentInfo.commentScore.costScore==0){
				holder.costScoreLayout.setVisibility(View.GONE);
			}else{
				holder.costScoreLayout.setVisibility(View.VISIBLE);
				holder.costScoreView.setText(commentInfo.commentScore.costScore+"分");
			}
		}else{
			convertView.findViewById(R.id.comment_five_score_layout).setVisibility(View.GONE);
		}
		
		// Null or empty Content hides the text block entirely; the flag Ismarrow separately
		// controls the tick icon.
		holder.reviewedContentLayout.setVisibility(TextUtils.isEmpty(commentInfo.Content) ? View.GONE : View.VISIBLE);
		holder.reviewedIcon.setVisibility(commentInfo.Ismarrow ? View.VISIBLE : View.GONE);

		// The text is trimmed, and null becomes an empty string, so setText never receives null.
		String content = commentInfo.Content == null ? "" : commentInfo.Content.trim();
		if (commentInfo.Ismarrow) {
			// The eight leading spaces are added only when the icon is visible, leaving the start
			// of the first line clear on that row.
			holder.reviewContent.setText("        " + content);
		} else {
			holder.reviewContent.setText(content);
		}

		// CommentExt is read with no null check here and again for the room and travel type, so
		// every item must carry one.
		holder.inHotelDate.setText(TextUtils.isEmpty(commentInfo.CommentExt.CheckInTime) ? "" : commentInfo.CommentExt.CheckInTime);

		// Installs the expand/collapse listener for this row's position before the reply state is
		// drawn below.
		initReplyView(holder, position);
		if (commentInfo.Replys != null && commentInfo.Replys.size() > 0) {
			// Only the first reply is shown. The prefix 酒店回复： is five characters, which is why the
			// dark span covers 0 to 5 and the grey span covers 5 to the end. For a reply "Nice",
			// replyCon has length 9, so the spans are 0–5 and 5–9.
			String replyCon = "酒店回复："+commentInfo.Replys.get(0).Content.trim().toString();
			SpannableString replyContentSpan = new SpannableString(replyCon);
			replyContentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 5 , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.replyContent.setText(replyCon);
			replyContentSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 5 , replyCon.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.replyContent.setText(replyContentSpan);
			holder.mShowReplyView.setVisibility(View.VISIBLE);
		} else {
			holder.mShowReplyView.setVisibility(View.GONE);
		}
		// Restores the expanded or collapsed state from the item itself, so scrolling a row away
		// and back keeps both the area's visibility and the arrow direction.
		if(data.get(position).isShowRely){
			holder.replyContentAreaLayout.setVisibility(View.VISIBLE);
			holder.mShowReplyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hotel_comment_reply_up_arrow, 0);
		}else{
			holder.replyContentAreaLayout.setVisibility(View.GONE);
			holder.mShowReplyView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_hotel_comment_reply_down_arrow, 0);
		}
		
		// Only the exact value "H" picks the domestic hotel icon; null or any other value picks
		// the global one.
		if("H".equals(commentInfo.businessType)){
			holder.commentRecommendIcon.setImageResource(R.drawable.ic_comment_hotel);
		}else{
			holder.commentRecommendIcon.setImageResource(R.drawable.ic_comment_global_hotel);
		}
		
		String roomType = commentInfo.CommentExt.RoomTypeName;
		roomType = roomType == null?"":roomType;
		// Names longer than 7 characters are cut to their first 6 plus "...". A 10-character name
		// becomes 9 characters, while a 7-character name is shown whole.
		if(roomType.length() > 7 ){
			roomType = roomType.subSequence(0,6)+"...";
		}
		holder.roomTypeView.setText(roomType);
		holder.userTypeView.setText(this.getTravelTypeById(commentInfo.CommentExt.TravelType)); //0 其他类型，1 家庭亲子，2 情侣出行，3 朋友团体， 4 商务出差，5独自出行
		
		// Status 0 shows 审核中 with no icon and removes any listener left from a recycled failed
		// row. Status 2 shows 审核失败 with a help icon that opens the help page. Every other value
		// hides the label; its old listener is not removed there, but a hidden view receives no
		// taps.
		switch (commentInfo.AuditStatus) {
		case 0:
			holder.status.setText("审核中");
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			holder.status.setOnClickListener(null);
			break;
		case 2:
			holder.status.setText("审核失败");
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.comment_help, 0);
			holder.status.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					innerClickInterface.onOpenHelpPage();
				}
			});
			break;
		default:
			holder.status.setVisibility(View.GONE);
			break;
		}

		// Passes both the item and its row position, so the callback can act on the item and on
		// its place in the list.
		holder.deleteTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				innerClickInterface.onDeleteReviewedItem(commentInfo, position);
			}
		});
		
		// 处理点评图片
		processSmallReviewedImages(holder, commentInfo);

		// Tapping the hotel block hands the whole item to the callback to open that hotel.
		holder.hotelInfoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				innerClickInterface.onOpenReviewedHotelDetail(commentInfo);
			}
		});
		
		//审核状态和对勾图标都不显示时，整个区域都不显示
		if (holder.status.getVisibility() != View.VISIBLE && holder.reviewedIcon.getVisibility() != View.VISIBLE) {
			holder.iconRelative.setVisibility(View.GONE);
		}else{
			holder.iconRelative.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	// 处理酒店回复的展开和收起
	private void initReplyView(final ReviewedHolder holder, final int position) {
		holder.mShowReplyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				data.get(position).isShowRely = !data.get(position).isShowRely;
				if(data.get(position).isShowRely){
					holder.replyContentAreaLayout.setVisibility(View.VISIBLE);
					Drawable rightDrawable = context.getResources().getDrawable(R.drawable.ic_hotel_comment_reply_up_arrow);
					rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
					holder.mShowReplyView.setCompoundDrawables(null, null, rightDrawable , null);
				}else{
					holder.replyContentAreaLayout.setVisibility(View.GONE);
					Drawable rightDrawable = context.getResources().getDrawable(R.drawable.ic_hotel_comment_reply_down_arrow);
					rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
					holder.mShowReplyView.setCompoundDrawables(null, null, rightDrawable , null);
				}
			}
		});
	}
	/**
	 * Audit 0 and 2 show a label, and 1 hides it. Any other value leaves the text and visibility
	 * as a recycled cell last had them.
	 */
	private void processImageStatus(TextView status, CommentInfo.CommentImageItem imageInfo) {
		switch (imageInfo.AuditStatus) {
			case 0://审核中
				status.setText("图片审核中");
				status.setVisibility(View.VISIBLE);
				break;
			case 1://审核通过
				status.setVisibility(View.GONE);
				break;
			case 2://审核失败
				status.setText("审核失败");
				status.setVisibility(View.VISIBLE);
				break;
			
		}
	
	}
	// 处理点评图片
	private void processSmallReviewedImages(final ReviewedHolder holder, final CommentInfo commentInfo) {
		final int size = commentInfo.SmallImagePath.size();
		if (size <= 0) {
			holder.horizontalListView.setVisibility(View.GONE);
		} else {
			holder.horizontalListView.setAdapter(new BaseAdapter() {

				@Override
				public View getView(int pos, View convertView, ViewGroup arg2) {
					ImageHolder holder;
					// Same view-holder reuse as the outer rows; status, count and image are all
					// set on every call so recycled cells are refreshed.
					if (convertView == null) {
						holder = new ImageHolder();
						convertView = LayoutInflater.from(context).inflate(R.layout.item_hotel_comment_horizontal_list_view, null);
						holder.image = (ImageView) convertView.findViewById(R.id.image_item);
						holder.reviewStatusView = (TextView) convertView.findViewById(R.id.image_item_review_status);
						holder.reviewCountView = (TextView) convertView.findViewById(R.id.image_item_review_count);
						convertView.setTag(holder);
					} else {
						holder = (ImageHolder) convertView.getTag();
					}
					processImageStatus(holder.reviewStatusView, commentInfo.SmallImagePath.get(pos));
					holder.reviewCountView.setVisibility(View.GONE);
					// With the options above, a placeholder shows until the URL loads, and an
					// empty URL keeps the placeholder.
					imageLoader.displayImage(commentInfo.SmallImagePath.get(pos).Url, holder.image, options);
					return convertView;
				}

				@Override
				public long getItemId(int pos) {
					return pos;
				}

				@Override
				public Object getItem(int pos) {
					// Returns the small image's URL string, not the image item.
					return commentInfo.SmallImagePath.get(pos).Url;
				}

				@Override
				public int getCount() {
					return size;
				}
				
				// Caches one image cell's views as its tag.
				class ImageHolder {

					public ImageView image;

					public TextView reviewStatusView;

					public TextView reviewCountView;
				}
			});

			// The tapped position indexes SmallImagePath and is passed on as the index into the
			// large-image list.
			holder.horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					if (!doubleCheckUtil.isWindowLocked()) {
						GotoPhotosActivity(pos, commentInfo);
					}

				}
			});

			holder.horizontalListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * First checks the network and shows a toast when it is down. Otherwise it builds one entry
	 * per index present in both image lists: a status label taken from the small image and the
	 * large image's URL. It opens the photo screen at the tapped index, or shows a toast when no
	 * entry exists there. For example, with 3 small and 2 large images it builds 2 entries, and a
	 * tap on the third image shows the toast.
	 */
	public void GotoPhotosActivity(int position, CommentInfo commentInfo) {
		if (!NetUtils.isNetworkReady(context)) {
			DialogUtils.showToast(context, R.string.hotel_comment_network_error, true);
		} else {
			ArrayList<ImageInfoEntity> imageList = new ArrayList<ImageInfoEntity>();
			// With a null or empty LargeImagePath the list stays empty, so every tap ends in the
			// no-large-image toast.
			if (commentInfo.LargeImagePath != null && commentInfo.LargeImagePath.size() > 0) {
				// Each small image's audit status is paired with the large image at the same
				// index; only indexes present in both lists are added.
				for (int i = 0; i < commentInfo.SmallImagePath.size() && i < commentInfo.LargeImagePath.size(); i++) {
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
					// An audit value other than 0, 1 or 2 leaves the label empty.
					default:
						break;
					}
					largeImageInfo.setImageNameCn(imageName);
					largeImageInfo.setImagePath(commentInfo.LargeImagePath.get(i).Url);
					imageList.add(largeImageInfo);
				}
			}
			// Any index at or beyond the number of paired entries falls into the toast branch.
			if (imageList == null || position >= imageList.size() || imageList.get(position) == null) {
				DialogUtils.showToast(context, "暂时没有大图资源", true);
			} else {
				try {
					// The photo screen receives the start index as "idx" and the entries as a
					// fastjson string under "imageList". Any exception while building or starting
					// the intent is logged and not rethrown.
					Intent photoIntent = new Intent(context, PhotosWithDiscriptionActivity.class);
					photoIntent.putExtra("idx", position);
					photoIntent.putExtra("imageList", JSONObject.toJSONString(imageList));
					context.startActivity(photoIntent);
				} catch (Exception e) {
					LogWriter.logException(MyElongHotelCommentedAdapter.class.getSimpleName(), "", e);
				}
			}
		}
	}

	public void setReviewedItemInnerClickInterface(ReviewedItemInnerClickInterface inter) {
		innerClickInterface = inter;
	}

	/**
	 * The list is cleared before it is copied, so passing the very list this adapter holds leaves
	 * it empty. The notify call makes the list redraw every visible row.
	 */
	public void setData(List<CommentInfo> data) {
		this.data.clear();
		this.data.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Child views of one review row, looked up once in getView and kept as the row's tag.
	 */
	class ReviewedHolder {
		RelativeLayout replyContentAreaLayout; // 回复整体的布局
		RelativeLayout replyContentLayout; // 回复的内容
		TextView mShowReplyView;
		TextView replyContent; // 回复的内容
		LinearLayout reviewedContentLayout;
		TextView hotelName; // 点评酒店名称
		TextView publishDate; // 点评的发布时间
		HorizontalListView horizontalListView; // 点评图片
		ImageView reviewedIcon; // 点评对勾的图标
		TextView reviewContent; // 点评内容
		ImageView commentRecommendIcon;//点评标记 
		View deleteTv; // 删除
		View hotelInfoLayout; // 跳转到酒店
		ImageView reviewed_push_pull_btn;
		TextView inHotelDate; // 入住日期
		TextView status;
		RelativeLayout iconRelative;// 标记的icon区域(可能是状态，也可能是对勾的icon等)
		TextView roomTypeView;//房间类型
		TextView userTypeView;//出行类型
		//分项评分
		TextView positionScoreView;
		TextView facilityScoreView;
		TextView serviceScoreView;
		TextView sanitationScoreView;
		TextView costScoreView;
		LinearLayout positionScoreLayout;
		LinearLayout facilityScoreLayout;
		LinearLayout serviceScoreLayout;
		LinearLayout sanitationScoreLayout;
		LinearLayout costScoreLayout;
	}

	/**
	 * Row actions the adapter hands to its owner; each runs on a tap of the matching view.
	 */
	public interface ReviewedItemInnerClickInterface {
		public void onDeleteReviewedItem(CommentInfo commentInfo, int position); // 点击删除时回调的参数

		public void onOpenReviewedHotelDetail(CommentInfo commentInfo); // 点击入住记录的酒店item

		public void onOpenHelpPage(); // 打开帮助页，目前只有审核失败状态下可见
	}
	
	//0 其他类型，1 家庭亲子，2 情侣出行，3 朋友团体， 4 商务出差，5独自出行
	 public String getTravelTypeById(int id){
		String type = "" ;
	 	if(id==0){
			type = "其他类型";
		}else if(id==1){
			type = "家庭亲子";
		}else if(id==2){
			type = "情侣出行";
		}else if(id==3){
			type = "朋友团体";
		}else if(id==4){
			type = "商务出差";
		}else if(id==5){
			type = "独自出行";
		}
		return type;
	}
}
