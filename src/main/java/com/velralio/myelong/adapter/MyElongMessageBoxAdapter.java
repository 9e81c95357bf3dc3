/*
 * Shows user push messages in a list and sends row taps or delete taps to a listener supplied by
 * the caller. The owner switches modes through setEditType and replaces or trims rows through
 * setData and the deleteData overloads; each change calls notifyDataSetChanged so getView rebinds
 * the rows. The first getView measures how far rows must shift to reveal the delete icon and
 * stores that in moveLength for every later row. Marking a row read changes the message object
 * that setData received, so other holders of that object see the new status.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.UserPushMessage;
import com.velralio.myelong.utils.MyElongUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list with two modes. currentType 1 shifts every row to expose the delete icon, and taps
 * go only to that icon. Any other value shows plain rows, and a tap opens the message and
 * marks it read.
 */
public class MyElongMessageBoxAdapter extends BaseAdapter {

    /**
     * Created once in the constructor and refilled in place, so it is never null.
     */
    private List<UserPushMessage> messageList;

    private Context mContext;

    private MessageBoxClickListner listener;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    // 0: browsing, 1: editing (delete icons shown)
    private int currentType = 0;
    
    /**
     * Parses push times written to the second and shows them as month-day and hour-minute, with
     * two spaces between them.
     */
    private static final String DATE_SOURCE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static final String DATE_END_PATTERN = "MM-dd  HH:mm";

    /**
     * Zero means the distance has not been measured yet; getView sets it once and then keeps it.
     */
    private int moveLength = 0;

    /**
     * resetViewBeforeLoading clears a recycled row's old picture, and the placeholder covers both
     * an empty URL and a load still in progress.
     */
    private DisplayImageOptions activityOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .showImageForEmptyUri(R.drawable.myelong_message_activity_icon)
            .showImageOnLoading(R.drawable.myelong_message_activity_icon)
            .cacheInMemory(true).build();

    /**
     * Same as activityOptions, but with the service icon as the placeholder.
     */
    private DisplayImageOptions serviceOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .showImageForEmptyUri(R.drawable.myelong_message_service_icon)
            .showImageOnLoading(R.drawable.myelong_message_service_icon)
            .cacheInMemory(true).build();

    public MyElongMessageBoxAdapter(Context mContext, int currentType,
            MessageBoxClickListner listener) {
        this.mContext = mContext;
        this.messageList = new ArrayList<UserPushMessage>();
        this.currentType = currentType;
        this.listener = listener;
    }

    /**
     * Setting the current type again does nothing, which avoids a needless redraw.
     */
    public void setEditType(int type) {
        if (currentType != type) {
            currentType = type;
            notifyDataSetChanged();
        }
    }

    /**
     * A null list counts as empty, so passing null clears every row.
     */
    public void setData(List<UserPushMessage> data) {
        if (data == null) {
            data = new ArrayList<UserPushMessage>();
        }
        messageList.clear();
        messageList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * An index at or past the size is ignored; a negative index throws.
     */
    public void deleteData(int index) {
        if (index < messageList.size()) {
            messageList.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * Removal matches by equals, and the contains check means a redraw happens only when something
     * was actually removed.
     */
    public void deleteData(UserPushMessage message) {
        if (message != null && messageList.contains(message)) {
            messageList.remove(message);
            notifyDataSetChanged();
        }
    }

    /**
     * Status 1 hides the unread dot the next time the row is bound.
     */
    public void setMessageAlreadyReadState(int index) {
        if (getCount() > 0 && index < getCount()) {
            messageList.get(index).status = 1;
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageBoxViewHolder holder;
        // Child views are looked up once per inflated row and cached in the tag for reuse.
        if (convertView == null) {
            holder = new MessageBoxViewHolder();
            convertView = View.inflate(mContext,
                    R.layout.layout_myelong_message_box_item, null);
            holder.item = (RelativeLayout) convertView
                    .findViewById(R.id.rl_myelong_message_box_item);
            holder.deleteIcon = (ImageView) convertView
                    .findViewById(R.id.iv_myelong_message_box_item_delete);
            holder.messageIcon = (ImageView) convertView
                    .findViewById(R.id.iv_myelong_message_box_item_icon);
            holder.notReadIcon = (ImageView) convertView
                    .findViewById(R.id.iv_myelong_message_box_item_not_read_icon);
            holder.titleTv = (TextView) convertView
                    .findViewById(R.id.tv_myelong_message_box_item_title);
            holder.timeTv = (TextView) convertView
                    .findViewById(R.id.tv_myelong_message_box_item_time);
            holder.descTv = (TextView) convertView
                    .findViewById(R.id.tv_myelong_message_box_item_desc);
            holder.spLine = convertView.findViewById(R.id.myelong_message_box_sp);
            convertView.setTag(holder);
        } else {
            holder = (MessageBoxViewHolder) convertView.getTag();
        }
        final UserPushMessage message = messageList.get(position);
        // The icon's width minus its right padding gives the shift; before layout the width is 0,
        // so 34dp is used instead. Example: a 120px icon with 18px right padding gives 102.
        if (moveLength <= 0) {
            int length = holder.deleteIcon.getWidth()
                    - holder.deleteIcon.getPaddingRight();
            if (length > 0) {
                moveLength = length;
            } else {
                moveLength = MyElongUtils.dip2px(mContext, 34.0F);
            }
        }
        if (currentType == 1) {
            // A negative x scroll slides the row content right by moveLength, uncovering the
            // delete icon; the else branch scrolls back to 0, because recycled rows keep their
            // scroll.
            holder.item.scrollTo(-moveLength, 0);
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onDeleteMessage(message, position);
                }
            });
            // Clearing the row listener means taps in edit mode reach only the delete icon.
            holder.item.setOnClickListener(null);
        } else {
            holder.item.scrollTo(0, 0);
            // A recycled row may still hold the delete handler from edit mode, so it is removed
            // here.
            holder.deleteIcon.setOnClickListener(null);
            holder.item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener runs first, so it still sees status 0 and sends the read
                    // report; then the row is marked read and its dot goes.
                    listener.onClickItem(message);
                    setMessageAlreadyReadState(position);
                }
            });
        }
        // Type 0 gets the service placeholder, while type 1 and any other value get the activity
        // placeholder.
        if (message.msgType == 0) {
            imageLoader.displayImage(message.imgUrl, holder.messageIcon,
                    serviceOptions);
        } else if (message.msgType == 1) {
            imageLoader.displayImage(message.imgUrl, holder.messageIcon,
                    activityOptions);
        } else {
            imageLoader.displayImage(message.imgUrl, holder.messageIcon,
                    activityOptions);
        }
        if (message.status == 0) {
            holder.notReadIcon.setVisibility(View.VISIBLE);
        } else {
            holder.notReadIcon.setVisibility(View.GONE);
        }
        holder.titleTv.setText(message.title);
        // An empty time gets blank text so that a recycled row does not show an earlier message's
        // time.
        if (!MyElongUtils.isEmptyString(message.messagePushTime)) {
            holder.timeTv.setText(MyElongUtils.formatDateStringToAnotherPattern(
                    message.messagePushTime, DATE_SOURCE_PATTERN, DATE_END_PATTERN));
        } else {
            holder.timeTv.setText("");
        }
        holder.descTv.setText(message.content);
        holder.descTv.setVisibility(MyElongUtils.isEmptyString(message.content) ? View.GONE
                : View.VISIBLE);
        // The last row hides its separator with INVISIBLE, which keeps the row height the same as
        // the others.
        if (position + 1 == getCount()) {
            holder.spLine.setVisibility(View.INVISIBLE);
        } else {
            holder.spLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches one row's child views; it is stored as the row view's tag.
     */
    class MessageBoxViewHolder {
        RelativeLayout item;

        ImageView deleteIcon;

        ImageView messageIcon;

        ImageView notReadIcon;

        TextView titleTv;

        TextView timeTv;

        TextView descTv;

        View spLine;
    }

    /**
     * Receives taps from getView; onDeleteMessage gets the position the row had when it was bound.
     */
    public interface MessageBoxClickListner {
        public void onDeleteMessage(UserPushMessage message, int position);

        public void onClickItem(UserPushMessage message);
    }
}
