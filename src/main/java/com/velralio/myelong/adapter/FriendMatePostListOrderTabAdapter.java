/*
 * Supplies a fixed list of three sort options to a list, each drawn as a single text row; the
 * options are built once in the constructor and never change afterwards, so the count is always
 * three.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velralio.android.myelong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 同行交友帖子排序选择Item
 */
public class FriendMatePostListOrderTabAdapter extends BaseAdapter {

    private List<OrderEntity> entityList;
    private Context mContext;
    private TextView orderNameTv;

    /**
     * Each option's orderType equals its list position (0, 1, 2), so a caller can read the type
     * back through getItem at the clicked position.
     */
    public FriendMatePostListOrderTabAdapter(Context context) {
        this.mContext = context;
        entityList = new ArrayList<OrderEntity>();
        OrderEntity entity = new OrderEntity();
        entity.orderStr = "默认排序";
        entity.orderType = 0;
        entityList.add(entity);
        entity = new OrderEntity();
        entity.orderStr = "热度最高";
        entity.orderType = 1;
        entityList.add(entity);
        entity = new OrderEntity();
        entity.orderStr = "最新发布";
        entity.orderType = 2;
        entityList.add(entity);
    }

    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        return entityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so callers identify options by position or orderType rather than
        // by id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused; orderNameTv is
        // overwritten each time, so it only ever refers to the most recently bound row's text
        // view.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_mate_post_list_single_select_tab_item, null);
        OrderEntity entity = entityList.get(position);
        orderNameTv = (TextView) convertView.findViewById(R.id.tv_post_list_name);
        orderNameTv.setText(entity.orderStr);
        return convertView;
    }

    public class OrderEntity {
        public String orderStr;
        public int orderType;
    }

}
