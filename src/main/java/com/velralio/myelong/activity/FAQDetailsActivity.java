/*
 * Builds an expandable question-and-answer list for one FAQ topic. The "idx" extra picks an entry
 * of CONTENTS_ARRAYS. That string array holds questions and answers in turn: each even entry
 * becomes a group row, and the entry after it becomes that group's only child row. The caller's
 * "title" extra becomes the header.
 */
package com.velralio.myelong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 常见问题FAQ详情列表
 */
public class FAQDetailsActivity extends BaseVolleyActivity<IResponse<?>> {

  /**
   * "idx" indexes this array directly, so reordering it changes which topic a given FAQ row opens.
   */
  private static final int[] CONTENTS_ARRAYS = {R.array.faq_hotel,R.array.faq_flight,R.array.faq_groupon,R.array.faq_train,R.array.faq_point,R.array.faq_creditcard,R.array.faq_others,R.array.faq_customercash};

  //定义组件
  protected SimpleExpandableListAdapter m_baseAdapter;
  protected ExpandableListView m_baseListView;
  //数据集合
  ArrayList<HashMap<String,Object>> m_groupData;
  ArrayList<ArrayList<HashMap<String,Object>>> m_listData;

  private final String TAG="FAQDetailsActivity";
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // If the extra is missing, the index is 0 and the first array is used.
    int idx = intent.getIntExtra("idx", 0);
    String title = intent.getStringExtra("title");
    setHeader(title);
    // 加载数据
    String contents[] = getResources().getStringArray(CONTENTS_ARRAYS[idx]);
    int len = contents.length;
    // The same key is used in every map and in both "from" arrays. This binds group text to
    // faq_question_text and child text to faq_answer_text.
    final String NODE_NAME = "text";
    ArrayList<HashMap<String, Object>> groupData = new ArrayList<HashMap<String, Object>>();
    ArrayList<ArrayList<HashMap<String, Object>>> listData = new ArrayList<ArrayList<HashMap<String, Object>>>();
    // The loop steps by 2. For example, a 6-entry array gives questions from entries 0, 2 and 4
    // and answers from entries 1, 3 and 5: three groups, each with one answer.
    for (int i = 0; i < len; i = i + 2) {
      HashMap<String, Object> groupItem = new HashMap<String, Object>();
      groupItem.put(NODE_NAME, contents[i]);
      groupData.add(groupItem);
      ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
      HashMap<String, Object> listItem = new HashMap<String, Object>();
      listItem.put(NODE_NAME, contents[i + 1]);
      list.add(listItem);
      listData.add(list);
    }
    m_baseAdapter = new SimpleExpandableListAdapter(this, groupData, R.layout.faq_question, new String[] {NODE_NAME}, new int[] {R.id.faq_question_text}, listData,
        R.layout.faq_answer, new String[] {NODE_NAME}, new int[] {R.id.faq_answer_text});
    // This relies on initContentView having already set the faq_details layout during
    // super.onCreate.
    m_baseListView = (ExpandableListView)findViewById(R.id.faqdetails_list);
    m_baseListView.setAdapter(m_baseAdapter);
  }

  @Override
  protected void initContentView() {
    setContentView(R.layout.faq_details);
  }

}
