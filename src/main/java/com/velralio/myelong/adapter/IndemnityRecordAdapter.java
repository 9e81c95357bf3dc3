/*
 * Lists indemnity records, each drawn by an IndemnityViewHolder, a LinearLayout that inflates its
 * layout into itself and binds its views with ButterKnife. setData replaces or appends records.
 * attachDataToView fills in the hotel name, booking time, progress steps, tip text and upload
 * button, and the button hands the record to the registered IndemnityRecordListener.
 */
package com.velralio.myelong.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.IndemnityRecord;
import com.velralio.myelong.ui.HorizontalStepsView;
import com.velralio.myelong.utils.HorizontalStepsViewUtils;
import com.velralio.myelong.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IndemnityRecordAdapter extends BaseAdapter {

    private List<IndemnityRecord> mList;
    private Activity mContext;
    private IndemnityRecordListener listener;

    public IndemnityRecordAdapter(Activity context) {
        this.mContext = context;
        mList = new ArrayList<IndemnityRecord>();
    }

    public void setIndemnityRecordListener(IndemnityRecordListener listener) {
        this.listener = listener;
    }

    /**
     * A null list counts as empty. Refresh replaces the rows; otherwise the new rows are appended.
     */
    public void setData(List<IndemnityRecord> datas, boolean isRefresh) {
        if (datas == null) {
            datas = new ArrayList<>();
        }
        if (isRefresh) {
            mList.clear();
        }
        mList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        final IndemnityRecord record = mList.get(position);
        if (convertView == null) {
            // The holder is the row view itself: it is created once per new row and reused by
            // casting when the row is recycled.
            convertView = new IndemnityViewHolder(mContext);
        }
        ((IndemnityViewHolder) convertView).attachDataToView(record, position);
        return convertView;
    }

    public interface IndemnityRecordListener {
        void onUploadCertificate(IndemnityRecord record);
    }

    /**
     * Declared as an inner class so that it can read the adapter's mContext and listener.
     */
    public class IndemnityViewHolder extends LinearLayout {

        @Bind(R.id.tv_indemnity_item_hotel_name)
        TextView hotelNameTv;
        @Bind(R.id.tv_indemnity_item_book_time)
        TextView bookTimeTv;
        @Bind(R.id.hsv_handle_progress)
        HorizontalStepsView progressView;
        @Bind(R.id.ll_tip_and_btn_layout)
        LinearLayout tipBtnLayout;
        @Bind(R.id.tv_indemnity_item_tip)
        TextView tipTv;
        @Bind(R.id.tv_indemnity_item_btn)
        TextView btnTv;

        public IndemnityViewHolder(Activity mContext) {
            super(mContext);
            // Because the layout is inflated with this as root and attached, inflate returns this,
            // so itemView is the holder itself.
            View itemView = LayoutInflater.from(IndemnityRecordAdapter.this.mContext).inflate(R.layout.layout_indemnity_record_item, this);
            ButterKnife.bind(this, itemView);
        }

        public void attachDataToView(final IndemnityRecord record, int position) {
            // A null record leaves every view as it was, so a recycled row would keep showing its
            // previous record.
            if (record != null) {
                // Counts how many children of the tip and button container are shown. Example: an
                // empty handleDesc with needAttachment 1 gives 1, so the container shows only the
                // button.
                int tipBtnLayoutNum = 0;
                hotelNameTv.setText(record.hotelName);
                bookTimeTv.setText("预订时间：" + record.createTime);

                // The step view is shown only for a non-empty status list.
                if (record.handleStatuss != null && !record.handleStatuss.isEmpty()) {
                    HorizontalStepsViewUtils.drawIndemnityProgressView(progressView,
                            record.handleStatuss, null);
                    progressView.setVisibility(View.VISIBLE);
                } else {
                    progressView.setVisibility(View.GONE);
                }

                if (!StringUtils.isEmpty(record.handleDesc)) {
                    tipTv.setText(record.handleDesc);
                    tipTv.setVisibility(VISIBLE);
                    tipBtnLayoutNum++;
                } else {
                    tipTv.setVisibility(GONE);
                }

                // Only the value 1 shows the upload button; any other value hides it.
                if (record.needAttachment == 1) {
                    tipBtnLayoutNum++;
                    btnTv.setVisibility(View.VISIBLE);
                } else {
                    btnTv.setVisibility(View.GONE);
                }

                tipBtnLayout.setVisibility(tipBtnLayoutNum > 0 ? View.VISIBLE : View.GONE);

                // The listener is reassigned on every bind, so a click on a recycled row reports
                // the record it shows now.
                btnTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener registered, a tap on the button does nothing.
                        if (listener != null) {
                            listener.onUploadCertificate(record);
                        }
                    }
                });
            }
        }

    }
}
