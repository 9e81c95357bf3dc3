/*
 * Lists issued invoices, one row per record. Each row is an InvoiceRecordHolder view that receives
 * the record, the list size, its position and the click callback on every bind. The host registers
 * the callback with setItemClickCallback and pages data in through setData. Row actions such as
 * paying postage, editing mailing details or previewing are routed back through the
 * OnItemClickCallback methods.
 */
package com.velralio.myelong.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.entity.IssueInvoice;
import com.velralio.myelong.ui.viewholder.InvoiceRecordHolder;

import java.util.ArrayList;
import java.util.List;

public class HotelInvoiceRecordAdapter extends BaseAdapter {

    private List<IssueInvoice> issueInvoices;
    private Activity mContext;
    private OnItemClickCallback itemClickCallback;

    public HotelInvoiceRecordAdapter(Activity context) {
        this.mContext = context;
        issueInvoices = new ArrayList<IssueInvoice>();
    }


    /**
     * In add mode the records are appended (next page); otherwise they replace the list. data must
     * not be null, because ArrayList.addAll throws on null.
     */
    public void setData(List<IssueInvoice> data, boolean isAddMode) {
        if (!isAddMode) {
            issueInvoices.clear();
        }
        issueInvoices.addAll(data);
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        return issueInvoices != null ? issueInvoices.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return issueInvoices != null && issueInvoices.size() > 0 ? issueInvoices.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            // The row view is the holder itself: it is created once for each new row and reused by
            // casting when recycled.
            view = new InvoiceRecordHolder(mContext);
        }

        IssueInvoice entity = issueInvoices.get(i);
        ((InvoiceRecordHolder) view).attachDataToView(entity, issueInvoices.size(), i, itemClickCallback);


        return view;
    }

    /**
     * The callback is handed over at each bind, so rows bound before this call get the new
     * callback only when they are bound again.
     */
    public void setItemClickCallback(OnItemClickCallback callback) {
        this.itemClickCallback = callback;
    }

    /**
     * Has one method per row action; each receives the invoice of the row that was tapped.
     */
    public interface OnItemClickCallback {

        /**
         * 支付运费
         */
        void gotoPayPostage(final IssueInvoice issueInvoice);

        /**
         * 编辑邮寄信息
         */
        void editInvoice(final IssueInvoice issueInvoice);

        /**
         * 展示发票详情
         */
        void showInvoiceDetails(final IssueInvoice issueInvoice);

        /**
         * 查看发票物流
         */
        void showLogistics(final IssueInvoice issueInvoice);

        /**
         * 发票预览
         */
        void previewInvoice(final IssueInvoice issueInvoice);


    }
}
