/*
 * Turns a list of FindHotelInfo topic favourites into list rows with a title, description, image
 * and a delete icon. The icon is visible only in edit mode, and a tap on it is reported to the
 * callback. setFavDataList copies entries into the adapter's own list, and deleteData removes them
 * by findId.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.FindHotelInfo;
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyElongFavouriteTopicAdapter extends BaseAdapter {
    /**
     * Gets the tapped entry; removing it from the rows is left to deleteData.
     */
    private ItemClickCallBack callBack;
    private ImageLoader imageLoader;
    private boolean isShowImage;
    private DisplayImageOptions options;
    private boolean m_isEditMode;
    private Context mContext;
    private List<FindHotelInfo> favDataList;

    public interface ItemClickCallBack {
        public void onDeleteFav(FindHotelInfo hotelInfo);
    }

    public MyElongFavouriteTopicAdapter(Context context,
            boolean isShowImage, ItemClickCallBack hotelFavCallBack) {
        this.imageLoader = ImageLoader
                .getInstance();
        // Replaced by the constructor argument at the end of the constructor.
        this.isShowImage = true;
        this.m_isEditMode = false;
        mContext = context;
        this.callBack = hotelFavCallBack;
        if (favDataList == null) {
            favDataList = new ArrayList<>();
        }
        // The placeholder covers both the loading phase and the null URL passed for entries with
        // no image.
        this.options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(
                        mContext.getResources().getDrawable(
                                R.drawable.no_hotelpic))
                .showImageOnLoading(
                        mContext.getResources().getDrawable(
                                R.drawable.no_hotelpic)).cacheInMemory(true)
                .cacheOnDisk(true).build();
        this.isShowImage = isShowImage;
    }

    public void setEditMode(boolean isEditMode) {
        m_isEditMode = isEditMode;
        notifyDataSetChanged();
    }

    /**
     * A null list clears the adapter. No notification is sent, so the rows refresh only on a later
     * notifyDataSetChanged.
     */
    public void setFavDataList(List<FindHotelInfo> favList) {
        List<FindHotelInfo> data = favList == null ? new ArrayList<FindHotelInfo>()
                : favList;
        favDataList.clear();
        favDataList.addAll(data);
    }
    /**
     * Removes every entry whose findId equals the argument, which must not be null because equals
     * is called on it.
     */
    public void deleteData(String findId){
        Iterator<FindHotelInfo> iter = favDataList.iterator();
        while (iter.hasNext()) {
            FindHotelInfo fav = iter.next();
            if (findId.equals(fav.findId)) {
                iter.remove();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return favDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return favDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Row view that also holds its child references. Views are reused between entries, so
     * setDataToView rewrites all four children on every bind.
     */
    final class HotelFavHolder extends LinearLayout {

        public ImageView deleteIv;
        public ImageView hotelIconIv;
        public TextView hotelNameTv;
        public TextView descriptionTv;

        public HotelFavHolder(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(
                    R.layout.item_favorites_topic, this);
            initView();
        }

        private void initView() {
            deleteIv = (ImageView) findViewById(R.id.hotel_favorites_delete);
            hotelIconIv = (ImageView) findViewById(R.id.find_listitem_image);
            hotelNameTv = (TextView) findViewById(R.id.find_listitem_title);
            descriptionTv = (TextView) findViewById(R.id.find_listitem_description);
        }

        public void setDataToView(final FindHotelInfo hotelFav, int position) {
            hotelNameTv.setText(hotelFav.title);
            descriptionTv.setText(hotelFav.description);
            if (!StringUtils.isEmpty(hotelFav.imgUrl) && isShowImage) {
                imageLoader.displayImage(hotelFav.imgUrl, hotelIconIv,
                        options);
            } else {
                // A null URL clears any image left from a reused row and shows the placeholder.
                imageLoader.displayImage(null, hotelIconIv, options);
            }
            deleteIv.setVisibility(m_isEditMode ? View.VISIBLE : View.GONE);
            // The listener is replaced on each bind so it reports the entry currently shown.
            deleteIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callBack.onDeleteFav(hotelFav);
                }
            });
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FindHotelInfo hotelFav = favDataList
                .get(position);
        if (hotelFav == null) {
            return null;
        }
        // Only a HotelFavHolder is reused; anything else is replaced, which keeps the cast below
        // valid.
        if (convertView == null || !(convertView instanceof HotelFavHolder)) {
            convertView = new HotelFavHolder(mContext);
        }

        ((HotelFavHolder) convertView).setDataToView(hotelFav, position);
        return convertView;
    }
}
