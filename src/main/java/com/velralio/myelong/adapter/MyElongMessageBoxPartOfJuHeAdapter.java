/*
 * Shows an aggregated message list in which each message's templateId picks one of five row view
 * classes, each bound through attachDataToView and given this adapter. Rows are recycled only when
 * the old view is already the needed class. Taps and long presses both call back into the owning
 * activity. A tap opens the message and records it as the activity's selectMessage. A long press
 * asks for confirmation, then removes the row locally and asks the activity to delete it by card
 * number and msgId. handlePublishTime turns a publish time into a short label relative to the
 * adapter's creation time.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velralio.myelong.activity.MyElongMessageBoxPartOfJuHeActivity;
import com.velralio.myelong.base.DialogUtils;
import com.velralio.myelong.entity.response.GetMessageBoxResp;
import com.velralio.myelong.entity.response.GetMessageBoxResp.Message;
import com.velralio.myelong.ui.viewholder.MessageBoxAssetsViewHolder;
import com.velralio.myelong.ui.viewholder.MessageBoxChattingViewHolder;
import com.velralio.myelong.ui.viewholder.MessageBoxLittleImageViewHolder;
import com.velralio.myelong.ui.viewholder.MessageBoxPromotionViewHolder;
import com.velralio.myelong.ui.viewholder.MessageBoxPublicViewHolder;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聚合消息列表Adapter
 */
public class MyElongMessageBoxPartOfJuHeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Captured once at construction, so handlePublishTime measures every publish time against this
     * moment and labels do not shift past midnight until a new adapter is created.
     */
    private Date nowDate = new Date();

    /**
     * Same object as context, kept with its concrete type so row handlers can call its delete and
     * open methods and set selectMessage.
     */
    private MyElongMessageBoxPartOfJuHeActivity activity;

    public MyElongMessageBoxPartOfJuHeAdapter(MyElongMessageBoxPartOfJuHeActivity activity) {
        this.context = activity;
        this.activity = activity;
    }

    /**
     * Public and shared with callers; getCount, getView and the delete handler all index this list
     * directly.
     */
    public List<Message> messageList = new ArrayList<GetMessageBoxResp.Message>();

    /**
     * Null or empty input becomes an empty list, so addAll adds nothing. With isRefresh false the
     * current rows are cleared first, so an empty page empties the list; with isRefresh true the
     * new rows are appended.
     */
    public void addData(List<Message> messageList, boolean isRefresh) {
        if (messageList == null || messageList.size() == 0) {
            messageList = new ArrayList<Message>();
        }
        if (!isRefresh) {
            this.messageList.clear();
        }
        this.messageList.addAll(messageList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // templateId "1" gives the assets row, "2" promotion, "3" chatting, "4" little image, and
        // anything else, including null, the public row. A recycled convertView is reused only
        // when it is already the needed class; otherwise a new one replaces it.
        final Message message = messageList.get(position);
        if ("1".equals(message.templateId)) {
            if (convertView == null || !(convertView instanceof MessageBoxAssetsViewHolder)) {
                convertView = new MessageBoxAssetsViewHolder(context, this);
            }
            MessageBoxAssetsViewHolder assetsView = (MessageBoxAssetsViewHolder) convertView;
            assetsView.attachDataToView(message);
        }
        else if ("2".equals(message.templateId)) {
            if (convertView == null || !(convertView instanceof MessageBoxPromotionViewHolder)) {
                convertView = new MessageBoxPromotionViewHolder(context, this);
            }
            MessageBoxPromotionViewHolder promotionViewHolder = (MessageBoxPromotionViewHolder) convertView;
            promotionViewHolder.attachDataToView(message);
        }
        else if ("3".equals(message.templateId)) {
            if (convertView == null || !(convertView instanceof MessageBoxChattingViewHolder)) {
                convertView = new MessageBoxChattingViewHolder(context, this);
            }
            MessageBoxChattingViewHolder chattingViewHolder = (MessageBoxChattingViewHolder) convertView;
            chattingViewHolder.attachDataToView(message);
        }
        else if ("4".equals(message.templateId)) {
            if (convertView == null || !(convertView instanceof MessageBoxLittleImageViewHolder)) {
                convertView = new MessageBoxLittleImageViewHolder(context, this);
            }
            MessageBoxLittleImageViewHolder chattingViewHolder = (MessageBoxLittleImageViewHolder) convertView;
            chattingViewHolder.attachDataToView(message);
        }
        else {
            if (convertView == null || !(convertView instanceof MessageBoxPublicViewHolder)) {
                convertView = new MessageBoxPublicViewHolder(context, this);
            }
            MessageBoxPublicViewHolder publicViewHolder = (MessageBoxPublicViewHolder) convertView;
            publicViewHolder.attachDataToView(message);
        }

        // Both listeners are set again on every bind, so a recycled row acts on the message now at
        // this position.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                DialogUtils.showConfirmDialog(context, "确认删除？", null, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {// 确定
                            // position was captured when the row was bound. The check skips
                            // removal if the list has shrunk since then, for example position 3
                            // after a refresh left 2 rows.
                            if (position >= 0 && position < messageList.size()) {
                                Message message = messageList.remove(position);
                                // The row is removed locally even without a msgId; the activity is
                                // asked to delete only when there is an id to send, together with
                                // the current user's card number.
                                if (!StringUtils.isEmpty(message.msgId)) {
                                    activity.deleteMessageBoxByMsgId(User.getInstance().getCardNo(), message.msgId);
                                }
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                // Returning true consumes the long press, so the ordinary click does not also open
                // the message.
                return true;
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.openMessageURL(message);
                activity.selectMessage = message;
            }
        });
        return convertView;
    }

    /**
     * getDateSpace gives the day gap between the parsed time and nowDate. A gap of 0 gives
     * "HH:mm", 1 gives "昨天" plus "HH:mm" (08:30 the day before becomes "昨天08:30"), and any other
     * value gives "MM-dd". The input must match "yyyy-MM-dd HH:mm:ss".
     */
    public String handlePublishTime(String publishTime) {
        try {
            int status = MyElongUtils.getDateSpace(MyElongUtils.convertString2Date(publishTime,
                    "yyyy-MM-dd HH:mm:ss"), nowDate);
            String time = MyElongUtils.formatDateStringToAnotherPattern(publishTime,
                    "yyyy-MM-dd HH:mm:ss", "HH:mm");
            if (status == 0) {
                publishTime = time;
            }
            else if (status == 1) {
                publishTime = "昨天" + time;
            }
            else {
                publishTime = MyElongUtils.formatDateStringToAnotherPattern(publishTime,
                        "yyyy-MM-dd HH:mm:ss", "MM-dd");
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return publishTime;
    }
}
