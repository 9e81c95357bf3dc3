/*
 * Pages recent orders in a ViewPager, with one page per order and a footer page after them when
 * there are two or more orders. setOrderList stores the list and a start timestamp that every
 * hotel page receives. Because getItemPosition returns POSITION_NONE, each notifyDataSetChanged
 * makes the pager rebuild all pages. Hotel orders get a HomeOrderHotelViewHolder with the click
 * and scroll listeners, and other business lines get an empty View.
 */
package com.velralio.myelong.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velralio.android.myelong.R;
import com.velralio.myelong.entity.RecentOrderInfo;
import com.velralio.myelong.interfaces.RecentOrderClickListener;
import com.velralio.myelong.ui.MaxHeightViewPager;
import com.velralio.myelong.ui.viewholder.HomeOrderHotelViewHolder;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.List;

public class MyElongHomeOrderPagerAdapter extends PagerAdapter {

    /**
     * Compared against RecentOrderInfo.busiLine to pick the hotel page.
     */
    private final int HOME_ORDER_BUS_TYPE_HOTEL = 1;
    /**
     * Right margins in dp, turned into pixels with dip2px when a page is built.
     */
    private final int ITEM_RIGHT_MARGIN_BIG = 20;
    private final int ITEM_RIGHT_MARGIN_SMALL = 12;

    private Context mContext;
    private List<RecentOrderInfo> orderInfos;
    private RecentOrderClickListener listener;
    private MaxHeightViewPager.OnScrollLastListener scrollListener;

    /**
     * Set on each setOrderList and given to every hotel page, so all pages count from the same
     * moment.
     */
    private long startCountTime;

    public MyElongHomeOrderPagerAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public void setOnOrderClickListener(RecentOrderClickListener listener) {
        this.listener = listener;
    }

    public void setOnScrollLastListener(MaxHeightViewPager.OnScrollLastListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * A null list becomes an empty one. A non-null list is kept as given, so removeIgnoredOrder
     * also removes from the caller's list.
     */
    public void setOrderList(List<RecentOrderInfo> orderInfos) {
        this.orderInfos = orderInfos == null ? new ArrayList<RecentOrderInfo>() : orderInfos;
        startCountTime = System.currentTimeMillis();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list has 0 pages, and a single order has 1 page with no footer. Otherwise there
        // is one extra page for the footer; for example, 3 orders give 4 pages, with the footer at
        // position 3.
        if (orderInfos == null || orderInfos.isEmpty())
            return 0;
        else if (orderInfos.size() == 1)
            return 1;
        else
            return orderInfos.size() + 1;
    }

    /**
     * Positions outside the order list, including the footer position, are ignored. A valid
     * removal rebuilds all pages through notifyDataSetChanged.
     */
    public void removeIgnoredOrder(int position) {
        if (position >= 0 && position < orderInfos.size()) {
            orderInfos.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = null;
        if (getCount() < 1)
            return itemView;// 无数据不更新View
        // Positions below the list size are orders; the only other position getCount allows is the
        // footer.
        if (position < orderInfos.size()) {
            RecentOrderInfo orderInfo = orderInfos.get(position);
            switch (orderInfo.busiLine) {
                case HOME_ORDER_BUS_TYPE_HOTEL:
                    HomeOrderHotelViewHolder hotelViewHolder = new HomeOrderHotelViewHolder(mContext);
                    hotelViewHolder.setStartCountTime(startCountTime);
                    hotelViewHolder.attachDataToView(orderInfo.hotelOrderInfo, position);
                    hotelViewHolder.addOrderBtnClickListener(listener, scrollListener);
                    // The left margin is always 12dp. The right margin is 12dp only when a single
                    // order is the only page, and 20dp otherwise, which leaves room before the
                    // next page.
                    setMargins(hotelViewHolder.getNeedSetMarginView(),
                            MyElongUtils.dip2px(mContext, ITEM_RIGHT_MARGIN_SMALL), 0,
                            position == 0 && getCount() == 1 ? MyElongUtils.dip2px(mContext, ITEM_RIGHT_MARGIN_SMALL) : MyElongUtils.dip2px(mContext, ITEM_RIGHT_MARGIN_BIG),
                            0);
                    itemView = hotelViewHolder;
                    break;
                default:
                    itemView = new View(mContext);
                    break;
            }
        } else
            itemView = LayoutInflater.from(mContext).inflate(R.layout.view_pager_home_order_footer, null);
        ((ViewPager) container).addView(itemView, 0);
        return itemView;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as stale, so the pager destroys and re-creates them after each
        // data change.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    private static void setMargins(View v, int left, int top, int right,
                                   int bottom) {
        // Margins are applied only when the view's layout params support them; otherwise the view
        // is left unchanged. requestLayout makes the new margins take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v
                    .getLayoutParams();
            p.setMargins(left, top, right, bottom);
            v.requestLayout();
        }
    }

}
