/*
 * Feeds a grid of picked feedback images plus, while below the limit, one trailing add-photo cell
 * marked by the CAN_ADD_MORE sentinel. setData rebuilds the list and appends that sentinel, and
 * setItemSize makes every cell a square of the column width. Each cell is itself a
 * FeedBackViewHolder view. It loads its image through ImageLoader and reports delete taps, with
 * the image path, to the registered ItemClickListener.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velralio.android.myelong.R;
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FeedbackImgAdapter extends BaseAdapter {

    /**
     * The sentinel is stored as an ordinary list entry, so getItem can return it, and callers must
     * tell it apart from real paths.
     */
    public static final String CAN_ADD_MORE = "CAN&ADD&MORE";
    private Context mContext;
    private List<String> imgList;
    private int imgAmount = 5;
    private ItemClickListener itemClickListener;

    private int mItemSize;
    private DisplayImageOptions options;

    private AbsListView.LayoutParams mItemLayoutParams;

    public FeedbackImgAdapter(Context context, int maxImgAmount) {
        this.mContext = context;
        this.imgAmount = maxImgAmount;
        // Empty until setData is called, so the grid first shows no cells, not even the add cell.
        imgList = new ArrayList<String>();
        // Empty and failed URIs both show the add-photo drawable, which is how the add cell gets
        // its picture.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(
                        mContext.getResources().getDrawable(
                                R.drawable.hotel_comment_add_photo))
                .showImageOnFail(
                        mContext.getResources().getDrawable(
                                R.drawable.hotel_comment_add_photo)).build();
        mItemLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
    }

    /**
     * 更新数据
     *
     * @param imgs 图片路径列表
     */
    public void setData(List<String> imgs) {
        imgList.clear();
        if (imgs != null) {
            imgList.addAll(imgs);
        }
        // With a limit of 5, three paths give four cells, the last being the add cell. Five paths
        // give five cells and no add cell.
        if (imgList.size() < imgAmount) {
            imgList.add(CAN_ADD_MORE);
        }
        notifyDataSetChanged();
    }

    public void setItemSize(int columnWidth) {
        // An unchanged width returns early to avoid a needless redraw. A new width builds square
        // params, so 200 gives cells of 200 by 200 pixels.
        if (mItemSize == columnWidth) {
            return;
        }

        mItemSize = columnWidth;
        mItemLayoutParams = new AbsListView.LayoutParams(mItemSize, mItemSize);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String imgPath = imgList.get(position);
        if (convertView == null) {
            // The holder is the row view itself rather than a tag, so a recycled convertView is
            // cast back to FeedBackViewHolder below.
            convertView = new FeedBackViewHolder(mContext);
        }

        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) convertView.getLayoutParams();
        // Params are reapplied only when they are missing or their height no longer matches
        // mItemSize, as after a setItemSize call.
        if (lp == null || lp.height != mItemSize) {
            convertView.setLayoutParams(mItemLayoutParams);
        }

        ((FeedBackViewHolder) convertView).setDataToView(imgPath, position);
        return convertView;
    }

    class FeedBackViewHolder extends RelativeLayout {
        public ImageView imgView;
        public View deleteBtn;

        public FeedBackViewHolder(Context context) {
            super(context);
            LayoutInflater.from(mContext).inflate(R.layout.item_img_selector, this);
            initView();
        }

        private void initView() {
            imgView = (ImageView) findViewById(R.id.iv_image);
            deleteBtn = findViewById(R.id.iv_delete);
        }

        public void setDataToView(final String imgPath, final int position) {
            if (!StringUtils.isEmpty(imgPath)) {
                if (CAN_ADD_MORE.equals(imgPath)) {
                    // An empty URI makes ImageLoader fall back to the empty-URI drawable, and the
                    // add cell gets no delete button.
                    ImageLoader.getInstance().displayImage("", imgView, options);
                    deleteBtn.setVisibility(View.GONE);
                } else {
                    // Entries are local file paths, so they are turned into file URIs for
                    // ImageLoader.
                    ImageLoader.getInstance().displayImage("file://" + imgPath, imgView, options);
                    deleteBtn.setVisibility(View.VISIBLE);
                }
            }
            // The listener is replaced at each bind, so it reports the path shown now. An empty
            // path leaves the image as it was but still gets a listener.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.deleteItem(imgPath);
                    }
                }
            });
        }
    }

    public interface ItemClickListener {
        void deleteItem(String imgUrl);
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }
}
