/*
 * Lists plain strings for a tab's drop-down popup. Every entry that contains the selected name is
 * highlighted with a tinted text colour and a visible icon.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.myelong.R;

import java.util.List;

public class CustomTabExpandPopupwindowAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the constructor's list object itself. setData clears and refills it in place, so the
     * caller holding that list sees the changes.
     */
    private List<String> dataList;
    private String selectedName;

    public CustomTabExpandPopupwindowAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * Must be non-null before rows are drawn, because getView calls toString on it. It takes
     * effect only at the next getView, since no refresh is triggered here.
     */
    public void setSelectedName(String name) {
        selectedName = name;
    }

    public void setData(List<String> datas) {
        // Null or empty input, or a null backing list, leaves the current entries untouched.
        if (datas != null && datas.size() > 0 && dataList != null) {
            dataList.clear();
            dataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TabPopWinHolder holder = null;
        if (convertView == null) {
            holder = new TabPopWinHolder();
            convertView = View.inflate(context, R.layout.layout_custom_tab_expand_item, null);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_custom_tab_popwin_item_content);
            holder.iconTv = (ImageView) convertView.findViewById(R.id.tv_custom_tab_popwin_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (TabPopWinHolder) convertView.getTag();
        }
        String content = dataList.get(position);
        holder.contentTv.setText(content);
        // Matching is a substring test after trimming the selected name. A selected "Price "
        // highlights "Price low to high", and an empty selected name matches every non-empty
        // entry.
        if (!TextUtils.isEmpty(content) && content.contains(selectedName.toString().trim())) {
            holder.contentTv.setTextColor(0xff4499ff);
            holder.iconTv.setVisibility(View.VISIBLE);
        } else {
            holder.contentTv.setTextColor(0xff555555);
            holder.iconTv.setVisibility(View.GONE);
        }
        return convertView;
    }

    class TabPopWinHolder {
        TextView contentTv;
        ImageView iconTv;
    }
}
