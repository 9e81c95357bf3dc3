/*
 * Drives a browse-history list whose rows are hotel entries grouped under date-range headers such
 * as today, yesterday and within a week. setData stores the items and labels each one with a
 * bucket name from its browse time; getView then shows a header on a row only when its label
 * differs from the row above. Each hotel row is a BrowseHistoryHotelView that binds name, image,
 * price or no-price tips, rating and area. The page state switches rows between normal mode, where
 * a tap opens the detail, and edit mode, where the content slides over to reveal a select icon and
 * a tap toggles selection through the listener.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.others.BrowseHistory;
import com.velralio.myelong.ui.CheckableImageView;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.myelong.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyElongBrowseHistoryAdapter extends BaseAdapter {

    /**
     * Only EDIT changes row behaviour; NONE and NORMAL both give the open-detail click.
     */
    public enum BrowseHistoryPageState {
        NONE, NORMAL, EDIT
    }

    public interface BrowseHistoryClickListener {
        public void onSelectItem(BrowseHistory bh, CheckableImageView selectIcon);

        public void onOpenDetail(BrowseHistory bh);
    }

    /**
     * businessType value that gets a hotel row; any other type is drawn as an empty View.
     */
    private static final int BROWSE_HISTORY_HOTEL = 1;

    private BrowseHistoryPageState mState;

    private Context mContext;

    private List<BrowseHistory> historyDatas;

    private BrowseHistoryClickListener mListener;

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;

    /**
     * Chooses which price field the row shows; takes effect on the next rebind.
     */
    private boolean isShowSubCouponPrice;

    public void setIsShowSubCouponPrice(boolean isShowSubCouponPrice) {
        this.isShowSubCouponPrice = isShowSubCouponPrice;
    }

    /**
     * A row that inflates its own layout and keeps references to its child views, so the adapter
     * can reuse it as convertView instead of using a separate holder.
     */
    class BrowseHistoryHotelView extends RelativeLayout {
        public LinearLayout sortHeader;

        public TextView sortTypeName;

        public LinearLayout detailLayout;

        public CheckableImageView selectIcon;

        public ImageView hotelImage;

        public TextView hotelName;

        public TextView hotelPrice;

        public TextView rattingView;

        public TextView rattingDescView;

        public TextView commentNumberView;

        public TextView districtView;

        public TextView businessAreaView;

        public LinearLayout priceLayout;

        public LinearLayout unsignTips;

        public LinearLayout fullHouseTip;

        public TextView unsignText;
        /**
         * initView must run after inflation, since it looks up children of the layout just
         * attached to this view.
         */
        public BrowseHistoryHotelView(Context context) {
            super(context);
            LayoutInflater.from(context).inflate(R.layout.myelong_browse_history_hotel_item, this);
            initView();
        }

        private void initView() {
            sortHeader = (LinearLayout) findViewById(R.id.myelong_browse_history_sort_header);
            sortTypeName = (TextView) findViewById(R.id.myelong_browse_history_sort_header_name);
            detailLayout = (LinearLayout) findViewById(R.id.myelong_browse_history_detail_layout);
            selectIcon = (CheckableImageView) findViewById(R.id.myelong_browse_history_select_icon);
            hotelImage = (ImageView) findViewById(R.id.myelong_browse_history_hotel_image);
            hotelName = (TextView) findViewById(R.id.myelong_browse_history_hotel_name);
            hotelPrice = (TextView) findViewById(R.id.myelong_browse_history_price);
            rattingView = (TextView) findViewById(R.id.item_tv_browse_rating);
            rattingDescView = (TextView) findViewById(R.id.item_tv_browse_rating_desc);
            commentNumberView = (TextView) findViewById(R.id.item_tv_browse_comment_number);
            districtView = (TextView) findViewById(R.id.item_tv_browse_district);
            businessAreaView = (TextView) findViewById(R.id.item_tv_browse_business_area);

            priceLayout = (LinearLayout) findViewById(R.id.hotel_listitem_pricelayout);
            unsignTips = (LinearLayout) findViewById(R.id.hotel_unsign_tip_layout);
            unsignText = (TextView) findViewById(R.id.hotel_unsign_tip);
            fullHouseTip = (LinearLayout) findViewById(R.id.hotel_fullhouse_tip_layout);
        }

        public void setDataToView(final BrowseHistory history, int position,
                boolean isShowSortLayout) {
            // 初始化按钮大小
            if (mState == BrowseHistoryPageState.EDIT) {
                // The icon's width is 0 until the row has been laid out, so a first bind falls
                // back to 36dp converted to pixels.
                int twidth = selectIcon.getWidth();
                if (twidth <= 0) {
                    twidth = MyElongUtils.dip2px(mContext, 36.0F);
                }
                // A negative x scroll shifts the detail content right by the icon's width,
                // exposing the select icon on the left.
                detailLayout.scrollTo(-twidth, 0);
                // The click listener is replaced on every bind, so a recycled row always reports
                // the history it now shows.
                detailLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mListener.onSelectItem(history, selectIcon);
                    }
                });

            } else {
                detailLayout.scrollTo(0, 0);
                detailLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mListener.onOpenDetail(history);
                    }
                });
            }
            // Headers shown on later rows also show the gray separator above them; the first row
            // hides it so the list starts flush.
            sortHeader.setVisibility(isShowSortLayout ? View.VISIBLE : View.GONE);
            if(position == 0){
            	findViewById(R.id.myelong_browse_history_sort_header_gray).setVisibility(View.GONE);
            }else{
            	findViewById(R.id.myelong_browse_history_sort_header_gray).setVisibility(View.VISIBLE);
            }
            sortTypeName.setText(history.frontSortName);
            if (history.hotelBrowseHistory != null) {
                imageLoader.displayImage(history.hotelBrowseHistory.PicUrl,
                        hotelImage, options);

                selectIcon.setChecked(history.isSelected);

                hotelName.setText(history.hotelBrowseHistory.HotelName);

                // Zero or negative lowest prices hide the price: unsigned hotels show a "no price
                // yet" tip, the rest show the full-house tip.
                if (history.hotelBrowseHistory.LowestPrice.doubleValue()<=0){
                    priceLayout.setVisibility(View.GONE);
                    if (history.hotelBrowseHistory.IsUnsigned){
                        fullHouseTip.setVisibility(View.GONE);
                        unsignTips.setVisibility(View.VISIBLE);
                        unsignText.setText("暂无报价");
                    }else{
                        fullHouseTip.setVisibility(View.VISIBLE);
                        unsignTips.setVisibility(View.GONE);
                    }
                }else {
                    unsignTips.setVisibility(View.GONE);
                    fullHouseTip.setVisibility(View.GONE);
                    priceLayout.setVisibility(View.VISIBLE);
                    // Example: with isShowSubCouponPrice true the row shows LowestPriceSubCoupon,
                    // otherwise LowestPrice, each turned into text by concatenation.
                    if (isShowSubCouponPrice) {
                        hotelPrice.setText(""
                                + history.hotelBrowseHistory.LowestPriceSubCoupon);
                    } else {
                        hotelPrice.setText(""
                                + history.hotelBrowseHistory.LowestPrice);
                    }
                }

                // Hotels with no comments show the no-comment view instead of rating, description
                // and "N reviews".
                if (history.hotelBrowseHistory.TotalCommentCount == 0) {
                    findViewById(R.id.item_tv_browse_comment_layout).setVisibility(View.GONE);
                    findViewById(R.id.item_tv_browse_no_comment).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.item_tv_browse_comment_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.item_tv_browse_no_comment).setVisibility(View.GONE);
                    rattingView.setText(history.hotelBrowseHistory.Rating + "");
                    rattingDescView.setText(history.hotelBrowseHistory.RatingDesc);
                    commentNumberView.setText(history.hotelBrowseHistory.TotalCommentCount + "条点评");
                }

                districtView.setText(history.hotelBrowseHistory.DistrictName);
                businessAreaView.setText(history.hotelBrowseHistory.BusinessAreaName);
            }

        }



    }


    /**
     * The display options fall back to the no-picture image while loading or when the URL is
     * empty, and cache images in memory and on disk.
     */
    public MyElongBrowseHistoryAdapter(Context context, BrowseHistoryPageState state,
            BrowseHistoryClickListener listener) {
        historyDatas = new ArrayList<>();
        this.mContext = context;
        this.mState = state;
        this.mListener = listener;
        this.options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(context.getResources().getDrawable(R.drawable.no_hotelpic))
                .showImageOnLoading(mContext.getResources().getDrawable(R.drawable.no_hotelpic))
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    @Override
    public int getCount() {
        return historyDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return historyDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View historyItemView = null;
        BrowseHistory history = historyDatas.get(position);
        if (history != null) {
            boolean isShowSort = false;
            isShowSort = handleSortIsShow(position, history, isShowSort);
            switch (history.businessType) {
                case BROWSE_HISTORY_HOTEL:
                    BrowseHistoryHotelView hotelItem = null;
                    // Only a recycled hotel row can be reused; any other view is dropped so a
                    // fresh hotel row is built.
                    if (!(convertView instanceof BrowseHistoryHotelView)) {
                        convertView = null;
                    }
                    if (convertView == null) {
                        hotelItem = new BrowseHistoryHotelView(mContext);
                    } else {
                        hotelItem = (BrowseHistoryHotelView) convertView;
                    }
                    hotelItem.setDataToView(history, position, isShowSort);
                    historyItemView = hotelItem;
                    break;
                default:
                    historyItemView = new View(mContext);
                    break;
            }
        }
        return historyItemView;
    }

    /**
     * The first row always gets a header; a later row gets one only when its label is non-empty
     * and differs from the previous item's label. Example: labels today, today, yesterday give
     * headers on rows 0 and 2. An empty label or a null previous item leaves the passed-in false.
     */
    private boolean handleSortIsShow(int position, BrowseHistory history, boolean isShowSort) {
        if (position == 0) {
            isShowSort = true;
        } else if (!StringUtils.isEmpty(history.frontSortName)
                && historyDatas.get(position - 1) != null) {
            if (history.frontSortName.equals(historyDatas.get(position - 1).frontSortName)) {
                isShowSort = false;
            } else {
                isShowSort = true;
            }
        }
        return isShowSort;
    }

    /**
     * With isAddMode false the old items are cleared before the new ones are added; labels are
     * then recomputed for the whole list. The list is not refreshed here, so callers need
     * notifyDataSetChanged, and historys must not be null because addAll is called on it.
     */
    public void setData(List<BrowseHistory> historys, boolean isAddMode) {
        if (!isAddMode) {
            historyDatas.clear();
        }
        historyDatas.addAll(historys);
        historyDatas = handleTimeSortHistorys(historyDatas);
    }

    /**
     * Refreshes even when the state is unchanged, which rebinds rows and resets their scroll and
     * click handlers.
     */
    public void setPageState(BrowseHistoryPageState newState) {
        if (mState != newState) {
            mState = newState;
        }
        notifyDataSetChanged();
    }

    /**
     * Returns midnight at the start of the day that is the given number of days from now, so 0 is
     * today's midnight and -1 is yesterday's.
     */
    private Date getSortDate(int day) {
        Calendar c = CalendarUtils.getCalendarInstance();
        c.add(Calendar.DAY_OF_YEAR, day);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * Only sets each item's frontSortName; the items are not reordered, so headers group only runs
     * of adjacent items that share a label. Labels mean today, yesterday, within a week, over a
     * week, over a month and over three months.
     */
    private List<BrowseHistory> handleTimeSortHistorys(List<BrowseHistory> datas) {
        if (datas == null) {
            return null;
        }
        Date today = getSortDate(0);
        Date yesterday = getSortDate(-1);

        Date week = getSortDate(-7);
        Date month = getSortDate(-30);
        Date threeMoth = getSortDate(-90);
        for (BrowseHistory history : datas) {
            if (history.browseTime != null) {
                // Each check is a strict after, so the first cutoff the time passes wins. Example:
                // a visit three days ago is not after yesterday's midnight but is after the
                // midnight seven days back, so it gets the within-a-week label. A time exactly at
                // a cutoff falls into the older bucket.
                if (history.browseTime.after(today)) {
                    history.frontSortName = "今天";
                } else if (history.browseTime.after(yesterday)) {
                    history.frontSortName = "昨天";
                } else if (history.browseTime.after(week)) {
                    history.frontSortName = "近一周";
                } else if (history.browseTime.after(month)) {
                    history.frontSortName = "一周前";
                } else if (history.browseTime.after(threeMoth)) {
                    history.frontSortName = "一个月前";
                } else {
                    history.frontSortName = "三个月前";
                }
            } else {
                // An item with no browse time is labelled as today.
                history.frontSortName = "今天";
            }
        }
        return datas;
    }
}
