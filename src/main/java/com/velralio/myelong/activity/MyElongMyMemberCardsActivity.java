/*
 * Lists the member cards passed as a JSON array string in the "memberCardList" extra, or shows a
 * no-results message when there are none. Tapping a card opens its url in WebViewActivity, with
 * the card's desc as the title. For a logged-in user and a url containing "sso=true", the url is
 * first wrapped in a single-sign-on address that carries the user's tokens, card number, session
 * token and client header values. initView must run before initData and initEvent, because both
 * use the views it finds.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dp.android.elong.AppConstants;
import com.dp.android.elong.JSONInterfaceManager;
import com.dp.android.elong.Utils;
import com.dp.android.elong.wxapi.WXSharedPreferencesTools;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.adapter.MyElongMyMemberCardsAdapter;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.entity.MemberCard;
import com.velralio.myelong.usermanager.User;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class MyElongMyMemberCardsActivity extends BaseVolleyActivity<IResponse<?>> {

	private List<MemberCard> memberCardList;
	private ListView cardListView;
	private TextView noResultsView;
	private MyElongMyMemberCardsAdapter adapter;
	private static final String FIELD_MEMBER_CARDS = "memberCardList";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.myelong_my_member_cards_activity);
		setHeader(R.string.user_center_my_memebership_card_header);
	}

	private void initView() {
		cardListView = (ListView) findViewById(R.id.member_cards_list);
		noResultsView = (TextView) findViewById(R.id.member_cards_no_results);
	}

	private void initData() {
		// Either a null or an empty list leads to the no-results view, and the list gets no
		// adapter.
		memberCardList = JSONObject.parseArray(getIntent().getStringExtra(FIELD_MEMBER_CARDS), MemberCard.class);

		if (memberCardList == null || memberCardList.size() < 1) {
			noResultsView.setVisibility(View.VISIBLE);
			cardListView.setVisibility(View.GONE);
		} else {
			noResultsView.setVisibility(View.GONE);
			cardListView.setVisibility(View.VISIBLE);
			adapter = new MyElongMyMemberCardsAdapter(this, memberCardList);
			cardListView.setAdapter(adapter);
		}
	}

	private void initEvent() {
		// The cast below depends on the adapter returning MemberCard items from its positions.
		cardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MemberCard memberCard = (MemberCard) parent.getItemAtPosition(position);
				gotoWebViewMessage(memberCard.url,memberCard.desc);
			}
		});
	}

	private void gotoWebViewMessage(String url, String title) {
		// An empty url opens nothing.
		if (!Utils.isEmptyString(url)) {
			String rediecturl = accessWebView(url, title);
			if (rediecturl != null) {
				startWebView(rediecturl, title);
			}
		}
	}

	public String accessWebView(String url, String title) {
		if (User.getInstance().isLogin()) {
			// Without login, or without the "sso=true" marker, the url is returned unchanged.
			if (url.contains("sso=true")) {// 单点登录
				String wxToken = WXSharedPreferencesTools.getInstance().getToken(this);
				String wxRefreshToken = WXSharedPreferencesTools.getInstance().getRefreshToken(this);
				url = getRejectUrl(url, wxRefreshToken, wxToken);
			}
		}

		return url;
	}

	/**
	 * The query gets empty errorurl, orderno and callbackurl fields, the WeChat tokens, the card
	 * number and session token, and header channel, client type and OS version. Last comes
	 * redirecturl, encoded as UTF-8 so its own ? and & don't split the outer query. For example,
	 * "a?b=1&sso=true" becomes "a%3Fb%3D1%26sso%3Dtrue".
	 */
	public static String getRejectUrl(String redirecturl, String wxRefreshToken, String wxToken) {
		JSONObject localheader = JSONInterfaceManager.getLocalHeader();
		String channel = localheader.getString("ChannelId");
		String clienttype = localheader.getString("ClientType");
		String version = localheader.getString("OsVersion");

		String relurl = "";

		relurl = "errorurl=&orderno=&accesstoken=" + wxToken + "&refreshtoken=" + wxRefreshToken + "&cardno="
				+ User.getInstance().getCardNo() + "&sessiontoken="
				+ User.getInstance().getSessionToken() + "&channel=" + channel + "&clienttype=" + clienttype
				+ "&version=" + version + "&callbackurl=";
		try {
			relurl += "&redirecturl=" + URLEncoder.encode(redirecturl, "utf-8");
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the raw url is appended instead.
			relurl += "&redirecturl=" + redirecturl;
			e.printStackTrace();
		}

		return AppConstants.SERVER_URL_SINGLE_SIGN + "?" + relurl;
	}

	/**
	 * The given url and title go to WebViewActivity along with fixed homeType and home-button
	 * extras.
	 */
	public void startWebView(String rediecturl, String title) {
		Intent messageIntent = new Intent(this, WebViewActivity.class);
		messageIntent.putExtra("title", title);
		messageIntent.putExtra("url", rediecturl);
		messageIntent.putExtra("homeType", 1);
		messageIntent.putExtra("isShowHomeBtn", true);
		startActivity(messageIntent);
	}
}
