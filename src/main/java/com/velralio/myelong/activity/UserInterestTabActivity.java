/*
 * Shows the interest labels fetched from the server as a grid of checkable icon-and-name tags,
 * pre-checks the ones the caller passed in, and saves the checked set to the user's profile.
 * initData parses the "selectedInterest" extra and sends the label request. onTaskPost routes each
 * parsed reply by the request's API value: the label list is stored in interestList and bound to
 * the adapter, where earlier choices become indexes in selectedIndexSet. Saving turns the checked
 * indexes into nowSelectedLabelList, which the edit-profile reply writes into the User singleton
 * before the page closes with RESULT_OK.
 */
package com.velralio.myelong.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.countly.bean.InfoEvent;
import com.velralio.framework.netmid.ElongRequest;
import com.velralio.framework.netmid.request.RequestOption;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.framework.netmid.response.StringResponse;
import com.velralio.myelong.MyElongAPI;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.response.GetAllLabelsByTypeResp;
import com.velralio.myelong.ui.CheckableContainer;
import com.velralio.myelong.ui.CheckableFlowAdapter;
import com.velralio.myelong.ui.CheckableFlowLayout;
import com.velralio.myelong.ui.CircleImageView;
import com.velralio.myelong.ui.FlowLayout;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.usermanager.entity.LabelObj;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**  
 * 编辑标签
 *
 */
public class UserInterestTabActivity extends BaseVolleyActivity<IResponse<?>> {
	/**
	 * Page name used both for the show event and for the per-tag info event.
	 */
	private final String MVT_PAGE_NAME = "interestLabelPage";
	/**
	 * Cap on checked tags; it is handed to the layout and checked again in the tag click listener
	 * to show the toast.
	 */
	private final int MAX_SELECT_INDUSTRY_NUM = 5;
	private CheckableFlowLayout interestLayout;
	private TextView saveTv;
	// 兴趣标签列表
	private List<LabelObj> interestList;
	/**
	 * Labels chosen before this page opened; stays null when the extra is missing or cannot be
	 * parsed.
	 */
	private List<LabelObj> beforeSelectedLabelList;
	/**
	 * Built at save time and kept so the success handler stores exactly the list that was sent.
	 */
	private List<LabelObj> nowSelectedLabelList;
	private CheckableFlowAdapter<LabelObj> interestAdapter;
	private DisplayImageOptions options;

	/**
	 * Indexes into interestList of the tags to show as checked.
	 */
	private Set<Integer> selectedIndexSet = new HashSet<Integer>();

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_user_interest_tab);
		// initView must run before initEvent, which attaches listeners to saveTv and
		// interestLayout.
		initView();
		initData();
		initEvent();
		MVTTools.recordShowEvent(MVT_PAGE_NAME);
	}

	private void initView() {
		interestLayout = (CheckableFlowLayout) findViewById(R.id.cfl_user_interest);
		// No line limit, so every label is laid out.
		interestLayout.setMaxShowlines(Integer.MAX_VALUE);
		interestLayout.setIsSelectAtLeastOne(false);
		interestLayout.setMaxSelectCount(MAX_SELECT_INDUSTRY_NUM);

		saveTv = (TextView) findViewById(R.id.tv_interest_save);
	}

	private void initData() {
		String selectedInterestStr = "";
		Intent intent = getIntent();
		if (null != intent) {
			selectedInterestStr = intent.getStringExtra("selectedInterest");
		}
		try {
			// On malformed JSON the error is only logged and no tag is pre-checked.
			beforeSelectedLabelList = JSONArray.parseArray(selectedInterestStr,
					LabelObj.class);
		} catch (JSONException ex) {
			LogWriter.logException("PluginBaseActivity", -2,
					ex);
		}

		// The label request is sent once here; its reply drives attachDataToAdapter.
		sendGetInterestRequest();

	}

	/** 处理上次已选中的兴趣 */
	private void handleBeforeSelectedPosition() {
		// Nothing to match without both the server list and earlier choices.
		if (null == interestList || interestList.isEmpty()
				|| null == beforeSelectedLabelList || beforeSelectedLabelList.isEmpty()) {
			return;
		}

		// Cleared so indexes from an earlier list do not survive a reload.
		if (!selectedIndexSet.isEmpty()) {
			selectedIndexSet.clear();
		}

		// Matching uses LabelObj.equals; e.g. interestList [A,B,C,D] with earlier [C,A] gives
		// {0,2}, since i=0 matches A and i=2 matches C.
		for (int i = 0; i < interestList.size(); i++) {
			for (LabelObj selectLabel : beforeSelectedLabelList) {
				if (interestList.get(i).equals(selectLabel)) {
					if (!selectedIndexSet.contains(i)) {
						selectedIndexSet.add(i);
						break;
					}
				}
			}
		}
	}

	private void initEvent() {
		saveTv.setOnClickListener(this);
		interestLayout
				.setTagSelectedChangeListener(new CheckableFlowLayout.OnTagSelectedChangeListener() {
					@Override
					public void onTagSelectedChange(int position,
							boolean isSelected) {
						// Ignores callbacks for positions outside the adapter's data.
						if (null == interestAdapter
								|| interestAdapter.getCount() < 1
								|| position >= interestAdapter.getCount()) {
							return;
						}
						// The save button is enabled exactly when at least one tag is checked.
						if (!interestLayout.getSelectedList().isEmpty()) {
							saveTv.setEnabled(true);
						} else {
							saveTv.setEnabled(false);
						}

						// Only a tag being checked is recorded, with its label name under
						// "interestlab" inside "etinf".
						if (isSelected) {
							InfoEvent info = new InfoEvent();
							JSONObject json = new JSONObject();
							json.put("interestlab",
									interestList.get(position).labelName);
							info.put("etinf", json);
							MVTTools.recordInfoEvent(MVT_PAGE_NAME,
									"interest", info);
						}
					}
				});
		interestLayout.setOnTagClickListener(new CheckableFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position,
					FlowLayout parent) {
				// Every branch returns false; the only side effect is the toast. With {0,1,2,3,4}
				// checked, tapping 7 toasts "at most 5", while tapping 3 does not.
				if (parent instanceof CheckableFlowLayout) {
					Set<Integer> selectedSet = ((CheckableFlowLayout) parent)
							.getSelectedList();
					if (null == selectedSet) {
						return false;
					} else {
						if (false == (selectedSet.size() >= MAX_SELECT_INDUSTRY_NUM && !selectedSet
								.contains(position))) {
							return false;
						} else {
							DialogUtils.showToast(UserInterestTabActivity.this,
									"最多可选" + MAX_SELECT_INDUSTRY_NUM + "个",
									false);
							return false;
						}
					}
				} else {
					return false;
				}
			}
		});
	}

	private void attachDataToAdapter(List<LabelObj> datas) {
		// Empty and failing image URIs both fall back to the default interest icon; images are
		// cached in memory and on disk.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageForEmptyUri(getResources().getDrawable(R.drawable.interest_def_icon))
				.showImageOnFail(getResources().getDrawable(R.drawable.interest_def_icon)).build();
		// The adapter is created and attached once; later calls only swap its data.
		if (null == interestAdapter) {
			interestAdapter = new CheckableFlowAdapter<LabelObj>(datas) {
				@SuppressLint("InflateParams")
				@Override
				public View getView(FlowLayout parent, int position,
						LabelObj entity) {
					// Inflated without a parent, which is why the lint warning is suppressed.
					CheckableContainer cityLayout = (CheckableContainer) LayoutInflater
							.from(UserInterestTabActivity.this).inflate(
									R.layout.layout_interest_tab_item, null);
					TextView cityNameText = (TextView) cityLayout
							.findViewById(R.id.tv_interest_tab_name);
					cityNameText.setText(entity.labelName);

					CircleImageView iconImage = (CircleImageView) cityLayout
							.findViewById(R.id.iv_interest_tab_icon);
					ImageLoader.getInstance().displayImage(entity.labelImg,
							iconImage, options);

					return cityLayout;
				}

			};
			interestLayout.setAdapter(interestAdapter);
		} else {
			interestAdapter.setData(datas);
		}
		// Runs after the data is set so the indexes refer to the new list.
		handleBeforeSelectedPosition();
		interestAdapter.setSelectedList(selectedIndexSet);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (isWindowLocked()) {
			return;
		}

		switch (v.getId()) {
		case R.id.tv_interest_save:
			handleSaveInterest();
			break;
		default:
			break;
		}
	}

	private void handleSaveInterest() {
		// Guards against saving with nothing checked.
		if (!saveTv.isEnabled() || interestLayout.getSelectedList().isEmpty()) {
			return;
		}
		// The checked set is copied and sorted ascending so labels are sent in screen order;
		// {3,0,2} becomes [0,2,3].
		List<Integer> selectInteger = new ArrayList<Integer>(
				interestLayout.getSelectedList());
		Collections.sort(selectInteger, new Comparator<Integer>() {
			@Override
			public int compare(Integer lhs, Integer rhs) {
				return lhs.compareTo(rhs);
			}
		});
		nowSelectedLabelList = new ArrayList<LabelObj>();
		for (int i : selectInteger) {
			nowSelectedLabelList.add(interestList.get(i));
		}
		sendSaveInterestRequest(nowSelectedLabelList);
	}

	private void sendGetInterestRequest() {
		RequestOption requestOption = new RequestOption();
		JSONObject json = new JSONObject();
		final int labelType = 2;
		json.put("labelType", labelType);
		requestOption.setJsonParam(json);
		requestHttp(requestOption, MyElongAPI.getAllLabelsByType,
				StringResponse.class, false);
	}

	private void sendSaveInterestRequest(List<LabelObj> selectedList) {
		if (null == selectedList || selectedList.isEmpty()) {
			return;
		}
		RequestOption requestOption = new RequestOption();
		JSONObject json = new JSONObject();
		json.put("interestInfo", selectedList);
		// The card number is sent as a string.
		json.put("cardNo", "" + User.getInstance().getCardNo());
		requestOption.setJsonParam(json);
		requestHttp(requestOption, MyElongAPI.editProfile,
				StringResponse.class, true);
	}

	@Override
	public void onTaskPost(ElongRequest task, IResponse<?> response) {
		super.onTaskPost(task, response);
		JSONObject json = null;
		if (null == response) {
			return;
		}
		try {
			JSONObject jsonObject = null;
			// An empty body or a parse failure leaves json null, so no handler runs.
			if (StringUtils.isEmpty(((StringResponse) response).getContent())) {
				return;
			}
			jsonObject = (JSONObject) JSONObject
					.parse(((StringResponse) response).getContent());
			json = jsonObject;
		} catch (Exception e) {
			LogWriter.logException("PluginBaseActivity", "", e);
		}

		// The API value stored on the request option decides which handler gets the reply.
		MyElongAPI husky = (MyElongAPI) task.getRequestOption().getHusky();
		if (null != json) {
			switch (husky) {
			case getAllLabelsByType:
				processGetAllLabelsByTypeResponse(json);
				break;
			case editProfile:
				processEditProfileResponse(json);
				break;
			default:
				break;
			}
		}
	}

	private void processEditProfileResponse(JSONObject json) {
		// Only a reply that passes checkNetworkResponse updates the user and closes the page.
		if (checkNetworkResponse(json)) {
			DialogUtils.showToast(this, "编辑成功", false);
			User.getInstance().setInterestInfo(nowSelectedLabelList);

			setResult(Activity.RESULT_OK);
			back();
		}
	}

	private void processGetAllLabelsByTypeResponse(JSONObject json) {
		try {
			GetAllLabelsByTypeResp resp = JSONObject
					.parseObject(json.toJSONString(),
							GetAllLabelsByTypeResp.class);
			// On error or an empty list the adapter is left untouched.
			if (null == resp || resp.isIsError() || null == resp.LabelObj
					|| resp.LabelObj.isEmpty()) {
				return;
			}
			// interestList must be set before attachDataToAdapter, since matching earlier choices
			// reads it.
			interestList = resp.LabelObj;
			attachDataToAdapter(resp.LabelObj);
		} catch (JSONException ex) {
			LogWriter.logException("PluginBaseActivity", -2,
					ex);
		}
	}
}
