/*
 * Shows a two-tab list of topics and returns the tapped topic's content to the calling screen as
 * the "topicName" result extra. Setup ends with setCurrentItem(0). Each tab switch slides the
 * cursor, recolours the tab labels, and either sends a companionTopic request or reuses that tab's
 * cached list. The request uses type 0 for tab 0 and type 2 for tab 1. onTaskPost parses the
 * string response and hands the topic list to handleTopicResult, which caches a copy under the
 * current tab and feeds the one shared TopicAdapter. currIndex is shared state: it picks which
 * cache a response lands in and which text fields getView shows, so it must be updated before data
 * is set.
 */
package com.velralio.myelong.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.CompanionTopic;
import com.velralio.myelong.entity.response.CompanionTopicResp;
import com.velralio.myelong.ui.CircleImageView;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.flyco.roundview.RoundTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀同行、攻略活动话题列表
 */
public class FriendMateTopicActivity extends BaseVolleyActivity<IResponse<?>> {
	private LinearLayout tabLayout;

	/**
	 * Underline view that setCurrentItem slides under the selected tab; it stays there because the
	 * animation fills after.
	 */
	private View cursor;

	/**
	 * Horizontal step in pixels between cursor positions, 176dp converted in initData; tab i sits
	 * at offset * i.
	 */
	private int offset;

	/**
	 * Child count of tabLayout, read once in initData and used as the loop bound when recolouring
	 * tabs.
	 */
	private int count = 0;

	/**
	 * Selected tab, 0 or 1; handleTopicResult reads it to pick the cache, and getView reads it to
	 * pick the description field.
	 */
	private int currIndex = 0;

	private ListView topicListView;

	private DisplayImageOptions topicOptions;

	/**
	 * One adapter shared by both tabs; it is created on the first non-empty response and
	 * afterwards only given new lists.
	 */
	private TopicAdapter topicAdapter;

	// 邀同行话题列表
	private List<CompanionTopic> recTopicList;

	// 攻略活动话题列表
	private List<CompanionTopic> actTopicList;

	/**
	 * Order matters: initView must find the views before initData reads the tab count and selects
	 * tab 0, which already sends the first request.
	 */
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_friend_mate_topic);
		setHeader("话题列表");
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		tabLayout = (LinearLayout) findViewById(R.id.ll_topic_layout);
		cursor = findViewById(R.id.topic_cursor);
		topicListView = (ListView) findViewById(R.id.lv_topic);
		// The tip footer is added as not selectable, so tapping it is not taken as choosing a
		// topic.
		topicListView.addFooterView(createFooterTipView(), null, false);
	}

	private View createFooterTipView() {
		TextView topicTipTv = new TextView(this);
		topicTipTv.setText(getResources().getString(R.string.post_fill_in_topic_tip));
		topicTipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
		topicTipTv.setTextColor(getResources().getColor(R.color.common_light_gray));
		topicTipTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_mark, 0, 0, 0);
		// One 12dp value in pixels serves as both the icon gap and all four paddings.
		int dp12ToPx = MyElongUtils.dip2px(this, 12f);
		topicTipTv.setGravity(Gravity.CENTER_VERTICAL);
		topicTipTv.setCompoundDrawablePadding(dp12ToPx);
		topicTipTv.setPadding(dp12ToPx, dp12ToPx, dp12ToPx, dp12ToPx);
		topicTipTv.setBackgroundColor(getResources().getColor(R.color.background_gray));
		return topicTipTv;
	}

	/**
	 * Empty or failing face URLs fall back to the topic icon in getView. count must be read before
	 * setCurrentItem(0) recolours the tabs.
	 */
	private void initData() {
		// 初始化话题类别图片
		topicOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(getResources().getDrawable(R.drawable.topic_icon)).showImageOnFail(getResources().getDrawable(R.drawable.topic_icon)).build();
		// 分类下划线偏移量
		offset = MyElongUtils.dip2px(this, 176f);
		count = tabLayout.getChildCount();
		// 设置默认选中的类别
		setCurrentItem(0);
	}

	private void initEvent() {
		findViewById(R.id.tv_tab_0).setOnClickListener(this);
		findViewById(R.id.tv_tab_1).setOnClickListener(this);
		// A tap returns the row's content with RESULT_OK and closes the screen; any failure, such
		// as a cast error, is only logged.
		topicListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position != -1) {
					try {
						CompanionTopic topicInfo = (CompanionTopic) (parent.getAdapter().getItem(position));
						// 返回话题名称
						Intent intent = new Intent();
						intent.putExtra("topicName", topicInfo.content);
						setResult(RESULT_OK, intent);
						back();
					} catch (Exception e) {
						LogWriter.logException("PluginBaseActivity", -2, e);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// While the window is locked the click is dropped before it reaches the base handler.
		if (this.isWindowLocked()) {
			return;
		} else {
			super.onClick(v);
		}

		// Clicking the tab that is already selected does nothing, so neither the request nor the
		// animation repeats.
		switch (v.getId()) {
		case R.id.tv_tab_0:
			// 第一个tab被选择
			if (currIndex != 0) {
				// 从其他tab切换过来
				setCurrentItem(0);
			}
			break;
		case R.id.tv_tab_1:
			// 第二个tab被选择
			if (currIndex != 1) {
				// 从其他tab切换过来
				setCurrentItem(1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Always asks for pageNo 0, so each tab shows only the first page the server returns; type
	 * comes from setCurrentItem.
	 */
	private void sendGetTopicRequest(int type) {
		RequestOption requestOption = new RequestOption();
		com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
		jsonObject.put("type", type);
		jsonObject.put("pageNo", 0);
		requestOption.setJsonParam(jsonObject);
		requestHttp(requestOption, MyElongAPI.companionTopic, StringResponse.class, true);
	}

	@Override
	public void onTaskPost(ElongRequest elongRequest, IResponse<?> baseResponse) {
		super.onTaskPost(elongRequest, baseResponse);
		if (baseResponse != null) {
			JSONObject resultObj = null;
			try {
				// Empty content ends handling silently; content that fails to parse is logged and
				// dropped.
				if (StringUtils.isEmpty(((StringResponse) baseResponse).getContent())) {
					return;
				} else {
					resultObj = (JSONObject) JSONObject.parse(((StringResponse) baseResponse).getContent());
				}
			} catch (Exception e) {
				LogWriter.logException("PluginBaseActivity", "", e);
				return;
			}

			// The API enum stored in the request option tells which call this response answers;
			// only companionTopic is handled.
			MyElongAPI elongAPI = (MyElongAPI) elongRequest.getRequestOption().getHusky();

			if (resultObj != null) {
				switch (elongAPI) {
				case companionTopic:
					processTopicResponse(resultObj);
					break;
				default:
					break;
				}
			}
		}
	}

	private void processTopicResponse(JSONObject resultObj) {
		// Only a response that checkNetworkResponse accepts is converted: it is re-serialized and
		// bound to CompanionTopicResp, and a JSONException during binding is logged.
		if (checkNetworkResponse(resultObj)) {
			try {
				CompanionTopicResp topicResp = JSONObject.parseObject(resultObj.toJSONString(), CompanionTopicResp.class);
				if (topicResp != null) {
					handleTopicResult(topicResp.topicList);
				}
			} catch (JSONException e) {
				LogWriter.logException("PluginBaseActivity", -2, e);
			}
		}
	}

	/**
	 * 处理邀同行话题、攻略活动话题搜索结果
	 * 
	 * @param datas
	 */
	@SuppressWarnings("unchecked")
	private void handleTopicResult(List<CompanionTopic> datas) {
		// A null or empty list hides the list and shows the no-result view; the tab's earlier
		// cache, if any, is kept.
		if (datas != null && datas.size() >= 1) {
			if (currIndex == 0) {
				// A shallow copy is cached under the tab that currIndex names when the response
				// arrives, so a later switch back can skip the request; the cast requires the
				// parsed list to be an ArrayList.
				recTopicList = (List<CompanionTopic>) ((ArrayList<CompanionTopic>) datas).clone();
			} else {
				actTopicList = (List<CompanionTopic>) ((ArrayList<CompanionTopic>) datas).clone();
			}
			if (topicAdapter == null) {
				topicAdapter = new TopicAdapter(this, datas);
				topicListView.setAdapter(topicAdapter);
			} else {
				topicAdapter.setData(datas);
			}
			topicListView.setVisibility(View.VISIBLE);
			findViewById(R.id.ev_topic_no_result).setVisibility(View.GONE);
		} else {
			topicListView.setVisibility(View.GONE);
			findViewById(R.id.ev_topic_no_result).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置列表数据、动画
	 * 
	 * @param index
	 */
	public void setCurrentItem(int index) {
		// The cursor slides from the old tab's x to the new one's; with offset 352px, going from
		// tab 0 to tab 1 animates from 0 to 352.
		Animation animation = createTranslationAnimation(offset * currIndex, offset * index, 0, 0);
		cursor.startAnimation(animation);
		// Set before the style and data change, so changeSelectedTabStyle colours the right label
		// and getView renders the new tab's fields.
		currIndex = index;
		changeSelectedTabStyle();

		// A tab reuses its cache only when both the cache and the adapter exist; otherwise it
		// sends a request, which is the path on the first call from initData.
		switch (index) {
		case 0:
			// 从其它类别切换到邀同行话题
			if (recTopicList == null || topicAdapter == null) {
				// 初始化邀同行话题数据
				sendGetTopicRequest(0);
			} else {
				topicAdapter.setData(recTopicList);
				topicListView.setVisibility(View.VISIBLE);
				findViewById(R.id.ev_topic_no_result).setVisibility(View.GONE);
			}
			break;
		case 1:
			// 从其它类别切换到攻略活动话题
			if (actTopicList == null || topicAdapter == null) {
				// 初始化攻略活动话题数据
				sendGetTopicRequest(2);
			} else {
				topicAdapter.setData(actTopicList);
				topicListView.setVisibility(View.VISIBLE);
				findViewById(R.id.ev_topic_no_result).setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * setFillAfter keeps the cursor at the end position after the 300 ms slide instead of letting
	 * it snap back.
	 */
	private Animation createTranslationAnimation(int startPositionX, int endPositionX, int startPositionY, int endPositionY) {
		TranslateAnimation animation = new TranslateAnimation(startPositionX, endPositionX, startPositionY, endPositionY);
		animation.setFillAfter(true);
		animation.setDuration(300);
		return animation;
	}

	/**
	 * 改变Tab的显示风格
	 */
	private void changeSelectedTabStyle() {
		// Non-TextView children are skipped; the selected label turns common_green and the others
		// take a fixed opaque colour.
		for (int i = 0; i < count; i++) {
			View tv = tabLayout.getChildAt(i);
			if (tv instanceof TextView) {

				// 选中的
				if (i == currIndex) {
					((TextView) tv).setTextColor(getResources().getColor(R.color.common_green));
				} else {
					((TextView) tv).setTextColor(0xff333333);
				}
			}
		}
	}

	/**
	 * Row views kept in each row's tag, so getView looks them up once per inflated row.
	 */
	class TopicViewHolder {
		// '类别图标'
		CircleImageView topicIcon;

		// '类别名称'
		TextView topicNameTv;

		// '类别描述'
		TextView topicDescTv;

		// '活动标签'
		RoundTextView topicTypeTv;
	}

	/**
	 * Adapter over whatever list it was last given; getView reads the outer currIndex to choose
	 * each row's texts.
	 */
	private class TopicAdapter extends BaseAdapter {

		private List<CompanionTopic> topicList;

		private Context mContext;

		TopicAdapter(Context context, List<CompanionTopic> datas) {
			mContext = context;
			topicList = datas;
		}

		/**
		 * Replaces the list reference rather than copying it, then redraws.
		 */
		public void setData(List<CompanionTopic> topicData) {
			this.topicList = topicData;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return topicList.size();
		}

		@Override
		public Object getItem(int position) {
			return topicList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the item click handler works from position, not id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TopicViewHolder viewHolder;
			// Only a new row is inflated and has its four views cached; a recycled row gets them
			// back from its tag.
			if (convertView == null) {
				viewHolder = new TopicViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_mate_topic_item, null);
				viewHolder.topicIcon = (CircleImageView) convertView.findViewById(R.id.civ_topic_icon);
				viewHolder.topicNameTv = (TextView) convertView.findViewById(R.id.tv_topic_name);
				viewHolder.topicDescTv = (TextView) convertView.findViewById(R.id.tv_topic_desc);
				viewHolder.topicTypeTv = (RoundTextView) convertView.findViewById(R.id.tv_topic_type_icon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (TopicViewHolder) convertView.getTag();
			}

			CompanionTopic topicInfo = topicList.get(position);
			ImageLoader.getInstance().displayImage(topicInfo.faceUrl, viewHolder.topicIcon, topicOptions);
			// The name is wrapped in hashes, e.g. content Beach shows as #Beach#.
			viewHolder.topicNameTv.setText("#" + topicInfo.content + "#");
			// Tab 0 rows show explain and hide the type tag; tab 1 rows show synopsis and show the
			// tag.
			if (currIndex == 0) {
				viewHolder.topicDescTv.setText(topicInfo.explain);
				viewHolder.topicTypeTv.setVisibility(View.GONE);
			} else {
				viewHolder.topicDescTv.setText(topicInfo.synopsis);
				viewHolder.topicTypeTv.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	}
}
