/*
 * Adapter for a list of posts in a social feed, binding each PostAllInfo to a recycled row: author
 * avatar and badges, city, relative date, content with clickable #topics#, an image grid, an
 * address, like and reply counts, and the reply lines. getView finds or reuses a
 * PostListViewHolder, rebinds every listener to the current post through initEvent, and then fills
 * the row through handleTopicStyle, handleExpandTextView and createReplyTextView. Row actions go
 * to a PostListItemClickListener, which gets the holder back so it can change the row or call
 * removeReplyTextView. The fold state of long text and the measured width of the image cells are
 * kept outside the views, on each PostAllInfo and in mImageItemWidth, so they survive when a row
 * view is reused for another post.
 */
package com.velralio.myelong.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.CompanionImageReq;
import com.velralio.myelong.entity.CompanionTopic;
import com.velralio.myelong.entity.CompanionUserInfoVo;
import com.velralio.myelong.entity.ImageInfoEntity;
import com.velralio.myelong.entity.PostAllInfo;
import com.velralio.myelong.entity.ReleasedInfo;
import com.velralio.myelong.entity.ReplyInfo;
import com.velralio.myelong.ui.CircleImageView;
import com.velralio.myelong.ui.NoLineClickSpan;
import com.velralio.myelong.ui.NoUpDownGridView;
import com.velralio.myelong.ui.SpannableClickTextView;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description:帖子列表的adapter
 *
 */
public class FriendMatePostListAdapter extends BaseAdapter {
	/**
	 * Backing list; setData replaces or appends to it, and getCount/getItem read it directly.
	 */
	private List<PostAllInfo> postInfoList;
	private Context mContext;

	/**
	 * Cell width for the image grid, shared by all rows: 0 until the first grid is laid out, then
	 * passed to every new or reused row's image adapter.
	 */
	private int mImageItemWidth;// grideview的宽度 每一个都一样

	private final int MAX_LINES = 4;// 默认要显示的内容行数 超过这个值就需要(展开全部则显示全部,收起则显示最大内容行数)
	private final SimpleDateFormat format = MyElongUtils.getSimpleDateFormat("MM-dd");
	private int type;// 用于区分我的帖子和帖子列表
	private PostListItemClickListener listener;
	/**
	 * Controls only whether the city TextView is shown; the city text is set either way when the
	 * post has release info.
	 */
	private boolean isShowCity;// 判断是否显示城市名
	private Drawable defaultDrawable;
	private DisplayImageOptions options;

	/**
	 * The list starts empty, so getCount is 0 until setData is called.
	 */
	public FriendMatePostListAdapter(Context context, int type) {
		mContext = context;
		this.type = type;
		postInfoList = new ArrayList<PostAllInfo>();
	}

	public void setIsShowCity(boolean isShowCity) {
		this.isShowCity = isShowCity;
	}

	public void setListener(PostListItemClickListener listener) {
		this.listener = listener;
	}

	/*** 新增帖子列表的接口回调 ***/
	public interface PostListItemClickListener {
		/**
		 * 点击帖子列表的item
		 *
		 * @param allInfo
		 */
		public void onClickPostListItem(PostAllInfo allInfo);

		/**
		 * 点击头像
		 *
		 * @param userInfo
		 */
		public void onClickPortrait(CompanionUserInfoVo userInfo);

		/**
		 * 点击昵称
		 *
		 * @param userInfo
		 */
		public void onClickNickName(CompanionUserInfoVo userInfo);

		/**
		 * 点击酒店地址 只有设置酒店的才会需要传递此参数
		 *
		 * @param allInfo
		 */
		public void onClickHotelAddress(PostAllInfo allInfo);

		/**
		 * 点赞
		 *
		 * @param holder
		 * @param allInfo
		 */
		public void onClickLike(PostListViewHolder holder, PostAllInfo allInfo);

		/**
		 * 评论或者回复
		 *
		 * @param allInfo
		 * @param isPostReply true:楼主评论 false:回复楼主评论 or 回复其他人评论
		 * @param clickIndex 数据在replyList中的index值,假如点击楼主评论 则此值为0
		 */
		public void onClickReply(PostListViewHolder holder, PostAllInfo allInfo, boolean isPostReply, int clickIndex);

		/**
		 * 跳转打赏页面
		 *
		 * @param allInfo
		 */
		public void onClickReward(PostAllInfo allInfo);

		/**
		 * 帖子内容点击#content#的回调
		 *
		 * @param topic
		 * @param city
		 */
		public void onClickPostTopic(CompanionTopic topic, String city);

		/**
		 * 点击大图预览
		 *
		 * @param bigImageList
		 * @param itemIndex
		 */
		public void onClickPreviewImage(List<ImageInfoEntity> bigImageList, int itemIndex);
	}

	/**
	 * @param isFresh true:替换新数据 false:追加新数据
	 */
	public void setData(List<PostAllInfo> dataList, boolean isFresh) {
		// A null list counts as empty, so a refresh with null clears the list without throwing.
		if (dataList == null) {
			dataList = new ArrayList<PostAllInfo>();
		}

		// With isFresh the old rows are dropped before the add; otherwise the new posts go after
		// the existing ones (paging).
		if (isFresh) {
			postInfoList.clear();
		}

		postInfoList.addAll(dataList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return postInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return postInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0; rows are told apart by position only.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PostListViewHolder holder;
		// View-holder pattern: child views are looked up once per inflated row and kept in the
		// tag, so reused rows skip findViewById.
		if (convertView == null) {
			holder = new PostListViewHolder();
			// Inflated with no parent, so layout params from the item's root are not applied
			// against the ListView.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_mate_post_list_item, null);
			holder.postListLayout = (RelativeLayout) convertView.findViewById(R.id.rl_friend_mate_post_list_item);

			holder.portraitTv = (CircleImageView) convertView.findViewById(R.id.iv_post_detail_portrait);
			holder.nickNameTv = (TextView) convertView.findViewById(R.id.tv_post_detail_name);
			holder.postCityTv = (TextView) convertView.findViewById(R.id.tv_post_list_city);
			holder.postDateTv = (TextView) convertView.findViewById(R.id.tv_post_detail_post_date);
			holder.postContentTv = (SpannableClickTextView) convertView.findViewById(R.id.tv_post_detail_content);
			holder.expandTv = (TextView) convertView.findViewById(R.id.tv_expand_all);
			holder.postAddressTv = (TextView) convertView.findViewById(R.id.tv_locate_address);
			holder.likeNumTv = (TextView) convertView.findViewById(R.id.tv_post_detail_like_num);

			holder.allReplyTv = (TextView) convertView.findViewById(R.id.tv_post_list_reply_all);
			holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.ll_post_list_reply);
			holder.replyTv = (TextView) convertView.findViewById(R.id.tv_post_detail_reply);
			holder.rewardTv = (TextView) convertView.findViewById(R.id.tv_post_list_item_reward);
			holder.sexIv = (ImageView) convertView.findViewById(R.id.iv_post_detail_sex);
			holder.vipIv = (ImageView) convertView.findViewById(R.id.iv_post_detail_vip);

			holder.imageGrideView = (NoUpDownGridView) convertView.findViewById(R.id.gv_post_detail_image);
			holder.imageAdapter = new FriendMatePostImageAdapter(mContext);
			// Rows inflated after the first measurement get the known cell width right away and
			// need no layout listener.
			if (mImageItemWidth > 0) {
				holder.imageAdapter.setItemSize(mImageItemWidth);
			}
			holder.imageGrideView.setAdapter(holder.imageAdapter);

			convertView.setTag(holder);
		} else {
			holder = (PostListViewHolder) convertView.getTag();
		}

		/***** 以下是grideview的处理 ******/
		// 通过OnGlobalLayoutListener获取宽度
		if (mImageItemWidth <= 0) {
			// Until a width is known, each bound row adds a one-shot layout listener to its own
			// grid; the first pass with a positive width stores the shared cell width and updates
			// only that row's image adapter.
			holder.imageGrideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
				@Override
				public void onGlobalLayout() {
					// Layout can run before the grid has a size; a 0 width is ignored and the
					// listener stays registered until a later pass.
					if (holder.imageGrideView.getWidth() > 0) {
						int numCount = holder.imageGrideView.getNumColumns();
						int columnSpace = holder.imageGrideView.getHorizontalSpacing();
						// Width left after padding and the gaps between columns, split evenly;
						// e.g. 330px wide, 3 columns, 15px spacing, no padding gives (330 - 2*15)
						// / 3 = 100px per cell.
						mImageItemWidth = (holder.imageGrideView.getWidth() - (numCount - 1) * columnSpace - holder.imageGrideView.getPaddingLeft() - holder.imageGrideView.getPaddingRight()) / numCount;
						holder.imageAdapter.setItemSize(mImageItemWidth);
						// removeOnGlobalLayoutListener exists only from API 16; older devices need
						// the older spelling of the same call.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							holder.imageGrideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							holder.imageGrideView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				}
			});
		}

		/**** 以下是UI数据及事件 ******/
		final PostAllInfo info = postInfoList.get(position);
		// Listeners are set again on every bind because a reused view still holds the closures of
		// the post it showed before.
		initEvent(holder, info);// 初始化事件

		// 头像
		CompanionUserInfoVo userInfo = info.postUserInfo;
		// Every field is written in both branches so a reused row never keeps the previous
		// author's avatar, name or badges.
		if (userInfo != null) {
			setPortraitUrl(holder.portraitTv, userInfo.faceUrl, userInfo.sex);// 头像
			holder.nickNameTv.setText(userInfo.nickName);
			// sex 1 shows the female symbol; any other value, 0 included, shows the male symbol.
			holder.sexIv.setImageResource(userInfo.sex == 1 ? R.drawable.female_symbol : R.drawable.male_symbol);
			int vipId = MyElongUtils.getRankIconId(userInfo.memberLevel);
			holder.vipIv.setImageResource(vipId);
		} else {
			setPortraitUrl(holder.portraitTv, null, 0);
			holder.nickNameTv.setText("");
			holder.sexIv.setImageResource(R.drawable.male_symbol);
			int vipId = MyElongUtils.getRankIconId(0);
			holder.vipIv.setImageResource(vipId);
		}

		int replyCount = 0;
		ReleasedInfo releaseInfo = info.releasedInfo;
		if (releaseInfo != null) {
			// 城市名
			holder.postCityTv.setVisibility(isShowCity ? View.VISIBLE : View.GONE);
			holder.postCityTv.setText(releaseInfo.postCity);
			replyCount = releaseInfo.replyCount;
			// Empty operateDesc, so the date is only the relative time or MM-dd text from
			// getFormatReplyTime.
			holder.postDateTv.setText(getFormatReplyTime(releaseInfo.postCreateTime, ""));// 日期
			// Sets the content text with spans, which handleExpandTextView then measures by line
			// count.
			handleTopicStyle(holder.postContentTv, releaseInfo);// 处理topic的style(变色 加粗等)，并实现点击的跳转

			// 图片
			List<CompanionImageReq> imageList = releaseInfo.imageInfoList;
			// Clearing the adapter with null in the else branch keeps the last post's images from
			// showing in a reused row.
			if (imageList != null && imageList.size() > 0) {
				holder.imageAdapter.setData(releaseInfo.imageInfoList);
				holder.imageGrideView.setVisibility(View.VISIBLE);
			} else {
				holder.imageAdapter.setData(null);
				holder.imageGrideView.setVisibility(View.GONE);
			}

			// The reply count shown here is the one from release info; it also decides below
			// whether the "view all" line appears.
			holder.likeNumTv.setText(releaseInfo.interestedCount + "");// 点赞
			holder.replyTv.setText(replyCount + "");// 回复数量

			// 处理地址
			if (StringUtils.isEmpty(releaseInfo.postPlace)) {
				// No place: the address is hidden and the date padding goes to 0, since the gap is
				// only needed next to the address text.
				holder.postAddressTv.setVisibility(View.GONE);
				// 要去除消除"..."省略号所占宽度 设置日期左右边距为0
				holder.postDateTv.setPadding(0, 0, 0, 0);
			} else {
				// 所选的酒店名与地址一致时显示为可点击的颜色
				if (releaseInfo.postPlace.equals(releaseInfo.hotelName)) {
					// The highlight color marks the same condition that initEvent checks before
					// the address click calls onClickHotelAddress (which also needs a hotelNo).
					holder.postAddressTv.setTextColor(mContext.getResources().getColor(R.color.color_637FBC));
				} else {
					holder.postAddressTv.setTextColor(mContext.getResources().getColor(R.color.common_black));
				}
				holder.postAddressTv.setText(releaseInfo.postPlace);
				holder.postAddressTv.setVisibility(View.VISIBLE);
				holder.postDateTv.setPadding(MyElongUtils.dip2px(mContext, 14), 0, 0, 0);// 要去除消除"..."省略号所占宽度
			}

		}else{
			//没有发帖信息
			holder.postCityTv.setText("");
			// Every field is reset so a reused row does not show text, images or counts from
			// another post.
			holder.postCityTv.setVisibility(View.GONE);
			holder.postDateTv.setText("");
			holder.postContentTv.setText("");
			holder.imageGrideView.setVisibility(View.GONE);
			holder.imageAdapter.setData(null);
			holder.likeNumTv.setText("0");
			holder.replyTv.setText("0");
			holder.postAddressTv.setVisibility(View.GONE);
		}

		// 保证item复用的时候grid view 数据不会乱
		holder.imageGrideView.setAdapter(holder.imageAdapter);

		// 展开和收起全部，注意都是针对较大行数的处理 否则没有此选项
		handleExpandTextView(info, holder.postContentTv, holder.expandTv);

		// 点赞
		holder.likeNumTv.setCompoundDrawablesWithIntrinsicBounds(0, info.interested ? R.drawable.heart_solid_green : R.drawable.heart_green, 0, 0);// 点赞

		// 处理点评(回复)部分 文本描述是否加粗或变色根据此条回复的具体值而定
		holder.replyLayout.removeAllViews();// 每次都全部清除了
		// Reply rows are rebuilt from scratch on each bind, after removeAllViews above.
		List<ReplyInfo> replyList = info.replyInfoList;
		if (replyList != null && replyList.size() > 0) {
			// Walking from the last reply to the first, with each view inserted at index 0, leaves
			// the children in list order: [A,B,C] becomes [C], then [B,C], then [A,B,C]. So a
			// child's index equals its index in replyInfoList, which onClickReply and
			// removeReplyTextView rely on.
			for (int i = replyList.size() - 1; i >= 0; i--) {// 将列表中数据倒逆序显示
				createReplyTextView(holder, info, replyList.get(i));
			}
		}
		// The "view all N replies" line uses the server's reply count, not the size of
		// replyInfoList, and shows only when it is above 3.
		if (replyCount > 3) {
			holder.allReplyTv.setText("查看全部" + replyCount + "条回复");
			holder.allReplyTv.setVisibility(View.VISIBLE);
		} else {
			holder.allReplyTv.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * 处理帖子内容#话题#的点击响应 涉及到textview的变色 加粗和点击跳转
	 *
	 * @param contentTv
	 * @param releaseInfo
	 */
	private void handleTopicStyle(TextView contentTv, final ReleasedInfo releaseInfo) {
		// Builds the content piece by piece: for each topic string found, the plain text before it
		// is appended, then the topic with bold and color spans, and the rest of the text is kept
		// for the next search.
		boolean isTopicListEmpty = true;
		if (releaseInfo.topicList != null && !releaseInfo.topicList.isEmpty()) {
			isTopicListEmpty = false;
		}

		// Holds the styled result; leftContent shrinks after each topic so the next indexOf
		// searches only text not yet copied.
		SpannableStringBuilder ssb = new SpannableStringBuilder("");// 为了获取更多有标记文字在记录下一次的新起点
		int topicStartIndex = -1;
		String leftContent = releaseInfo.postContent;
		// Topics are parsed from the text itself; releaseInfo.topicList only decides which of them
		// become clickable.
		List<String> topicList = MyElongUtils.getAllTopicList(releaseInfo.postContent);
		for (final String topicStr : topicList) {
			// Topics made only of '#' and blanks are skipped and stay in leftContent, so they come
			// out later as plain text.
			if (topicStr.contains("#") && topicStr.replaceAll("#", "").trim().length() == 0) {
				continue;// 跳过内容为空的话题
			}

			boolean isCanJump = false;// 是否可以跳转，只有topic list中包含此话题才可以进行跳转操作
			// Searching the remaining text, not the whole post, makes a repeated topic match its
			// next occurrence instead of the first one again.
			topicStartIndex = leftContent.indexOf(topicStr);
			ssb.append(leftContent.substring(0, topicStartIndex));

			SpannableString topicSS = new SpannableString(topicStr);
			topicSS.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, topicStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// A topic is clickable only if its text without '#' equals the content of an entry in
			// topicList; the first match wins and the search stops.
			if (!isTopicListEmpty) {
				for (final CompanionTopic topic : releaseInfo.topicList) {
					if (topicStr.contains("#") && topicStr.replaceAll("#", "").equals(topic.content)) {

						isCanJump = true;
						topicSS.setSpan(new NoLineClickSpan() {
							@Override
							public void onClick(View widget) {
								if (widget instanceof TextView) {
									((TextView) widget).setHighlightColor(Color.parseColor("#FFF4F4F4"));
								}
								listener.onClickPostTopic(topic, releaseInfo.postCity);
							}

							@Override
							public void updateDrawState(TextPaint ds) {
								ds.setColor(Color.parseColor("#FF1E4392"));
								super.updateDrawState(ds);
							}
						}, 0, topicStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						break;
					}
				}
			}

			// Clickable topics get the link color, others a near-black color; both stay bold.
			if (isCanJump) {
				topicSS.setSpan(new ForegroundColorSpan(Color.parseColor("#637FBC")), 0, topicStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				topicSS.setSpan(new ForegroundColorSpan(Color.parseColor("#151515")), 0, topicStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			ssb.append(topicSS);

			// Drops the consumed prefix and topic, e.g. "a #x# b" with topic "#x#" leaves " b".
			leftContent = leftContent.substring(topicStartIndex + topicStr.length(), leftContent.length());
		}

		// topicStartIndex stays -1 when no topic was processed (none found, or all empty), and
		// then the raw content is set with no spans or movement method.
		if (topicStartIndex >= 0) {
			ssb.append(leftContent);
			contentTv.setText(ssb);
			// A link movement method is needed for the click spans to get touch events; without it
			// the topic spans would draw but never call onClickPostTopic.
			contentTv.setMovementMethod(SpannableClickTextView.CustomLinkMovementMethod.getInstance());
		} else {
			contentTv.setText(releaseInfo.postContent);
		}
	}

	/**
	 * 处理超过最大行数的展开和收起效果 用isMoreThanMaxLines isExpanded isMeasured记录状态
	 *
	 * @param allInfo
	 * @param postContentTv
	 * @param expandTv
	 */
	private void handleExpandTextView(final PostAllInfo allInfo, final TextView postContentTv, final TextView expandTv) {
		// The fold state lives on the PostAllInfo, so it is measured once per post and restored
		// when the row is reused.
		if (!allInfo.isMeasured) {
			// Posted so it runs after layout, when getLineCount reflects the real wrapping at the
			// view's width; right after setText it can still be 0.
			postContentTv.post(new Runnable() {
				@Override
				public void run() {
					allInfo.isMeasured = true;
					// Content longer than MAX_LINES (4) is cut to 4 lines and gets the "expand"
					// toggle; shorter content has no toggle.
					if (postContentTv.getLineCount() > MAX_LINES) {
						allInfo.isMoreThanMaxLines = true;
						postContentTv.setMaxLines(MAX_LINES);
						expandTv.setVisibility(View.VISIBLE);
						expandTv.setText("展开全文");
					} else {
						allInfo.isMoreThanMaxLines = false;
						expandTv.setVisibility(View.GONE);
					}
				}
			});
		} else {
			// Already measured: the stored flags are applied directly, with no second measurement.
			if (allInfo.isMoreThanMaxLines) {
				expandTv.setVisibility(View.VISIBLE);
				if (allInfo.isExpanded) {
					postContentTv.setMaxLines(Integer.MAX_VALUE);
					expandTv.setText("收起");
				} else {
					postContentTv.setMaxLines(MAX_LINES);
					expandTv.setText("展开全文");
				}
			} else {
				expandTv.setVisibility(View.GONE);
			}
		}

		// The toggle flips isExpanded on the post itself, so the choice persists when the row is
		// scrolled away and bound again.
		expandTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				allInfo.isExpanded = !allInfo.isExpanded;
				if (allInfo.isExpanded) {
					postContentTv.setMaxLines(Integer.MAX_VALUE);
					expandTv.setText("收起");
				} else {
					postContentTv.setMaxLines(MAX_LINES);
					expandTv.setText("展开全文");
				}
			}
		});
	}

	/**
	 * 根据回复(点评)里的数据创建视图
	 *
	 * @param holder
	 * @param allInfo
	 * @param replyInfo
	 */
	public void createReplyTextView(final PostListViewHolder holder, final PostAllInfo allInfo, ReplyInfo replyInfo) {

		// One TextView per reply, styled here in code (12sp, light gray, 6dp padding above and
		// below) since it is not inflated from a layout.
		final TextView replyTextView = new TextView(mContext);
		replyTextView.setTextColor(mContext.getResources().getColor(R.color.common_light_gray));
		replyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		int topBottomPadding = MyElongUtils.dip2px(mContext, 6);
		replyTextView.setPadding(0, topBottomPadding, 0, topBottomPadding);

		// 根据具体值替换文字中的不同颜色值
		handleRichTextStyle(replyTextView, replyInfo);

		replyTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The index is read when clicked, not when created, so it stays right after
					// removeReplyTextView shifts the later rows up.
					listener.onClickReply(holder, allInfo, false, holder.replyLayout.indexOfChild(replyTextView));
				}
			}
		});
		// Inserting at 0 is what makes the reverse loop in getView produce list order.
		holder.replyLayout.addView(replyTextView, 0);// 将最新的添加到list的最上面
	}

	/**
	 * 删除某一行回复
	 *
	 * @param holder
	 * @param index
	 */
	public void removeReplyTextView(final PostListViewHolder holder, final PostAllInfo allInfo, int index) {
		// All checks return without change on a null holder or post, a missing list, or an index
		// outside either the data list or the reply views.
		if (holder == null || holder.replyLayout == null || allInfo == null || allInfo.replyInfoList == null || index < 0 || index >= allInfo.replyInfoList.size() || index >= holder.replyLayout.getChildCount()) {
			return;
		}

		// The data entry and the view at the same index are removed together, keeping
		// replyInfoList and replyLayout aligned for later clicks.
		allInfo.replyInfoList.remove(index);
		holder.replyLayout.removeViewAt(index);
	}

	/**
	 * 处理回复部分的文字颜色值
	 *
	 * @param replyTextView
	 * @param replyInfo
	 */
	private void handleRichTextStyle(TextView replyTextView, ReplyInfo replyInfo) {
		// Two formats: when bReplyNo is empty or differs from replyPostNo the text is "name 回复
		// target：content"; otherwise it is "name：content", the reply-to-poster case.
		if (StringUtils.isEmpty(replyInfo.bReplyNo) || !replyInfo.bReplyNo.equals(replyInfo.replyPostNo)) {
			String replyName = "";
			String bReplyName = "：";
			String replyLabel = " 回复 ";
			// A missing replier gives an empty name, and a missing target leaves just "：" after
			// the label.
			if (replyInfo.replyUserInfo != null) {
				replyName = replyInfo.replyUserInfo.nickName;
			}
			if (replyInfo.bReplyUserInfo != null) {
				bReplyName = replyInfo.bReplyUserInfo.nickName + "：";
			}

			// 拟将要显示的全部文本
			String total = replyName + replyLabel + bReplyName;
			// Names are bolded in the common black color; e.g. "Ann" + " 回复 " + "Bob：" is 11
			// chars, giving spans [0,3) and [7,11) over the gray text.
			String replyContent = total + replyInfo.replyContent;
			replyTextView.setText(formatDiffTex(replyContent, 0, replyName.length(), (replyName + replyLabel).length(), total.length(), mContext.getResources().getColor(R.color.common_black)));
		} else {// 回复楼主
			// Here both ranges passed to formatDiffTex are the same [0, total), so the name and
			// colon are styled once in effect.
			String total = (replyInfo.replyUserInfo != null ? replyInfo.replyUserInfo.nickName : "") + "：";
			String replyContent = total + replyInfo.replyContent;
			replyTextView.setText(formatDiffTex(replyContent, 0, total.length(), 0, total.length(), mContext.getResources().getColor(R.color.common_black)));
		}
	}

	/**
	 * Binds every row click to the post given now; each handler reads the listener field when
	 * clicked, so setListener can be called after rows exist.
	 */
	private void initEvent(final PostListViewHolder holder, final PostAllInfo info) {

		// Asks the parent not to intercept touches, so touches meant for the row's own children
		// are not taken by it.
		if (holder.postListLayout.getParent() != null) {
			holder.postListLayout.getParent().requestDisallowInterceptTouchEvent(true);
		}
		// The row and the content text both open the post; the content needs its own listener
		// because its link movement method takes its clicks.
		holder.postListLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickPostListItem(info);
				}
			}
		});
		holder.postContentTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickPostListItem(info);
				}
			}
		});
		holder.imageGrideView.setOnTouchInvalidPositionListener(new NoUpDownGridView.OnTouchInvalidPositionListener() {
			@Override
			public boolean onTouchInvalidPosition(int motionEvent) {
				return false;
			}

		});
		// The preview gets the image adapter's big-image list and the tapped position; an empty or
		// missing list shows a toast instead.
		holder.imageGrideView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					if (holder.imageAdapter == null || holder.imageAdapter.getBigImageList() == null || holder.imageAdapter.getBigImageList().size() < 1) {
						DialogUtils.showToast(mContext, "该帖子没有大图资源", false);
					} else {
						listener.onClickPreviewImage(holder.imageAdapter.getBigImageList(), position);
					}
				}
			}
		});
		holder.likeNumTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickLike(holder, info);
			}
		});
		// The reply button comments on the post itself, so isPostReply is true and the index is 0.
		holder.replyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickReply(holder, info, true, 0);// 点评楼主
				}
			}
		});
		holder.rewardTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClickReward(info);
				}
			}
		});
		holder.portraitTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null && info != null && info.postUserInfo != null) {
					listener.onClickPortrait(info.postUserInfo);
				}
			}
		});
		holder.nickNameTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null && info != null && info.postUserInfo != null) {
					listener.onClickNickName(info.postUserInfo);
				}
			}
		});
		// The address opens the hotel only when a hotel number is set and the place text equals
		// the hotel name, the same match that gives the address its clickable color in getView.
		holder.postAddressTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 只有所选的酒店名与地址一致时才可以进行跳转
				if (listener != null && info != null && info.releasedInfo != null && !StringUtils.isEmpty(info.releasedInfo.hotelNo) && !StringUtils.isEmpty(info.releasedInfo.postPlace) && info.releasedInfo.postPlace.equals(info.releasedInfo.hotelName)) {
					listener.onClickHotelAddress(info);
				}
			}
		});
	}

	/**
	 * Rebuilds the display options on each call; an empty URL or a failed load shows the default
	 * male avatar, and images are cached on disk.
	 */
	private void setPortraitUrl(ImageView imageView, String url, int sex) {
		defaultDrawable = mContext.getResources().getDrawable(R.drawable.male_icon);
		options = new DisplayImageOptions.Builder().cacheOnDisk(true).showImageForEmptyUri(defaultDrawable).showImageOnFail(defaultDrawable).build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/**
	 * 获取发布出去之前的文字描述时间
	 *
	 * @return
	 */
	private String getFormatReplyTime(Date replyDate, String operateDesc) {
		String resultStr;
		// A null date gives an empty string, and operateDesc is not appended.
		if (replyDate == null) {
			resultStr = "";
		} else {
			long currentTime = System.currentTimeMillis();
			// Age in milliseconds; a date in the future gives a negative value, which fails every
			// range below and falls to the MM-dd format.
			long dValue = currentTime - replyDate.getTime();
			// Under a minute shows seconds, under an hour minutes, under a day hours, each rounded
			// down; e.g. 90,000 ms gives "1分钟前".
			if (dValue >= 0 && dValue < 1000 * 60) {
				resultStr = dValue / 1000 + "秒前";
			} else if (dValue >= 1000 * 60 && dValue < 1000 * 60 * 60) {
				resultStr = dValue / (1000 * 60) + "分钟前";
			} else if (dValue >= 1000 * 60 * 60 && dValue < 1000 * 60 * 60 * 24) {
				resultStr = dValue / (1000 * 60 * 60) + "小时前";
			} else {
				// 24 hours or older shows month and day only, with no year.
				resultStr = format.format(replyDate);
			}
			resultStr += operateDesc;
		}
		return resultStr;
	}

	/**
	 * Colors and bolds two ranges of the text; each range is applied only when both its start and
	 * end are below the trimmed length.
	 */
	private SpannableStringBuilder formatDiffTex(String replyContent, int start1, int end1, int start2, int end2, int replyColor) {
		if (StringUtils.isEmpty(replyContent)) {
			replyContent = "";
		}
		SpannableStringBuilder ssbReply = new SpannableStringBuilder(replyContent);
		// The end must be strictly less, so a range ending at the last char is skipped; e.g. a
		// reply with empty content is exactly its 11-char prefix, and the [7,11) span is not set.
		if (start1 < replyContent.trim().length() && end1 < replyContent.trim().length()) {
			ssbReply.setSpan(new ForegroundColorSpan(replyColor), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssbReply.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (start2 < replyContent.trim().length() && end2 < replyContent.trim().length()) {
			ssbReply.setSpan(new ForegroundColorSpan(replyColor), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssbReply.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return ssbReply;
	}

	/**
	 * Returned to callers through onClickLike and onClickReply, so they can update the like count
	 * or reply rows in place or pass it to removeReplyTextView.
	 */
	public class PostListViewHolder {
		public CircleImageView portraitTv;// 头像
		public TextView nickNameTv;// 用户昵称
		public TextView postCityTv;// 发帖城市
		public TextView postDateTv;// 发布的时间
		public TextView postAddressTv;// 定位酒店地址
		public SpannableClickTextView postContentTv;// 发布的文本内容
		public TextView expandTv;// 展开或收起文本
		public TextView likeNumTv;// 点赞数
		public NoUpDownGridView imageGrideView;
		public FriendMatePostImageAdapter imageAdapter;
		public TextView allReplyTv;// 有回复时才显示
		public LinearLayout replyLayout;// 回复列表,一个textview对应一个reply,可变
		public TextView replyTv;// 点评
		public TextView rewardTv;// 打赏
		public RelativeLayout postListLayout;
		public ImageView sexIv;// 性别
		public ImageView vipIv;// 小贵族等级
	}
}
