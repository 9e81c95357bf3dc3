/*
 * Feeds a single-choice list of invoice delivery types, where the host, not the adapter, decides
 * which row is checked. setData must run before the list asks for rows, because the backing list
 * stays null until then. Taps on enabled rows go out through OnSelectListener with the entry and
 * its position. The host then calls setSelectedIndex, which stores the index and redraws so that
 * only that row shows as checked. Disabled rows get no click handler and show their title and
 * remark as plain text in a fixed color.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.DelieverTypeInfo;

import java.util.ArrayList;
import java.util.List;

public class InvoiceDelieverTypeSelectAdapter extends BaseAdapter {
    private List<DelieverTypeInfo> delieverTypeInfos;
    private Context mContext;
    private OnSelectListener listener;
    /**
     * -1 matches no position, so no row is checked until setSelectedIndex is called.
     */
    private int selectedIndex = -1;
    
    public InvoiceDelieverTypeSelectAdapter(Context context) {
        this.mContext = context;
    }
    
    public void setData(List<DelieverTypeInfo> dataList) {
        // Null becomes an empty list so getCount returns 0. A non-null list is kept by reference,
        // so the caller's later edits appear on the next redraw.
        delieverTypeInfos = dataList == null ? new ArrayList<DelieverTypeInfo>() :dataList;
    }
    
    public List<DelieverTypeInfo> getOrderList() {
        return delieverTypeInfos;
    }
    
    @Override
    public int getCount() {
        return delieverTypeInfos.size();
    }
    
    @Override
    public Object getItem(int position) {
        return delieverTypeInfos.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    
    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DelieverTypeInfo info = delieverTypeInfos.get(position);
        DelieverTypeViewHolder holder = null;
        // The layout is inflated only for a new view, and its three child views are cached in a
        // holder stored as the tag. Recycled views reuse that holder instead of calling
        // findViewById again.
        if (convertView == null) {
            holder = new DelieverTypeViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_invoice_deliever_type_select_item, null);
            holder.selectItem = convertView.findViewById(R.id.select_item);
            holder.descTv = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.selectedIcon = (CheckedTextView)convertView.findViewById(R.id.ctv_selected_state);
            convertView.setTag(holder);
        } else {
            holder = (DelieverTypeViewHolder) convertView.getTag();
        }
        
        // The checked state is set on every bind because a recycled view still carries the state
        // of the row it showed before.
        if (position == selectedIndex) {
            holder.selectedIcon.setChecked(true);
        }else {
            holder.selectedIcon.setChecked(false);
        }
        
        if (info.enabled) {
            holder.descTv.setText(formatSpanString(info.title, info.remark));
            // The listener captures this bind's entry and position. Rebinding the view replaces
            // the listener, so a tap always reports the row currently shown.
            holder.selectItem.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    processSelectState(info, position);
                }
            });
        } else {
            // The click listener is cleared so that a recycled view from an enabled row cannot
            // fire for a disabled entry.
            holder.selectItem.setOnClickListener(null);
            holder.descTv.setText(info.title+ "(" + info.remark +")");
            holder.descTv.setTextColor(Color.parseColor("#b2b2b2"));
        }
        
        return convertView;
    }
    
    /**
     * Does nothing when no listener has been set. The selection itself is left unchanged here.
     */
    private void processSelectState(DelieverTypeInfo info, int position) {
        if (listener != null) {
            listener.onSelected(info, position);
        }
    }
    
    /**
     * This is the only place the checked row changes. notifyDataSetChanged rebinds every visible
     * row, so the old row unchecks and the new one checks.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }
    
    /**
     * Joins the trimmed title with the remark in brackets, each with its own color span. For
     * example, title " Mail " and desc "free" give "Mail(free)": the first span covers 4
     * characters and the second covers "(free)". Both arguments must be non-null, since trim is
     * called on each.
     */
    private SpannableStringBuilder formatSpanString(String title, String desc) {
        SpannableStringBuilder ssbSpanStr = new SpannableStringBuilder();
        SpannableString spannableTitle = new SpannableString(title.trim());
        spannableTitle.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, spannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spannableDesc = new SpannableString("(" + desc.trim() + ")");
        spannableDesc.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), 0, spannableDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssbSpanStr.append(spannableTitle).append(spannableDesc);
        return ssbSpanStr;
    }
    /**
     * 发票配送方式选择监听
     * */
    public interface OnSelectListener {
        /**
         * Receives the tapped enabled entry and its position in the list.
         */
        void onSelected(DelieverTypeInfo info, int position);
    }
    /**
     * Caches the row's clickable area, text view and check mark so a recycled view can be rebound
     * without new lookups.
     */
    class DelieverTypeViewHolder {
        private View selectItem;
        private TextView descTv;
        private CheckedTextView selectedIcon;
    }
}
