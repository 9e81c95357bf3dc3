/*
 * Builds the dialog's view tree in code: a title, a fixed-height list fed by an inner adapter, and
 * a close text that dismisses the dialog. setBankCard copies the given list into the dialog's own
 * list and notifies the adapter, which builds each row from that copy.
 */
package com.velralio.myelong.ui;

import android.app.Activity;
import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velralio.myelong.entity.BankCardTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog listing the banks whose cards can be added (logo and name), closed with its button.
 */
public class SupportBankDialog extends Dialog {

    /**
     * The dialog's own copy of the banks shown; the adapter reads only this list.
     */
    private final List<BankCardTypeInfo> banks = new ArrayList<>();
    private final BankAdapter adapter = new BankAdapter();

    public SupportBankDialog(Activity activity) {
        super(activity);
        // Must come before setContentView, since window features have to be requested before
        // content is added.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView title = new TextView(activity);
        title.setText("支持的银行");
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(0xFF333333);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        // The list is fixed at 320dp tall, so a long bank list scrolls inside the dialog.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(320)));
        TextView close = new TextView(activity);
        close.setText("知道了");
        close.setGravity(Gravity.CENTER);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        close.setTextColor(0xFF4499FF);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
        setContentView(root);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getContext().getResources().getDisplayMetrics());
    }

    public void setBankCard(List<BankCardTypeInfo> bankCards) {
        banks.clear();
        // A null list leaves the dialog empty instead of failing.
        if (bankCards != null) {
            banks.addAll(bankCards);
        }
        adapter.notifyDataSetChanged();
    }

    private class BankAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return banks.size();
        }

        @Override
        public Object getItem(int position) {
            return banks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            // Rows are built only when no recycled row is given. Child 0 is the logo and child 1
            // the name, the order the lines below depend on.
            if (row == null) {
                row = new LinearLayout(parent.getContext());
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(15), dp(10), dp(15), dp(10));
                ImageView logo = new ImageView(parent.getContext());
                row.addView(logo, new LinearLayout.LayoutParams(dp(24), dp(24)));
                TextView name = new TextView(parent.getContext());
                name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                name.setTextColor(0xFF333333);
                name.setPadding(dp(10), 0, 0, 0);
                row.addView(name);
            }
            BankCardTypeInfo bank = banks.get(position);
            ImageView logo = (ImageView) row.getChildAt(0);
            // Clears a recycled row's logo first, so a bank without a URL doesn't show the
            // previous bank's image.
            logo.setImageDrawable(null);
            // Loading is skipped when ImageLoader has not been initialized, or the URL is null or
            // empty, leaving the logo blank.
            if (bank.imgUrl != null && bank.imgUrl.length() > 0 && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(bank.imgUrl, logo);
            }
            ((TextView) row.getChildAt(1)).setText(bank.name);
            return row;
        }
    }
}
