/*
 * Lists the FAQ topic titles from a string array resource and opens a page for the tapped topic.
 * initContentView finds the list view, and onCreate then fills it, so the base class's onCreate
 * must have run initContentView before the adapter is set. Row 0 opens a fixed web page. Every
 * other row opens FAQDetailsActivity with its row position.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dp.android.elong.AppConstants;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;

/**
 * 常见问题FAQ列表
 */
public class FAQActivity extends BaseVolleyActivity<IResponse<?>> implements
		AdapterView.OnItemClickListener {
	private static final String TAG = "FAQActivity" ;
	//定义组件
	protected String[] m_baseData;
	protected ListView m_baseListView;
	protected ArrayAdapter m_baseAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(R.string.setting_help);
		//加载数据
		m_baseData = getResources().getStringArray(R.array.faq_titles);
		m_baseAdapter = new ArrayAdapter<String>(this, R.layout.blocklist_item, R.id.blocklist_item_text, m_baseData);
		m_baseListView.setAdapter(m_baseAdapter);
		m_baseListView.setOnItemClickListener(this);
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.common_blocklist);
		m_baseListView = (ListView)findViewById(R.id.blocklist_list);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position,long id) {
		// Positions 1 and up are sent as "idx", and FAQDetailsActivity uses that value directly to
		// pick its content array.
		if (parent == m_baseListView) {
			if (position == 0) {
				Intent intent = new Intent(this,WebViewActivity.class);
				intent.putExtra("url",AppConstants.URL_HOTEL_BOOL);
				intent.putExtra("title",m_baseData[position]);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this,FAQDetailsActivity.class);
				intent.putExtra("idx",position);
				intent.putExtra("title",m_baseData[position]);
				startActivity(intent);
			}
		}
	}

	@Override
	public void preFinish() {
		// The view, adapter and data references are dropped before the base class finishes the
		// activity.
		m_baseListView = null;
		m_baseAdapter = null;
		m_baseData = null;
		super.preFinish();
	}
}
