/*
 * Lists supported bank cards; each row shows the bank's name and an icon that Universal Image
 * Loader fetches from the entry's imgUrl. The adapter reads straight from the list passed to its
 * constructor. getView reuses rows through a ViewHolder kept in each row's tag.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.BankCardTypeInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SupportBankListAdapter extends BaseAdapter {
    private List<BankCardTypeInfo> mBankCardList = new ArrayList<BankCardTypeInfo>();
    private Context mContext;

    /**
     * The field ends up referring to the caller's list itself, so that list must be non-null.
     * Later changes to it appear once notifyDataSetChanged is called.
     */
    public SupportBankListAdapter(Context context, List<BankCardTypeInfo> list) {
        this.mBankCardList.clear();
        this.mContext = context;
        this.mBankCardList = list;
    }

    @Override
    public int getCount() {
        return mBankCardList.size();
    }

    @Override
    public Object getItem(int position) {
        return mBankCardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row is inflated and its two child views are looked up once; recycled rows get them
        // back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_myelong_support_bank,null);
            holder = new ViewHolder();
            holder.imageView = (ImageView)convertView.findViewById(R.id.item_myelong_support_bank_iv_icon);
            holder.textView = (TextView)convertView.findViewById(R.id.item_myelong_support_bank_iv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String bankname = mBankCardList.get(position).name;
        holder.textView.setText(bankname);
        // Shows payment_bank_default for an empty URL, during loading and on failure.
        // resetViewBeforeLoading clears a recycled row's old icon first, and images are cached in
        // memory and on disk.
        try {
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(
                            mContext.getResources().getDrawable(R.drawable.payment_bank_default))
                    .resetViewBeforeLoading(true)
                    .showImageOnLoading(
                            mContext.getResources().getDrawable(R.drawable.payment_bank_default))
                    .showImageOnFail(
                            mContext.getResources().getDrawable(R.drawable.payment_bank_default))
                    .cacheOnDisk(true).cacheInMemory(true).build();

            ImageLoader.getInstance().displayImage(mBankCardList.get(position).imgUrl, holder.imageView, defaultOptions);
        }catch (Exception e){
            holder.imageView.setImageResource(R.drawable.payment_bank_default);
        }
        return convertView;
    }

    /**
     * @ClassName: ViewHolder
     * @Description: 持有列表项中子view，以便复用子view,减少inflate次数和findviewById次数
     */
    public class ViewHolder{
        public ImageView imageView;
        public TextView textView;
    }
}
