/*
 * Shows a user's hotel comments in two tabs that share one list view: hotels still waiting for a
 * comment, and comments already written. Each tab switch flips reviewType, resets paging and sends
 * a request through requestHttp. onTaskPost parses the JSON reply and routes it by API to a
 * handler that fills that tab's adapter or shows the empty tip. The reviewed tab pages in blocks
 * of ten with pull-to-refresh and load-more, and its header button toggles a delete mode.
 * Deletions in that mode are applied to reviewedList locally. Tapping a pending hotel opens the
 * fill-in screen, and a RESULT_OK return reloads the pending tab.
 */
package com.velralio.myelong.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velralio.android.myelong.R;
import com.velralio.countly.EventReportTools;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.adapter.HotelPendingReviewAdapter;
import com.velralio.myelong.adapter.HotelReviewedAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.CommentHotelInfo;
import com.velralio.myelong.entity.CommentInfo;
import com.velralio.myelong.entity.GetCommentHotelInfoResp;
import com.velralio.myelong.entity.GetUserCommentResp;
import com.velralio.myelong.entity.HotelCommentDraftEntity;
import com.velralio.myelong.entity.others.ExtraGlobalHotelDetail;
import com.velralio.myelong.entity.others.HotelInfoRequestParam;
import com.velralio.myelong.entity.request.GetCommentHotelInfoReq;
import com.velralio.myelong.entity.request.GetUserCommentReq;
import com.velralio.myelong.ui.SuperListView;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.HotelCommentDraftUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelCommentNewActivity extends BaseVolleyActivity<IResponse<?>> {
	private static final int ACTIVITY_COMMENT_DRAFT = 0;// 点评填写页面请求码
	private static final int PENDING_REVIEW_PAGE_SIZE = 25;// 待点评列表每页条数
	private static final int REVIEWED_PAGE_SIZE = 10;// 已点评列表每页条数
	private Context mContext;
	private ViewSwitcher pendingReviewSwitcher;// 待点评叹号显示
	private TextView pendingReviewTabName, reviewedTabName;// 待点评,已点评选择
	private View pendingReviewView, reviewedView;// 点击待点评,已点评显示下标
	private SuperListView commentSuperListView;// 待点评,已点评列表
	private TextView noResultTip;// 无结果时提示
	/**
	 * Set in onDestroy and cleared in onResume; onTaskPost drops every response while it is true.
	 */
	private boolean isDestroy;
	private HotelPendingReviewAdapter pendingReviewAdapter;// 待点评适配器
	private HotelReviewedAdapter reviewedAdapter;// 已点评适配器
	/**
	 * Mirrors every reviewed comment loaded so far, in list order, so a deleted row can be removed
	 * locally by delPosition.
	 */
	private List<CommentInfo> reviewedList;
	/**
	 * Starts at 1 so that the first showReviewList call, which flips the value, lands on the
	 * pending tab (0).
	 */
	private int reviewType;// 0待点评，1已点评
	private boolean firstIn;// 初次显示待点评列表
	/**
	 * Next reviewed page to request; reset to 1 by tab switches and refresh, advanced only after a
	 * full page arrives.
	 */
	private int pageIndex;// 列表页码
	private GetUserCommentResp reviewedResp;
	private GetCommentHotelInfoResp pendingReviewResp;
	private boolean isDeleteMode;// 删除模式
	/**
	 * Written when a delete is confirmed and read when the delete reply arrives, so it must still
	 * index reviewedList at that point.
	 */
	private int delPosition; // 删除的position

	public HotelCommentNewActivity() {
		reviewedList = new ArrayList<CommentInfo>();
		reviewType = 1;
		firstIn = true;
		pageIndex = 1;
		reviewedResp = new GetUserCommentResp();
		pendingReviewResp = new GetCommentHotelInfoResp();
		isDeleteMode = false;
		delPosition = 0;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initEvent();
		initData();
		EventReportTools.sendPageOpenEvent("userCommentPage", "userCommentPage");
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.hotel_comment);
		setHeader(R.string.hotel_comment);
	}

	private void initView() {
		pendingReviewSwitcher = (ViewSwitcher) findViewById(R.id.hotel_pending_review_switcher);
		pendingReviewTabName = (TextView) findViewById(R.id.hotel_pending_review_hotel_tv);
		reviewedTabName = (TextView) findViewById(R.id.hotel_reviewed_hotel_tv);
		pendingReviewView = findViewById(R.id.hotel_pending_review_hotel_view);
		reviewedView = findViewById(R.id.hotel_reviewed_hotel_view);
		commentSuperListView = (SuperListView) findViewById(R.id.hotel_pending_review_list);
		noResultTip = (TextView) findViewById(R.id.hotel_pending_review_noresult);
		setConfirmButton("");
	}

	private void initEvent() {
		findViewById(R.id.hotel_pending_review_hotel_rl).setOnClickListener(this);
		findViewById(R.id.hotel_reviewed_hotel_rl).setOnClickListener(this);
		commentSuperListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only pending rows open the fill-in screen; reviewed rows use the adapter's inner
				// click callbacks.
				if (reviewType == 0) {
					CommentHotelInfo hotelInfo = (CommentHotelInfo) parent.getAdapter().getItem(position);
					if (hotelInfo != null) {
						Intent intent = new Intent(HotelCommentNewActivity.this, MyElongHotelCommentFillinActivity.class);
						// A saved draft for this order takes priority and is sent with isHasDraft
						// true; otherwise the bare hotel info is sent.
						HotelCommentDraftEntity commentDraft = HotelCommentDraftUtils.getInstance(
								HotelCommentNewActivity.this).get(hotelInfo.OrderID);
						// The business type is read from the response's Orders at position minus
						// one, one below the adapter position used above.
						intent.putExtra("businessType", pendingReviewResp.Orders.get(position-1).businessType);
						if (commentDraft != null) {
							intent.putExtra("isHasDraft", true);
							intent.putExtra("commentData", JSON.toJSONString(commentDraft));
						} else {
							intent.putExtra("isHasDraft", false);
							intent.putExtra("commentData", JSON.toJSONString(hotelInfo));
						}
						startActivityForResult(intent, ACTIVITY_COMMENT_DRAFT);
					}
				}
			}
		});
	}

	private void initData() {
		mContext = HotelCommentNewActivity.this;
		// Because reviewType starts at 1, this call flips it to 0 and requests the pending list.
		showReviewList(0, false);
	}

	/* 初始化刷新线条和上拉加载 */
	private void initRefreshAndLoadListener() {
		// Pull-to-refresh and load-more are wired only for the reviewed tab after the first call;
		// the pending tab loads one page of up to 25.
		if (reviewType == 1 && !firstIn) {
			commentSuperListView.setOnRefreshListener(new SuperListView.OnPullDownRefreshListener() {
				@Override
				public void onRefresh() {
					// With pageIndex 1, processReviewedResponse replaces the list and completes
					// the refresh instead of load-more.
					pageIndex = 1; // 初始化页码
					sendReviewedListRequest();
				}
			});
			commentSuperListView.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
				@Override
				public void onLoadMore() {
					sendReviewedListRequest();
				}
			});
		} else {
			commentSuperListView.setOnRefreshListener(null);
			commentSuperListView.setOnLoadMoreListener(null);
		}
		if (firstIn) {
			commentSuperListView.setFooterStyle(R.string.loading_more, false, false);
		}
		firstIn = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (NetUtils.isNetworkReady(this)) {
				// Setting 1 makes showReviewList flip to 0, so a saved comment always returns to a
				// freshly loaded pending tab.
				reviewType = 1;
				showReviewList(0, false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (!isWindowLocked()) {
			switch (v.getId()) {
			case R.id.common_head_ok:
				/* 0从待点评转到草稿箱，1转到删除状态 */
				toGraftOrDeleteReviewed();
				break;
			case R.id.hotel_pending_review_hotel_rl:
				// Leaving the reviewed tab is blocked while delete mode is on; the header button
				// must end the mode first.
				if (reviewType == 1 && isDeleteMode) {
					return;
				}
				reviewedTabName.setTextColor(0xFF555555);
				pendingReviewTabName.setTextColor(0xFFFF5555);
				reviewedView.setVisibility(android.view.View.GONE);
				commentSuperListView.setLastPage();
				commentSuperListView.setFooterStyle(R.string.loading_more, false, false);
				pendingReviewView.setVisibility(android.view.View.VISIBLE);
				// Nulling the adapter makes the response handler build a new one and attach it to
				// the shared list view, replacing the other tab's adapter; the reviewed branch
				// below does the same.
				pendingReviewAdapter = null;
				showReviewList(0, true);
				EventReportTools.sendPageSpotEvent("userCommentPage", "stay_hotel");
				break;
			case R.id.hotel_reviewed_hotel_rl:
				reviewedTabName.setTextColor(0xFFFF5555);
				pendingReviewTabName.setTextColor(0xFF555555);
				reviewedView.setVisibility(android.view.View.VISIBLE);
				commentSuperListView.setFooterStyle(R.string.loading_more, false, true);
				pendingReviewView.setVisibility(android.view.View.GONE);
				reviewedAdapter = null;
				showReviewList(1, true);
				EventReportTools.sendPageSpotEvent("userCommentPage", "commented_hotel");
				break;
			default:
				break;
			}
		}
	}

	private void toGraftOrDeleteReviewed() {
		switch (reviewType) {
		case 0:
			Intent intent = new Intent(this, MyElongHotelCommentDraftActivity.class);
			startActivity(intent);
			EventReportTools.sendPageSpotEvent("userCommentPage", "draft_box");
			break;
		case 1:
			toggleDeleteMode();
			break;
		default:
			break;
		}
	}

	private void toggleDeleteMode() {
		isDeleteMode = !isDeleteMode;
		// The header label and the adapter both follow the new mode.
		setConfirmButton(isDeleteMode ? "完成" : "删除");
		if (reviewedAdapter != null) {
			reviewedAdapter.setDeleteMode(isDeleteMode);
		}
	}

	/**
	 * 点击待点评或者已点评界面
	 * 
	 * @param type
	 *            0待点评,1已点评
	 * @param click
	 *            true点击tab，false下载
	 */
	private void showReviewList(int type, boolean click) {
		// Past this guard type is never read: reviewType is always flipped, so a call with click
		// false switches tabs whatever type is.
		if (click && reviewType == type) {
			return;
		}
		/* 初始化刷新拉线 */
		setConfirmButton("");
		pageIndex = 1;
		if (reviewType == 0) { // 显示已点评
			reviewType = 1;
			pageIndex = 1;
			sendReviewedListRequest();
		} else if (reviewType == 1) { // 显示待点评
			reviewType = 0;
			pageIndex = 1;
			sendPendingReviewRequest();
		}
		// Runs after the flip so the listeners match the new tab.
		initRefreshAndLoadListener();
	}

	/* 请求已点评列表 */
	private void sendReviewedListRequest() {
		// Without a network only a toast is shown; a running refresh or load-more indicator is not
		// completed here.
		if (!NetUtils.isNetworkReady(this)) {
			DialogUtils.showToast(this, R.string.hotel_comment_network_error, true);
			return;
		} else {
			GetUserCommentReq req = new GetUserCommentReq();
			req.CardNo = User.getInstance().getCardNo();
			req.CommentType = 0;
			req.PageSize = REVIEWED_PAGE_SIZE;
			req.PageNumber = pageIndex;
			requestHttp(req, MyElongAPI.getUserComment, StringResponse.class, true);
		}
	}

	/* 请求可点评酒店列表 */
	private void sendPendingReviewRequest() {
		if (!NetUtils.isNetworkReady(this)) {
			DialogUtils.showToast(this, R.string.hotel_comment_network_error, true);
			return;
		} else {
			GetCommentHotelInfoReq req = new GetCommentHotelInfoReq();
			req.CardNo = User.getInstance().getCardNo();
			req.PageSize = PENDING_REVIEW_PAGE_SIZE;
			req.PageIndex = pageIndex;
			requestHttp(req, MyElongAPI.canCommentHotelInfos, StringResponse.class, true);
		}
	}

	@Override
	public void onTaskPost(ElongRequest request, IResponse<?> t) {
		super.onTaskPost(request, t);
		// Replies arriving after onDestroy, or null replies, are ignored.
		if (isDestroy || t == null) {
			return;
		}
		JSONObject jsonObject;
		try {
			// Unparseable content is dropped silently, leaving the list and any indicator
			// unchanged.
			jsonObject = (JSONObject) JSONObject.parse(((StringResponse) t).getContent());
		} catch (JSONException e) {
			return;
		}
		MyElongAPI husky = (MyElongAPI) request.getRequestOption().getHusky();
		// Only responses that pass checkNetworkResponse are dispatched by API; a rejected pending
		// list response only stops the refresh.
		if (jsonObject != null && checkNetworkResponse(jsonObject)) {
			switch (husky) {
			case canCommentHotelInfos:
				processPendingReviewResponse(jsonObject);
				break;
			case getUserComment:
				processReviewedResponse(jsonObject);
				break;
			case deleteUserComment:
				if (reviewedList != null) {
					// The adapter is then given the whole trimmed list in replace mode.
					reviewedList.remove(delPosition);
					if (reviewedAdapter == null) {
						reviewedAdapter = new HotelReviewedAdapter(this, null);
					}
					reviewedAdapter.setData(reviewedList, false, isDeleteMode);
					if (reviewedList.size() == 0) {
						showNoResultView(1, true);
					}
					DialogUtils.showToast(this, "删除成功", true);
					// With more than one page, server pages have shifted by one, so reload from
					// page 1.
					if (pageIndex > 1) {
						// pageIndex above 1 means page 1 came back full, so more comments may
						// exist on the server; at 1 the local list already holds all of them.
						pageIndex = 1;
						sendReviewedListRequest();
					}
				}
				break;
			default:
				break;
			}
		} else if (jsonObject != null && husky == MyElongAPI.canCommentHotelInfos) {
			commentSuperListView.onRefreshComplete();
		}
	}

	/* 待点评列表 */
	private void processPendingReviewResponse(JSONObject jsonObject) {
		// The whole response is replaced, keeping Orders in step with the rows that item clicks
		// index.
		pendingReviewResp = JSONObject.parseObject(jsonObject.toString(),
				GetCommentHotelInfoResp.class);
		if (pendingReviewResp != null && pendingReviewResp.Orders != null && pendingReviewResp.Orders.size() >= 1) {
			if (pendingReviewAdapter == null) {
				pendingReviewAdapter = new HotelPendingReviewAdapter(this, null);
				commentSuperListView.setAdapter(pendingReviewAdapter);
			}
			//更新草稿信息
			HotelCommentDraftUtils.getInstance(this).UpdateDraftInfos(pendingReviewResp.Orders,
					new StringBuilder(String.valueOf(User.getInstance().getCardNo())).toString());
			// pageIndex other than 1 selects append mode; tab switches reset it to 1, so the list
			// is normally replaced.
			pendingReviewAdapter.setData(pendingReviewResp.Orders, pageIndex != 1);
			showNoResultView(0, false);
		} else {
			showNoResultView(0, true);
		}
	}

	/* 已点评列表 */
	private void processReviewedResponse(JSONObject jsonObject) {
		GetUserCommentResp reviewedResponse = JSONObject.parseObject(jsonObject.toString(),
				GetUserCommentResp.class);
		if (reviewedResponse == null) {
			showNoResultView(1, true);
			return;
		}
		List<CommentInfo> list = reviewedResponse.Comments;
		// A missing Comments list counts as zero comments, which on page 1 ends in the empty view.
		if (list == null) {
			if (pageIndex == 1) {
				reviewedList = new ArrayList<CommentInfo>();
			}
			list = new ArrayList<CommentInfo>();
		}
		int count = list.size();
		// Page 1 answers a refresh or tab switch and later pages answer load-more, so the matching
		// indicator is stopped.
		if (pageIndex == 1) {
			commentSuperListView.onRefreshComplete();
		} else {
			commentSuperListView.onLoadMoreComplete();
		}
		if (reviewedAdapter == null) {
			reviewedAdapter = new HotelReviewedAdapter(this, null);
			commentSuperListView.setAdapter(reviewedAdapter);
		}
		reviewedAdapter.setReviewedItemInnerClickInterface(new HotelReviewedItemInnerClickListener());
		reviewedAdapter.setData(list, pageIndex != 1, isDeleteMode);
		// Keeping reviewedList in step with the adapter lets delPosition point at the same row in
		// both.
		if (pageIndex == 1) {
			reviewedList.clear();
			reviewedList.addAll(list);
		} else {
			reviewedList.addAll(list);
		}
		// 判断是否已是最后一页
		if (count < REVIEWED_PAGE_SIZE) {
			commentSuperListView.setLastPage();
			if (count == 0 && pageIndex == 1) {
				showNoResultView(1, true);
				return;
			}
		} else {
			++pageIndex;
			commentSuperListView.cancelLastPage();
		}
		showNoResultView(1, false);
	}

	/*
	 * 结果为空时界面处理 type:0=待点评，1=已点评 need:false有结果，true 无结果
	 */
	private void showNoResultView(int type, boolean need) {
		// With results, the list shows and the reviewed tab's header label follows the current
		// delete mode.
		if (!need) {
			commentSuperListView.setVisibility(android.view.View.VISIBLE);
			noResultTip.setVisibility(android.view.View.GONE);
			pendingReviewSwitcher.setDisplayedChild(0);
			if (type == 1) {
				if (!isDeleteMode) {
					setConfirmButton("删除");
				} else {
					setConfirmButton("完成");
				}
			}
		} else {
			commentSuperListView.setVisibility(android.view.View.GONE);
			noResultTip.setVisibility(android.view.View.VISIBLE);
			if (type == 0) {
				noResultTip.setText("您还没有待点评的酒店");
				setConfirmButton("");
			} else if (reviewType == 1) {
				noResultTip.setText("您还没有已点评的酒店");
				setConfirmButton(null);
			}
			pendingReviewSwitcher.setDisplayedChild(1);
		}
	}
	
	/* 请求删除点评列表 */
	private void sendDeleteReviewedRequest(int commentId) {
		if (!NetUtils.isNetworkReady(this)) {
			DialogUtils.showToast(this, R.string.hotel_comment_network_error, true);
			return;
		} else {
			// The delete body is built directly as JSON with the card number and comment id.
			RequestOption option = new RequestOption();
			JSONObject json = new JSONObject();
			json.put("CardNo", User.getInstance().getCardNo());
			json.put("CommentId", commentId);
			option.setJsonParam(json);
			requestHttp(option, MyElongAPI.deleteUserComment, StringResponse.class, true);
		}
	}

	private class HotelReviewedItemInnerClickListener implements HotelReviewedAdapter.ReviewedItemInnerClickInterface {
		@Override
		public void onDeleteReviewedItem(final CommentInfo commentInfo, final int deleteIndex) {
			DialogUtils.showConfirmDialog(HotelCommentNewActivity.this, null,
					getString(R.string.delete_warning), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Only the positive button deletes; delPosition is stored here for
							// onTaskPost to use when the reply comes.
							if (which == DialogInterface.BUTTON_POSITIVE) {
								delPosition = deleteIndex;
								sendDeleteReviewedRequest(commentInfo.CommentId);
							}
						}
					});

		}

		@Override
		public void onOpenReviewedHotelDetail(CommentInfo commentInfo) {
			// "H" opens detail kind 1 with a HotelInfoRequestParam, "I" kind 12 with an
			// ExtraGlobalHotelDetail marked as from another page; other types open nothing.
			if(commentInfo.businessType.equals("H")) {
				HotelInfoRequestParam refreshParams = new HotelInfoRequestParam();
				refreshParams.HotelId = commentInfo.HotelId;
				MyElongUtils.gotoBusinessDetailPage(mContext, 1, refreshParams);
			}else if(commentInfo.businessType.equals("I")){
				ExtraGlobalHotelDetail extra = new ExtraGlobalHotelDetail();
				extra.setHotelId(commentInfo.HotelId);
				extra.setIsFromOther(true);
				MyElongUtils.gotoBusinessDetailPage(mContext, 12, extra);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isDestroy = false;
	}

	@Override
	protected void onDestroy() {
		// Set before super.onDestroy so replies delivered during or after teardown are ignored.
		isDestroy = true;
		super.onDestroy();
	}

	@Override
	public void back() {
		super.back();
	}

}
