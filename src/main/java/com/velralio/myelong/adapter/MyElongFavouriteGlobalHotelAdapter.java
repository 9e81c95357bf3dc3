/*
 * Turns a list of IHotelInfo4List favourites into list rows, each row being a HotelFavHolder that
 * inflates its own layout and keeps references to its child views. setFavDataList copies entries
 * into the adapter's own list and deleteData removes them. setEditMode shows the delete icon on
 * every row, and a tap on it goes to the callback. Rows are grouped by region: a row binds by
 * reading the entry before it, so entries with the same region share one header. A lowest-price
 * text of "0" switches a row to the greyed sold-out style.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.response.IHotelInfo4List;
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyElongFavouriteGlobalHotelAdapter extends BaseAdapter {
    /**
     * Receives the entry of the row whose delete icon was tapped; the adapter itself does not
     * remove anything, so the callback is expected to call deleteData.
     */
    private ItemClickCallBack callBack;
    private ImageLoader imageLoader;
    private boolean isShowImage;
    private DisplayImageOptions options;
    private boolean m_isEditMode;
    private Context mContext;
    /**
     * Owned by the adapter and never replaced after construction; setFavDataList copies into it,
     * so later changes to the caller's list do not reach the rows.
     */
    private List<IHotelInfo4List> favDataList;

    public interface ItemClickCallBack {
        public void onDeleteFav(IHotelInfo4List hotelInfo);
    }

    public MyElongFavouriteGlobalHotelAdapter(Context context,
            boolean isShowImage, ItemClickCallBack hotelFavCallBack) {
        this.imageLoader = com.nostra13.universalimageloader.core.ImageLoader
                .getInstance();
        // Overwritten with the constructor argument at the end, so the argument decides whether
        // images load.
        this.isShowImage = true;
        this.m_isEditMode = false;
        mContext = context;
        this.callBack = hotelFavCallBack;
        if (favDataList == null) {
            favDataList = new ArrayList<>();
        }
        // The placeholder is shown while loading and also when displayImage gets a null URL, which
        // is how rows without a picture are filled.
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
     * A null list clears the adapter. Observers are not notified here, so the rows redraw only
     * after a later notifyDataSetChanged, such as the one setEditMode or deleteData sends.
     */
    public void setFavDataList(List<IHotelInfo4List> favList) {
        List<IHotelInfo4List> data = favList == null ? new ArrayList<IHotelInfo4List>()
                : favList;
        favDataList.clear();
        favDataList.addAll(data);
    }
    /**
     * Removes every entry whose hotelId, turned into text, equals the argument; for example "1024"
     * matches a numeric hotelId of 1024. The argument must not be null, since equals is called on
     * it.
     */
    public void deleteData(String hotelId){
        Iterator<IHotelInfo4List> iter = favDataList.iterator();
        while (iter.hasNext()) {
            IHotelInfo4List fav = iter.next();
            if (hotelId.equals(""+fav.hotelId)) {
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
     * Serves as the row view and its own holder; getView reuses it only when the recycled view is
     * of this type, so every bind must reset every view it may have changed before.
     */
    final class HotelFavHolder extends LinearLayout {

        public ImageView deleteIv;
        public View dividerView;
        public ImageView hotelIconIv;
        public TextView hotelNameTv;
        public TextView cityNameTv;
        public TextView scoreTv;
        public TextView orginalPriceTv;
        public TextView priceTv;
        public TextView priceSymbleTv;
        public TextView starTv;
        public TextView addressTv;
        public View fullLayout;

        public HotelFavHolder(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(
                    R.layout.item_favorites_globalhotel, this);
            initView();
        }

        private void initView() {
            deleteIv = (ImageView) findViewById(R.id.hotel_favorites_delete);
            hotelIconIv = (ImageView) findViewById(R.id.favorite_globalhotel_iv_image);
            hotelNameTv = (TextView) findViewById(R.id.favorite_globalhotel_listitem_name);
            cityNameTv = (TextView) findViewById(R.id.tv_city_hotel_favo);
            scoreTv = (TextView) findViewById(R.id.global_hotel_score);
            orginalPriceTv = (TextView) findViewById(R.id.global_hotel_orginal_price);
            priceTv = (TextView) findViewById(R.id.global_hotel_price);
            priceSymbleTv = (TextView) findViewById(R.id.global_hotel_price_symble_tv);
            starTv = (TextView) findViewById(R.id.global_hotel_star);
            addressTv = (TextView) findViewById(R.id.global_hotel_address);
            dividerView = findViewById(R.id.item_favorite_view_divider);
            fullLayout = findViewById(R.id.global_hotel_full_list);
        }

        /**
         * Sets visibility, text and colour for each child on every call, because a reused row
         * still carries the state of the entry it showed before.
         */
        public void setDataToView(final IHotelInfo4List hotelFav, int position) {
            if (!StringUtils.isEmpty(hotelFav.hotelImage) && isShowImage) {
                imageLoader.displayImage(hotelFav.hotelImage, hotelIconIv,
                        options);
            } else {
                // A null URL makes the loader drop any image from the row's previous entry and
                // show the placeholder.
                imageLoader.displayImage(null, hotelIconIv, options);
            }
            deleteIv.setVisibility(m_isEditMode ? View.VISIBLE : View.GONE);
            // A new listener is set on each bind so the click deletes the entry now shown, not the
            // one the row first held.
            deleteIv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callBack.onDeleteFav(hotelFav);
                }
            });
            String cityName = hotelFav.regionName;
            // The first row always shows the header, even when its region is empty. The divider is
            // hidden there because nothing sits above it.
            if (position == 0 ) {
                dividerView.setVisibility(View.GONE);
                cityNameTv.setVisibility(View.VISIBLE);
                cityNameTv.setText(cityName);
            } else {
                String lastCityName = favDataList.get(position-1).regionName;
                // When both regions are non-empty and equal, as with "Tokyo" then "Tokyo", the row
                // shows a divider instead of a header. Otherwise the header is shown only if this
                // row's region is non-empty, and the divider takes its place when it is empty.
                if (!StringUtils.isEmpty(cityName) && !StringUtils.isEmpty(lastCityName)) {
                    if (cityName.equals(lastCityName)) {
                        cityNameTv.setVisibility(View.GONE);
                        dividerView.setVisibility(View.VISIBLE);

                    } else {
                        cityNameTv.setVisibility(View.VISIBLE);
                        cityNameTv.setText(cityName);
                        dividerView.setVisibility(View.GONE);
                    }
                } else {
                    boolean noCity = StringUtils.isEmpty(cityName);
                    cityNameTv.setVisibility(noCity ? View.GONE : View.VISIBLE);
                    cityNameTv.setText(cityName);
                    dividerView.setVisibility(noCity ? View.VISIBLE : View.GONE);
                }
            }
            hotelNameTv.setText(hotelFav.hotelShowName);
            // Colours are set again because hotelRoomFull greys them on rows that are sold out.
            hotelNameTv.setTextColor(Color.parseColor("#444444"));
            String score = hotelFav.hotelCommentInfo.commentScore;
            // Both "0" and "0.0" count as no score and get a grey placeholder label; any other
            // value is shown with a score suffix.
            if ("0".equals(score)||"0.0".equals(score)) {
                scoreTv.setText("暂无评分");
                scoreTv.setTextColor(Color.parseColor("#cccccc"));
            }else{
                scoreTv.setText(score+"分");
                scoreTv.setTextColor(Color.parseColor("#ffFE4B20"));
            }
            String hotelLowestOriginalPrice = hotelFav.hotelLowestOriginalPrice+"";
            String hotelLowestPrice = hotelFav.hotelLowestPrice+"";

            // The struck-through original price is shown only when it is positive and its text
            // differs from the lowest price. For example, 500 against 420 shows "￥500" crossed
            // out, while 420 against 420 hides it.
            if (hotelFav.hotelLowestOriginalPrice > 0 && !hotelLowestOriginalPrice.equals(hotelLowestPrice)){
                orginalPriceTv.setText("￥"+hotelLowestOriginalPrice);
                orginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                orginalPriceTv.setVisibility(View.VISIBLE);
            }else{
                orginalPriceTv.setVisibility(View.GONE);
            }
            priceSymbleTv.setTextColor(Color.parseColor("#ffFE4B20"));
            priceTv.setText(hotelLowestPrice);
            priceTv.setTextColor(Color.parseColor("#ffFE4B20"));

            starTv.setText(getHotelStar(hotelFav.hotelStar));
            starTv.setTextColor(Color.parseColor("#ff7f7f7f"));
            String district = hotelFav.district;
            addressTv.setText(district);
            addressTv.setTextColor(Color.parseColor("#ff7f7f7f"));
            // The test is on the text form, so only a value that prints as exactly "0" marks the
            // hotel sold out.
            if ("0".equals(hotelLowestPrice)) {
                hotelRoomFull();
            }else{
                fullLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Greys every text view, hides the original price and shows "---" plus the full-house
         * layout. It overrides the normal styling that setDataToView applied just before.
         */
        public void hotelRoomFull() {
            hotelNameTv.setTextColor(Color.parseColor("#cccccc"));
            scoreTv.setTextColor(Color.parseColor("#cccccc"));
            orginalPriceTv.setVisibility(View.GONE);
            priceTv.setTextColor(Color.parseColor("#cccccc"));
            priceTv.setText("---");
            priceSymbleTv.setTextColor(Color.parseColor("#cccccc"));
            starTv.setTextColor(Color.parseColor("#cccccc"));
            addressTv.setTextColor(Color.parseColor("#cccccc"));
            fullLayout.setVisibility(View.VISIBLE);
        }
        /**
         * Maps a numeric star string to a tier label, checking higher tiers first. For example,
         * "4.5" gets the tier for 4.5 and up, "4" gets the four-star label, "3.7" falls into the
         * 3.5-and-up tier, and "2" gets the economy label. Null or non-numeric text leaves star at
         * -1, which gives an empty string.
         */
        private String getHotelStar(String hotelStar){
            float star = -1;

            try {
                star = Float.valueOf(hotelStar);
            }catch (Exception e){

            }
            return star >5 ? "豪华型":star ==5?"五星":star >=4.5?"高档型":star==4?"四星":star >=3.5?"舒适型":star==3?"三星":star>=0?"经济":"";
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final IHotelInfo4List hotelFav = favDataList
                .get(position);
        if (hotelFav == null) {
            return null;
        }
        // Any recycled view that is not a HotelFavHolder is replaced, so the cast below always
        // holds.
        if (convertView == null || !(convertView instanceof HotelFavHolder)) {
            convertView = new HotelFavHolder(mContext);
        }

        ((HotelFavHolder) convertView).setDataToView(hotelFav, position);
        return convertView;
    }
}
