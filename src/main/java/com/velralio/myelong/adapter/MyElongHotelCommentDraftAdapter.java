/*
 * Lists saved hotel review drafts by hotel name and, in edit mode, shows a delete icon on each
 * row. Tapping the icon opens a confirm dialog. On the positive button the draft is removed from
 * the draft store by its order id, then from this adapter's list, and the list is redrawn; when
 * nothing is left, the listener's showEmptyDraft is called. setEditMode switches the icon for all
 * rows at once by redrawing them. The list passed in is the one changed, so the caller's list
 * loses deleted entries too.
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
import com.velralio.myelong.entity.HotelCommentDraftEntity;
import com.velralio.myelong.utils.HotelCommentDraftUtils;

import java.util.List;

public class MyElongHotelCommentDraftAdapter extends BaseAdapter {

    private final static String TAG = MyElongHotelCommentDraftAdapter.class.getSimpleName();

    private Context context;

    private boolean m_isEditMode = false;

    private List<HotelCommentDraftEntity> commentHotelInfos;

    private showEmptyCallBackListener emptyCallBackListener;

    /**
     * 删除点评草稿或没草稿时的回调
     */
    public interface showEmptyCallBackListener {
        void showEmptyDraft();
    }

    public MyElongHotelCommentDraftAdapter(Context context, List<HotelCommentDraftEntity> hotelComments, boolean isEditMode, showEmptyCallBackListener emptyCallBackListener) {
        commentHotelInfos = hotelComments;
        this.context = context;
        this.m_isEditMode = isEditMode;
        this.emptyCallBackListener = emptyCallBackListener;
    }

    @Override
    public int getCount() {
        // The list must be non-null here, since getCount calls size on it directly.
        return commentHotelInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return commentHotelInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        TextView hotelName;
        ImageView deleteIcon;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // With a null or empty list, the recycled view is handed back without any binding.
        if ((commentHotelInfos == null) || (commentHotelInfos.size() < 1)) {
            return view;
        }
        if (view == null) {
            view = View.inflate(context, R.layout.hotel_comment_draft_item, null);
            viewHolder = new ViewHolder();
            viewHolder.hotelName = ((TextView) view.findViewById(R.id.hotelcomment_listitem_hotelname));
            viewHolder.deleteIcon = ((ImageView) view.findViewById(R.id.hotel_comment_draft_delete));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        setDataAndEvent(position, view, viewHolder);
        return view;
    }

    private void setDataAndEvent(int position, View view, ViewHolder viewHolder) {
        final HotelCommentDraftEntity hotelInfo = commentHotelInfos.get(position);
        if (hotelInfo != null) {
            viewHolder.hotelName.setText(hotelInfo.getHotelName());
            // Visibility is set on every bind because rows are recycled; otherwise a row last
            // bound in edit mode would keep its icon after edit mode is turned off.
            viewHolder.deleteIcon.setVisibility(m_isEditMode ? View.VISIBLE : View.GONE);
            // The listener is attached only in edit mode. When edit mode is off, the icon is GONE,
            // so a listener left over from a recycled row cannot be tapped.
            if (m_isEditMode) {
                viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showConfirmDialog(context, null, context.getString(R.string.delete_warning), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    // The draft store entry is removed first, keyed by the
                                    // comment's OrderId, then the in-memory row, so both have
                                    // dropped the entry before the redraw.
                                    HotelCommentDraftUtils.getInstance(context).remove(hotelInfo.getHotelComment().OrderId);
                                    // Removal is by object, not by position, so it still hits the
                                    // right entry even if rows shifted between binding and the
                                    // click.
                                    commentHotelInfos.remove(hotelInfo);
                                    notifyDataSetChanged();
                                    // The empty callback fires only after the last draft is
                                    // deleted here. The listener is called without a null check,
                                    // so the constructor must be given one.
                                    if (commentHotelInfos.size() < 1) {
                                        emptyCallBackListener.showEmptyDraft();
                                    }
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    public void setEditMode(boolean isEditMode) {
        this.m_isEditMode = isEditMode;
        // Redrawing rebinds every visible row, which shows or hides the delete icons and attaches
        // or skips their listeners.
        notifyDataSetChanged();
    }

}
