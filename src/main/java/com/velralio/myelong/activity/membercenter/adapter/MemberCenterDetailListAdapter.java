/*
 * Builds each growth-value row in code: a vertical pair of texts on the left that takes the free
 * width, and a value text on the right. Rows are recycled through a holder kept in the view's tag.
 * getView fills the three texts from one ExpDetailInfoData and joins the time and the order number
 * into the second line. The adapter keeps the caller's list reference, so changes to that same
 * list appear after notifyDataSetChanged.
 */
package com.velralio.myelong.activity.membercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.myelong.entity.ExpDetailInfoData;

import java.util.List;

/**
 * The member's growth-value records: what happened and when (with the order number) on the
 * left, the change of value on the right. The list is the caller's; after changing it the caller
 * calls notifyDataSetChanged.
 */
public class MemberCenterDetailListAdapter extends BaseAdapter {

    /**
     * Colours in ARGB with full alpha: dark grey for the title, light grey for the time line and
     * red for the value.
     */
    private static final int COLOR_TITLE = 0xFF333333;
    private static final int COLOR_SUB = 0xFF999999;
    private static final int COLOR_VALUE = 0xFFFF5555;

    private List<ExpDetailInfoData> datas;

    public MemberCenterDetailListAdapter(List<ExpDetailInfoData> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested. getItem and getView rely on this,
        // since they index the list directly.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, so the views are built once
        // per row and never looked up again.
        if (convertView == null) {
            holder = new ViewHolder(parent.getContext());
            convertView = holder.root;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ExpDetailInfoData data = datas.get(position);
        holder.nameTv.setText(data.getExpOpName());
        // Example: a null createTime with order number 123 gives "  订单号：123", which trim turns
        // into "订单号：123". A time without an order number gives the time alone.
        String time = data.getCreateTime() == null ? "" : data.getCreateTime();
        if (!TextUtils.isEmpty(data.getOrderNo())) {
            time = time + "  订单号：" + data.getOrderNo();
        }
        holder.timeTv.setText(time.trim());
        holder.valueTv.setText(data.getExpValueDetail());
        return convertView;
    }

    private static class ViewHolder {
        final LinearLayout root;
        final TextView nameTv;
        final TextView timeTv;
        final TextView valueTv;

        ViewHolder(Context context) {
            // 15dp converted to pixels for this screen, used as side padding, with half of it at
            // the top and bottom.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                    context.getResources().getDisplayMetrics());
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(pad, pad / 2, pad, pad / 2);
            LinearLayout left = new LinearLayout(context);
            left.setOrientation(LinearLayout.VERTICAL);
            nameTv = new TextView(context);
            nameTv.setTextColor(COLOR_TITLE);
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            left.addView(nameTv);
            timeTv = new TextView(context);
            timeTv.setTextColor(COLOR_SUB);
            timeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            left.addView(timeTv);
            // Width 0 with weight 1 gives the left column all the width the value text leaves
            // free, so long names wrap instead of covering the value.
            root.addView(left, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            valueTv = new TextView(context);
            valueTv.setTextColor(COLOR_VALUE);
            valueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            root.addView(valueTv);
        }
    }
}
