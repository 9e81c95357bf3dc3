/*
 * Backs a bank card list with one row per saved card history, showing bank name and icon, masked
 * card number, holder, card type and a status label. getView inflates or recycles a row, caches
 * its child views in a ViewHolder, then hands off to bindData2PositionItem, which fills the row
 * from the card's history info and attribute. The list is cut to four rows until isClickedMore is
 * set, and the edit-mode flag decides whether each row's delete icon shows. A delete asks for
 * confirmation first, then passes the card and its history id to OnDeleteBankListener.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.BankCardTypeInfo;
import com.velralio.myelong.entity.response.BankCardHisInfoV2;
import com.velralio.myelong.entity.response.BankCardHistoryV2;
import com.velralio.myelong.entity.response.PaymentProductAttributeV2;
import com.velralio.myelong.utils.BankCardUtil;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyElongBankCardAdapter extends BaseAdapter {

    private Context mContext;

    private boolean m_isEditMode;

    /**
     * Replaced outright by the constructor argument, so the empty list only stands until
     * construction finishes.
     */
    private List<BankCardHistoryV2> listData = new ArrayList<BankCardHistoryV2>();
    
    /**
     * Bank type entries used to look up icon URLs; stays null until setBankCardInfo is called.
     */
    private List<BankCardTypeInfo> bankCardInfo;

    private OnDeleteBankListener deleteBankListener;

    /**
     * Read only by getCount; changing it does not refresh the list by itself.
     */
    public boolean isClickedMore;//是否已经点击了显示全部银行卡

    public MyElongBankCardAdapter(Context context, List<BankCardHistoryV2> list,
            boolean isEditMode, OnDeleteBankListener deleteBankListener) {
        super();
        mContext = context;
        this.listData = list;
        m_isEditMode = isEditMode;
        this.deleteBankListener = deleteBankListener;
    }

    /**
     * Called only after the user confirms deletion in the dialog, with the row's card and its
     * cardHistoryId.
     */
    public interface OnDeleteBankListener{

		void confirmDeleteBankCard(BankCardHistoryV2 cardInfo,
				long bankCardHisInfoId);

    }

    @Override
	public int getCount() {
		// Collapsed lists show at most four rows: with seven cards getCount returns 4 until
		// isClickedMore is true, then 7; with three cards it returns 3 either way.
		int count = 4;
		if(isClickedMore){
			count = listData.size();
		}else{
			if(listData.size()<=4){
				count = listData.size();
			}
		}
		return count;
	}

	@Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (listData == null || listData.size() < 1) {

            return convertView;
        }
        ViewHolder holder = null;
        // A row is inflated and its child views looked up once; recycled rows reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_myelong_bankcard_list, null);
            holder = new ViewHolder();
            holder.deleteIcon = (ImageView) convertView
                    .findViewById(R.id.item_myelong_bankcard_list_remove);
            holder.bankIcon = (ImageView) convertView
                    .findViewById(R.id.item_myelong_bankcard_list_bankicon);
            holder.bankName = (TextView) convertView
                    .findViewById(R.id.item_myelong_bankcard_list_tv_bankname);
            holder.cardNumber = (TextView) convertView
                    .findViewById(R.id.item_myelong_bankcard_list_tv_cardnumber);
            holder.holderName = (TextView) convertView
                    .findViewById(R.id.item_myelong_bankcard_list_tv_holdername);
            holder.cardType = (TextView) convertView
                    .findViewById(R.id.item_myelong_bankcard_list_tv_cardtype);
            holder.ivArrow = (TextView) convertView
                    .findViewById(R.id.item_myelong_bankcard_list_tv_rightarrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindData2PositionItem(position, holder);
        return convertView;
    }

    /**
     * Shared across rows but reset at the start of every bind, so it only carries the current
     * row's number within that call.
     */
    private String cardNumberInfo;

    
	private void bindData2PositionItem(int position, final ViewHolder holder) {
        final BankCardHistoryV2 cardInfo = listData.get(position);
        if (cardInfo == null) {
            return;
        }
        final BankCardHisInfoV2 bankCardHisInfo = cardInfo.bankCardHisInfo;
        PaymentProductAttributeV2 attribute = cardInfo.attribute;
        cardNumberInfo = "";
        if (bankCardHisInfo != null){
        	// Concatenation turns the category id into the string key that bankIdNameMap and
        	// getCurrentBankByID expect.
        	String bankTypeId = ""+bankCardHisInfo.cardCategoryId;
        	cardNumberInfo = bankCardHisInfo.bankCardNo;
        	if(!StringUtils.isEmpty(bankTypeId)
        			&&BankCardUtil.bankIdNameMap.containsKey(bankTypeId)){
        	// Cards with isOutCard equal to 1 prefer their own bank text when it is present;
        	// otherwise the name comes from the map.
        	if(bankCardHisInfo.isOutCard==1
        			&&!StringUtils.isEmpty(bankCardHisInfo.bank)){
        		holder.bankName.setText(bankCardHisInfo.bank);
        	}else{
        		holder.bankName.setText(BankCardUtil.bankIdNameMap.get(bankTypeId));
        	}
            BankCardTypeInfo currentBankByID = MyElongUtils.getCurrentBankByID(bankTypeId, bankCardInfo);
            if(currentBankByID!=null){
            	// resetViewBeforeLoading clears a recycled row's previous icon so it does not
            	// flash before the new one arrives.
            	DisplayImageOptions options = new DisplayImageOptions.Builder() 
                .showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.payment_bank_default)) 
                .resetViewBeforeLoading(true)
                .showImageOnLoading(mContext.getResources().getDrawable(R.drawable.payment_bank_default))
                .showImageOnFail(mContext.getResources().getDrawable(R.drawable.payment_bank_default))
                .cacheOnDisk(true) 
                .cacheInMemory(true)
                .build();
            	ImageLoader.getInstance().displayImage(currentBankByID.imgUrl, holder.bankIcon, options);
            }else{
            	// Cancelling matters because rows are recycled: a load still pending for this
            	// ImageView could otherwise finish later and overwrite the default icon.
            	ImageLoader.getInstance().cancelDisplayTask(holder.bankIcon);
            	holder.bankIcon.setImageResource(R.drawable.payment_bank_default);
            }
        	}else{
        		holder.bankName.setText("");
        		ImageLoader.getInstance().cancelDisplayTask(holder.bankIcon);
        		holder.bankIcon.setImageDrawable(null);
        		holder.bankIcon.setBackgroundResource(R.drawable.payment_bank_default);
        	}
        	if(!StringUtils.isEmpty(cardNumberInfo)){
        		// The stored number goes through decodingAndDecrypt first, and only the result of
        		// showMarkStr is put on screen.
        		holder.cardNumber.setText(BankCardUtil.showMarkStr(BankCardUtil.decodingAndDecrypt(cardNumberInfo)));
        	}else{
        		holder.cardNumber.setText("");
        	}
            holder.holderName.setText(bankCardHisInfo.bankCardHolder);
            // bankCardType must not be null, since a switch on a null String throws
            // NullPointerException. "0" and "1" both read as credit card and "2" as debit card.
            // Any other value clears the text.
            switch (bankCardHisInfo.bankCardType) {
            case "0":
            case "1":
                holder.cardType.setText("信用卡");
                break;
            case "2":
                holder.cardType.setText("储蓄卡");
                break;
            default:
                holder.cardType.setText("");
                break;
            }
            // A validResult of 2 shows "expired" and 1 shows "verified"; any other value clears
            // the label.
            if (bankCardHisInfo.validResult==2){
                holder.ivArrow.setText("已过期");
            }else if (bankCardHisInfo.validResult==1){
            	holder.ivArrow.setText("已认证");
			} else {
                holder.ivArrow.setText("");
            }
        }

        // Set on every bind so recycled rows pick up the current edit mode.
        holder.deleteIcon.setVisibility(m_isEditMode ? View.VISIBLE : View.GONE);

        if (m_isEditMode) {
            // The click captures this position's cardInfo and bankCardHisInfo, so a later delete
            // acts on the card that was bound, not on whatever the row shows next.
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    DialogUtils.showConfirmDialog(mContext, null, mContext.getString(R.string.delete_warning),
                            new DialogInterface.OnClickListener() {

								@Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button triggers the delete; dismissing or
                                    // the negative button does nothing.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        if (deleteBankListener != null&&bankCardHisInfo != null) {
                                            if (cardInfo != null) {
												deleteBankListener.confirmDeleteBankCard(cardInfo,bankCardHisInfo.cardHistoryId);
                                            }
                                        }
                                    }
                                }
                            });

                }
            });
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row so delete icons appear or vanish at once.
     */
    public void setEditMode(boolean m_isEditMode) {
        this.m_isEditMode = m_isEditMode;
        notifyDataSetChanged();
    }
    
    public void setBankCardInfo(List<BankCardTypeInfo> bankCardInfo){
    	this.bankCardInfo = bankCardInfo;
    }

    /**
     * Holds one row's child views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        ImageView deleteIcon;
        ImageView bankIcon;
        TextView bankName;
        TextView cardNumber;
        TextView holderName;
        TextView cardType;
        TextView ivArrow;
    }

}
