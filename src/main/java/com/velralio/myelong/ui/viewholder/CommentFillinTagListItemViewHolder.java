/*
 * Shows a titled group of selectable review tags laid out by a CustomSuitableLinearLayout. setData
 * stores the title, the tag list and a width, then rebuilds every tag view. Each tag is styled by
 * its isSelected flag, and a tap reports the tag's index to the OnItemClickListener. Width
 * measurements from the tag container are forwarded to the SubViewWidthCallback.
 */
package com.velralio.myelong.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.CustomSuitableLinearLayout;

import java.util.ArrayList;

/**
 * 点评填写标签列表项viewHolder
 */
public class CommentFillinTagListItemViewHolder extends LinearLayout {

    //标题
    TextView comment_fillin_tag_list_item_title;
    // tag列表
    CustomSuitableLinearLayout comment_fillin_tag_list_item_tag_list;

    // tag数据
    private ArrayList<CommentTagItemDataBingEntity> mList = new ArrayList<>();

    // 绘制得到的宽度
    private int mMeasureWidth;
    // 标题
    private String title;
    // 点击监听
    OnItemClickListener mListerner;
    // 子View宽度监听
    SubViewWidthCallback mSubViewWidthCallback;

    interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public CommentFillinTagListItemViewHolder(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_comment_fillin_tag_list_item, this);
        initView();
    }

    /**
     * The container's width callback reads mSubViewWidthCallback at call time, so
     * setmSubViewWidthCallback may be called before or after this.
     */
    private void initView() {
        comment_fillin_tag_list_item_title = (TextView) findViewById(R.id.comment_fillin_tag_list_item_title);
        comment_fillin_tag_list_item_tag_list = (CustomSuitableLinearLayout) findViewById(R.id.comment_fillin_tag_list_item_tag_list);
        comment_fillin_tag_list_item_tag_list.setmSuitableLinearLayoutWidthCallback(new CustomSuitableLinearLayout.SuitableLinearLayoutWidthCallback() {
            @Override
            public void onMeasureWidth(int Width) {
                if (mSubViewWidthCallback != null) {
                    mSubViewWidthCallback.onMeasureWidth(Width);
                }
            }
        });
    }

    /**
     * The list is stored as given, not copied, so getData returns that same list; changes to its
     * entries show only after the next setData call.
     */
    public void setData(String title, ArrayList<CommentTagItemDataBingEntity> mList, int mMeasureWidth) {
        this.title = title;
        this.mList = mList;
        this.mMeasureWidth = mMeasureWidth;
        notifyView();
    }

    public ArrayList<CommentTagItemDataBingEntity> getData() {
        return this.mList;
    }

    /**
     * Clears and rebuilds all tag views on each call. A null list still updates the title and
     * leaves the container empty. The width is passed to the container before notifyLayout, which
     * runs once after all tags are added.
     */
    private void notifyView() {
        comment_fillin_tag_list_item_title.setText(title == null ? "" : title);
        comment_fillin_tag_list_item_tag_list.removeAllViews();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                CommentTagItemDataBingEntity entity = mList.get(i);
                // Inflated with a null parent because addSubView attaches it afterwards.
                View v = LayoutInflater.from(getContext()).inflate(
                        R.layout.layout_comment_fillin_tag_list_item_tag, null);
                setTagViewData(entity, v);
                comment_fillin_tag_list_item_tag_list.addSubView(v);

                comment_fillin_tag_list_item_tag_list.setCurMeasureWidth(mMeasureWidth);

                // 处理点击事件
                final int position = i;
                // position is a final copy of the loop index, so each listener reports its own
                // tag; for example, the third tag reports 2.
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListerner != null) {
                            mListerner.onItemClick(v, position);
                        }
                    }
                });
            }
            comment_fillin_tag_list_item_tag_list.notifyLayout();
        }
    }

    /**
     * Selected tags get bg_comment_tag_blue and unselected ones bg_comment_tag_gray, each with its
     * own text colour; a null text shows as empty.
     */
    public void setTagViewData(CommentTagItemDataBingEntity entity, View v) {
        // title
        TextView tv = (TextView) v.findViewById(R.id.comment_fillin_tag_list_item_tag_title);
        tv.setText(entity.text == null ? "" : entity.text);
        // isSelected
        if (entity.isSelected) {
            tv.setTextColor(Color.parseColor("#4499ff"));
            tv.setBackgroundResource(R.drawable.bg_comment_tag_blue);
        } else {
            tv.setTextColor(Color.parseColor("#888888"));
            tv.setBackgroundResource(R.drawable.bg_comment_tag_gray);
        }
    }

    public void setOnItemClickListener(OnItemClickListener mListerner) {
        this.mListerner = mListerner;
    }

    /**
     * Plain holder for one tag's label and selection flag; this view never changes isSelected
     * itself on tap.
     */
    public static class CommentTagItemDataBingEntity {
        public String text;
        public boolean isSelected;
    }

    public interface SubViewWidthCallback {
        void onMeasureWidth(int width);
    }

    public SubViewWidthCallback getmSubViewWidthCallback() {
        return mSubViewWidthCallback;
    }

    public void setmSubViewWidthCallback(SubViewWidthCallback mSubViewWidthCallback) {
        this.mSubViewWidthCallback = mSubViewWidthCallback;
    }
}
