/*
 * Binds invoice titles to rows built from a custom FrameLayout. It marks the default title,
 * colours the row equal to a given title string and shows a delete icon in delete mode. The
 * adapter reads the list it was constructed with directly, so changes to that list appear after
 * notifyDataSetChanged. For each bind, addListener attaches fresh click listeners for the delete,
 * edit and radio buttons, which dispatch by view id to the registered
 * IMyElongInvoiceTitlesClickListener along with the row's position.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dp.android.elong.crash.LogWriter;
import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongInvoiceTitleListActivity;
import com.velralio.myelong.entity.MyElongInvoiceTitleEntity;
import com.velralio.myelong.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MyElongInvoiceTitlesAdapter extends BaseAdapter {
    private static final String TAG = "InvoiceTitlesAdapter";

    private MyElongInvoiceTitleListActivity mContext;

    private List<MyElongInvoiceTitleEntity> mInvoiceTitleData;

    private boolean isDeleteModel;

    private IMyElongInvoiceTitlesClickListener listener;

    /**
     * Title to highlight, matched to each row value with equals.
     */
    private String titleStr;

    public void setListener(IMyElongInvoiceTitlesClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag; rows pick it up on their next bind.
     */
    public void setDeleteModel(boolean isDeleteModel) {
        this.isDeleteModel = isDeleteModel;
    }

    /**
     * Keeps the caller's list rather than copying it, so the rows show its current contents.
     */
    public MyElongInvoiceTitlesAdapter(MyElongInvoiceTitleListActivity context,
            List<MyElongInvoiceTitleEntity> mInvoiceTitlesList, String titleStr) {
        mContext = context;
        mInvoiceTitleData = mInvoiceTitlesList;
        this.titleStr = titleStr;
    }

    public void setData(ArrayList<String> invoiceTitleData) {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mInvoiceTitleData == null ? 0 : mInvoiceTitleData.size();
    }

    @Override
    public Object getItem(int position) {
        return mInvoiceTitleData == null ? null : mInvoiceTitleData
                .get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row view holds its own child references, so a reused view needs no tag lookup.
        MyElongInvoiceTitleItemView view = null;
        if (convertView == null) {
            view = new MyElongInvoiceTitleItemView(mContext);
        }
        else {
            view = (MyElongInvoiceTitleItemView) convertView;
        }
        // Listeners are reattached on each bind so a recycled row reports its new position, not
        // the one it was first built for.
        addListener(view, position);
        String invoiceTitle = mInvoiceTitleData.get(position).getValue();

        // The icon is hidden first and shown only in delete mode, so a recycled row never carries
        // a visible delete icon into normal mode.
        view.invoice_title_delete.setVisibility(View.GONE);
        if (isDeleteModel) {
            view.invoice_title_delete.setVisibility(View.VISIBLE);
        }

        view.invoice_title_info_name_content.setText(invoiceTitle);
        // Titles that StringUtils.isEmpty treats as empty are shown as blank text.
        if (StringUtils.isEmpty(invoiceTitle)) {
            view.invoice_title_info_name_content.setText("");
        }

        view.invoice_title_info_name_content.setTextColor(getTextColor(invoiceTitle));

        // The unchecked image and set-default text are applied first and then replaced for the
        // default title, so every recycled row ends in the right state.
        view.invoice_title_radioButton
                .setImageResource(R.drawable.myelong_not_checked);
        view.invoice_title_def.setText(R.string.invocie_title_default_title_set);
        if (mInvoiceTitleData.get(position).isDefTitle()) {
            view.invoice_title_radioButton
                    .setImageResource(R.drawable.myelong_checked);
            view.invoice_title_def
                    .setText(R.string.invocie_title_default_title);
        }

        return view;
    }

    /**
     * Returns the highlight colour only when titleStr is non-empty and equals the title; e.g.
     * titleStr "Title A" colours only the row whose value is "Title A". Every other row is gray,
     * and so are all rows when titleStr is empty.
     */
    private int getTextColor(String invoiceTitle) {
        int textColor = 0xff555555;
        if (!StringUtils.isEmpty(titleStr) && titleStr.equals(invoiceTitle)) {
            textColor = 0xffff5555;
        }
        return textColor;
    }

    /**
     * A new listener object per button and bind carries the position, and the single listener
     * class tells the buttons apart by view id.
     */
    private void addListener(MyElongInvoiceTitleItemView view, int position) {
        view.invoice_title_delete
                .setOnClickListener(new MyElongInvoiceTitleItemListener(position));
        view.invoice_title_edit
                .setOnClickListener(new MyElongInvoiceTitleItemListener(position));
        view.invoice_title_radioButton
                .setOnClickListener(new MyElongInvoiceTitleItemListener(position));
    }

    class MyElongInvoiceTitleItemView extends FrameLayout {

        public ImageView invoice_title_delete;

        public ImageView invoice_title_edit;

        public TextView invoice_title_info_name_content;

        public ImageView invoice_title_radioButton;

        public TextView invoice_title_def;

        /**
         * Inflates the row layout into this frame and looks up its children once, so later binds
         * reuse the stored references.
         */
        public MyElongInvoiceTitleItemView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.item_invoice_title,
                    this);
            initView();
        }

        private void initView() {
            invoice_title_info_name_content = (TextView) findViewById(R.id.invoice_title_info_name_content);
            invoice_title_delete = (ImageView) findViewById(R.id.invoice_title_info_delete);

            invoice_title_edit = (ImageView) findViewById(R.id.invoice_title_edit);
            invoice_title_radioButton = (ImageView) findViewById(R.id.invoice_title_radioButton);

            invoice_title_def = (TextView) findViewById(R.id.invoice_title_def);
        }

    }

    class MyElongInvoiceTitleItemListener implements View.OnClickListener {
        private int mPosition;

        public MyElongInvoiceTitleItemListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.invoice_title_info_delete:
                    // Delete passes a confirmation prompt text with the position; the default and
                    // edit callbacks pass an empty title.
                    listener.click_deleteInvoiceTitle("确认删除？", mPosition);
                    break;
                case R.id.invoice_title_radioButton:
                    listener.click_defInvoiceTitle("", mPosition);
                    break;
                case R.id.invoice_title_edit:
                    // An exception thrown by the edit callback is logged under TAG instead of
                    // escaping the click handler.
                    try {
                        listener.click_editInvoiceTitle("", mPosition);
                        break;
                    } catch (Exception e) {
                        LogWriter.logException(TAG, "", e);
                    }
                default:
                    break;
            }
        }
    }

    public interface IMyElongInvoiceTitlesClickListener {
        public void click_deleteInvoiceTitle(String title, int position);

        public void click_editInvoiceTitle(String title, int position);

        public void click_defInvoiceTitle(String title, int position);
    }
}
