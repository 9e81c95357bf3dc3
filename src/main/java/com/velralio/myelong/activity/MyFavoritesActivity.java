/*
 * Runs the favorites screen, which has two top tabs. The favorites tab has four bottom category
 * buttons, and each button shows one freshly added fragment in R.id.myelong_order_fl. The wish
 * list fragment is created only when its tab is first opened. Picking a category removes the
 * favorites fragments held in the fields, adds a new one, moves the cursor, recolours the buttons,
 * clears the edit button and sets an MVTTools IF value. Edit mode travels by broadcast both ways:
 * fragments tell the activity through the showFavoritesEdit action whether an edit button belongs
 * on screen, and the activity sends editFavorites or editWishList with an "edit" flag when the
 * user toggles it.
 */
package com.velralio.myelong.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.fragment.FavoriteCharacteristicHotelFragment;
import com.velralio.myelong.fragment.MyElongFavoriteHotelFragment;
import com.velralio.myelong.fragment.MyElongWishListFragment;
import com.velralio.myelong.fragment.MyelongFavoriteGlobalHotelFragment;
import com.velralio.myelong.fragment.MyelongFavoriteTopicFragment;
import com.velralio.myelong.utils.StringUtils;
import com.velralio.utils.MVTTools;

/**
 * 我的收藏页面
 * 
 */
public class MyFavoritesActivity extends BaseVolleyActivity<IResponse<?>> {
    /**
     * Each field holds the latest fragment added for its category; hideFragments removes every one
     * that is non-null before a new one is added.
     */
    private MyElongFavoriteHotelFragment mFavoriteHotelFragment;

    private MyelongFavoriteGlobalHotelFragment mFavoriteGlobalHotelFragment;

    private MyelongFavoriteTopicFragment mFavoriteTopicFragment;

    private FavoriteCharacteristicHotelFragment mFavoriteCharacteristicHotelFragment;

    private MyElongWishListFragment mWishListFragment;

    /**
     * 底部的四个按钮
     */
    private TextView mHotelView, mGlobalHotelView, mCharacteristicHotel, mTopicView;

    /**
     * 底部按钮的父布局
     */
    private LinearLayout tab_ll;

    private TextView mConfirmButton;

    /**
     * 顶部cursor
     */
    private View cursor;

    /**
     * 当前选中的底部按钮
     */
    private int currIndex;

    /**
     * 底部按钮点击后移动的位移
     */
    private int offset;

    private FragmentManager fragmentManager;

    /**
     * Matches the four bottom buttons; the cursor width and the step per button are both screen
     * width divided by this.
     */
    private final int count = 4;
    /**
     * Passed to MVTTools.setIF when the matching category is selected.
     */
    private final String IF_HOTEL_VALUE = "12610";
    private final String IF_GLOBAL_HOTEL_VALUE = "12609";
    private final String IF_CHARACTERISTIC__HOTEL_VALUE = "12608";
    private final String IF_TOPIC_VALUE = "12630";

    /**
     * 编辑按钮
     */
    private TextView editFavView, editWishView;

    private View backView;

    /**
     * 顶部tab
     */
    private LinearLayout tabFavorites, tabWishList;
    private View editFavContainer, editWishContainer;
    private View favoritesLayout, wishListLayout;
    private View favoritesLine, wishListLine;
    private TextView favoritesTv, wishListTv;

    /**
     * 0 is the favorites tab and 1 the wish list; it drives updateSelectedView and how the
     * receiver reacts.
     */
    private int currentSelectTab = 0;

    private ShowConfirmButtonBroadCastReceiver showConfirmButtonBroadCastReceiver;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the bottom category index is saved; the top tab starts again at favorites.
        outState.putInt("tab", currIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            int tab = savedInstanceState.getInt("tab");
            // Re-selects the saved category after super.onCreate, replacing the hotel fragment
            // that initData added.
            setCurrentItem(tab);
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_myelong_favorites);
        setHeader("我的收藏");

        initView();
        initEvent();
    }

    private void initView() {
        mConfirmButton = (TextView) findViewById(R.id.common_head_ok);
        tab_ll = (LinearLayout) findViewById(R.id.tab_ll);
        mHotelView = (TextView) findViewById(R.id.myelong_hotel_tv);
        mGlobalHotelView = (TextView) findViewById(R.id.myelong_global_hotel_tv);
        mCharacteristicHotel = (TextView) findViewById(R.id.myelong_characteristic_hotel_tv);
        mTopicView = (TextView) findViewById(R.id.myelong_topic_tv);

        backView = findViewById(R.id.iv_head_back);

        editFavContainer = findViewById(R.id.ll_edit_fav_container);
        editWishContainer = findViewById(R.id.ll_edit_wish_container);
        editFavView = (TextView) findViewById(R.id.tv_edit_fav);
        editWishView = (TextView) findViewById(R.id.tv_edit_wish);

        tabFavorites = (LinearLayout) findViewById(R.id.ll_top_tab_favorite);
        tabWishList = (LinearLayout) findViewById(R.id.ll_top_tab_wish_list);
        favoritesTv = (TextView) findViewById(R.id.tv_favorite);
        wishListTv = (TextView) findViewById(R.id.tv_wish_list);
        favoritesLine = findViewById(R.id.v_favorite);
        wishListLine = findViewById(R.id.v_wish_list);
        favoritesLayout = findViewById(R.id.ll_favorite);
        wishListLayout = findViewById(R.id.fl_wish_list_container);

        initImageView();
        initData();
    }

    private void initData() {
        showConfirmButtonBroadCastReceiver = new ShowConfirmButtonBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.velralio.myelong.action.showFavoritesEdit");
        // Unregistered in onDestroy; without that pairing the receiver would outlive the activity.
        registerReceiver(showConfirmButtonBroadCastReceiver, filter);

        fragmentManager = getFragmentManager();
        // Fragments restored with the activity are not in the fields: the wish list is taken
        // over, and a restored favorites page is removed, since setCurrentItem adds a new one.
        mWishListFragment = (MyElongWishListFragment) fragmentManager.findFragmentById(R.id.fl_wish_list_container);
        Fragment restoredFavorites = fragmentManager.findFragmentById(R.id.myelong_order_fl);
        if (restoredFavorites != null) {
            fragmentManager.beginTransaction().remove(restoredFavorites).commitAllowingStateLoss();
        }

        // 初始化时两个tab都是未选中的状态，先刷新一次UI
        updateSelectedView();

        // The hotel category is the default; its fragment is expected to broadcast whether the
        // edit button should appear.
        setCurrentItem(0);

    }

    private void initImageView() {
        cursor = findViewById(R.id.myelong_order_cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        // Example: a 1080-pixel-wide screen gives a 270-pixel cursor, and each category step also
        // moves it 270 pixels.
        lp.width = screenW / count;
        cursor.setLayoutParams(lp);
        cursor.requestLayout();
        offset = screenW / count;
        // currIndex is still 0 here, so this animation leaves the cursor at the left edge.
        Animation animation = createTranslationAnimation(0, offset * currIndex, 0, 0);
        cursor.startAnimation(animation);
    }

    private void initEvent() {
        backView.setOnClickListener(this);
        tabFavorites.setOnClickListener(this);
        tabWishList.setOnClickListener(this);

        editFavView.setOnClickListener(this);
        editWishView.setOnClickListener(this);
        mHotelView.setOnClickListener(this);
        mGlobalHotelView.setOnClickListener(this);
        mCharacteristicHotel.setOnClickListener(this);
        mTopicView.setOnClickListener(this);

        findViewById(R.id.common_head_back).setOnClickListener(this);
        findViewById(R.id.common_head_ok).setOnClickListener(this);
    }

    private void setCurrentItem(int i) {
        // The edit button stays hidden until the new fragment reports through the receiver that it
        // should show.
        setConfirmButton("");

        currIndex = i;

        // Start and end are equal, so the cursor jumps to offset * i without a visible slide; with
        // offset 270 and i = 2 it sits at 540. fillAfter keeps it there.
        Animation animation = createTranslationAnimation(offset * currIndex, offset * currIndex, 0, 0);
        cursor.startAnimation(animation);
        changeSelectedTabStyle();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The old fragments are removed rather than hidden, so each switch builds the category's
        // fragment from scratch.
        hideFragments(transaction);

        // An index outside 0–3 still removes the current fragments but adds nothing.
        switch (i) {
            case 0:
                MVTTools.setIF(IF_HOTEL_VALUE);
                mFavoriteHotelFragment = new MyElongFavoriteHotelFragment();
                transaction.add(R.id.myelong_order_fl, mFavoriteHotelFragment);
                break;
            case 1:
                MVTTools.setIF(IF_GLOBAL_HOTEL_VALUE);
                mFavoriteGlobalHotelFragment = new MyelongFavoriteGlobalHotelFragment();
                transaction.add(R.id.myelong_order_fl, mFavoriteGlobalHotelFragment);
                break;
            case 2:
                MVTTools.setIF(IF_CHARACTERISTIC__HOTEL_VALUE);
                mFavoriteCharacteristicHotelFragment = new FavoriteCharacteristicHotelFragment();
                transaction.add(R.id.myelong_order_fl, mFavoriteCharacteristicHotelFragment);
                break;
            case 3:
                MVTTools.setIF(IF_TOPIC_VALUE);
                mFavoriteTopicFragment = new MyelongFavoriteTopicFragment();
                transaction.add(R.id.myelong_order_fl, mFavoriteTopicFragment);
                break;
            default:
                break;
        }
        // Allowing state loss lets this commit run even when the activity state has already been
        // saved.
        transaction.commitAllowingStateLoss();
    }

    private void initWishListFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Only the first call adds the fragment; later calls build a transaction but never commit
        // it.
        if (mWishListFragment == null) {
            mWishListFragment = new MyElongWishListFragment();
            transaction.add(R.id.fl_wish_list_container, mWishListFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 移除已添加的收藏fragment
     * 
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {

        if (mFavoriteHotelFragment != null) {
            transaction.remove(mFavoriteHotelFragment);
        }
        if (mFavoriteGlobalHotelFragment != null) {
            transaction.remove(mFavoriteGlobalHotelFragment);
        }
        if (mFavoriteTopicFragment != null) {
            transaction.remove(mFavoriteTopicFragment);
        }
        if (mFavoriteCharacteristicHotelFragment != null) {
            transaction.remove(mFavoriteCharacteristicHotelFragment);
        }

    }

    @Override
    public void onClick(View v) {
        // Ignores any click that comes within 500 ms of the last accepted one.
        if (isWindowLocked()) {
            return;
        }
        switch (v.getId()) {
            case R.id.common_head_back:
            case R.id.iv_head_back:
                back();
                break;
            case R.id.common_head_ok:
            case R.id.tv_edit_fav:
                // Empty text means the current category has no edit button. Otherwise the label
                // toggles between 编辑 and 完成, and the broadcast carries the new state.
                if ("".equals(mConfirmButton.getText().toString())) {
                    return;
                }
                if ("编辑".equals(mConfirmButton.getText().toString())) {
                    sendFavEditStateChangeBroadcast(true);
                    setConfirmButton("完成");
                } else {
                    sendFavEditStateChangeBroadcast(false);
                    setConfirmButton("编辑");
                }
                break;
            case R.id.myelong_hotel_tv:// 选中酒店
                setCurrentItem(0);
                break;
            case R.id.myelong_global_hotel_tv:// 选中国际酒店
                setCurrentItem(1);
                break;
            case R.id.myelong_characteristic_hotel_tv:// 选中国内特色酒店
                setCurrentItem(2);
                break;
            case R.id.myelong_topic_tv:// 选中主题
                setCurrentItem(3);
                break;
            case R.id.ll_top_tab_favorite:
                // Only an actual change of tab refreshes the views, so tapping the current tab
                // does nothing.
                if (currentSelectTab != 0) {
                    currentSelectTab = 0;
                    updateSelectedView();
                }
                break;
            case R.id.ll_top_tab_wish_list:
                if (currentSelectTab != 1) {
                    currentSelectTab = 1;
                    updateSelectedView();
                }
                break;
            case R.id.tv_edit_wish:
                // The wish list keeps its own edit label, separate from the favorites confirm
                // button.
                if ("编辑".equals(editWishView.getText().toString())) {
                    sendWishEditStateChangeBroadcast(true);
                    editWishView.setText("完成");
                } else {
                    sendWishEditStateChangeBroadcast(false);
                    editWishView.setText("编辑");
                }
                break;
            default:
                break;
        }
    }

    private void sendFavEditStateChangeBroadcast(boolean isEdit) {
        Intent intent = new Intent();
        intent.setAction("com.velralio.myelong.action.editFavorites");
        intent.putExtra("edit", isEdit);
        sendBroadcast(intent);
    }

    private void sendWishEditStateChangeBroadcast(boolean isEdit) {
        Intent intent = new Intent();
        intent.setAction("com.velralio.myelong.action.editWishList");
        intent.putExtra("edit", isEdit);
        sendBroadcast(intent);
    }

    private void updateSelectedView() {
        switch (currentSelectTab) {
            case 0:
                favoritesTv.setSelected(true);
                favoritesLine.setSelected(true);
                wishListTv.setSelected(false);
                wishListLine.setSelected(false);
                favoritesLayout.setVisibility(View.VISIBLE);
                wishListLayout.setVisibility(View.GONE);
                editFavContainer.setVisibility(View.VISIBLE);
                editWishContainer.setVisibility(View.GONE);
                break;
            case 1:
                favoritesTv.setSelected(false);
                favoritesLine.setSelected(false);
                wishListTv.setSelected(true);
                wishListLine.setSelected(true);
                favoritesLayout.setVisibility(View.GONE);
                wishListLayout.setVisibility(View.VISIBLE);
                editFavContainer.setVisibility(View.GONE);
                editWishContainer.setVisibility(View.VISIBLE);
                // The wish list fragment is created on the first switch to this tab, not at
                // start-up.
                initWishListFragment();
                break;
            default:
                break;
        }
    }

    private void changeSelectedTabStyle() {
        int childCount = tab_ll.getChildCount();
        // Child positions are compared with currIndex, so the buttons must sit in tab_ll in the
        // same order as indices 0–3. Non-TextView children are skipped but still use up a
        // position.
        for (int i = 0; i < childCount; i++) {
            View tv = tab_ll.getChildAt(i);
            if (tv instanceof TextView) {
                if (i == currIndex) {
                    ((TextView) tv).setTextColor(0xFF4499FF);
                } else {
                    ((TextView) tv).setTextColor(0xFF555555);
                }
            }
        }
    }

    private Animation createTranslationAnimation(int startPositionX, int endPositionX, int startPositionY, int endPositionY) {

        Animation animation = new TranslateAnimation(startPositionX, endPositionX, startPositionY, endPositionY);
        // fillAfter keeps the cursor at its end point once the 300 ms animation finishes; without
        // it the cursor would snap back.
        animation.setFillAfter(true);
        animation.setDuration(300);
        return animation;
    }

    @Override
    public boolean isWindowLocked() {
        long current = SystemClock.elapsedRealtime();
        // mLastOnClickTime moves only on an accepted click. Clicks at 1000 and 1300 ms: the second
        // is refused; one at 1600 ms is accepted, since 600 > 500.
        if (current - mLastOnClickTime > 500) {
            mLastOnClickTime = current;
            return false;
        }
        return true;
    }

    @Override
    protected void setConfirmButton(String text) {
        // The same text is mirrored onto editFavView. An empty value makes it INVISIBLE rather
        // than GONE, so it keeps its space in the layout.
        super.setConfirmButton(text);

        if (StringUtils.isEmpty(text)) {
            editFavView.setVisibility(View.INVISIBLE);
        } else {
            editFavView.setText(text);
            editFavView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(showConfirmButtonBroadCastReceiver);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Refreshes the wish list after the add flow returns RESULT_OK; the fragment is
                // null if the wish list tab was never opened.
                case MyElongWishListFragment.REQEST_ADD_WISH_LIST:
                    if (mWishListFragment != null) {
                        mWishListFragment.refreshWishList();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 隐藏/显示按钮广播
     */
    public class ShowConfirmButtonBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // business names the list that sent the broadcast; isShowEditBtn defaults to true when
            // the extra is absent.
            String business = intent.getStringExtra("business");
            boolean isShowEditBtn = intent.getBooleanExtra("isShowEditBtn", true);
            // The broadcast is read against whichever top tab is currently showing, whichever
            // fragment sent it.
            if (currentSelectTab == 1) {// 心愿单
                // Hiding also resets the label to 编辑, so the next showing starts outside edit
                // mode.
                if (!isShowEditBtn) {
                    editWishView.setText("编辑");
                    editWishView.setVisibility(View.INVISIBLE);
                } else {
                    if ("wishList".equals(business))
                        editWishView.setVisibility(View.VISIBLE);
                }
            } else {// 收藏
                if (!isShowEditBtn) {
                    setConfirmButton("");
                } else {
                    // A request to show the button is honoured only when business matches the
                    // selected category. The characteristic hotel category sets empty text, so its
                    // button never appears.
                    if ("hotel".equals(business) && currIndex == 0) {
                        setConfirmButton("编辑");
                    } else if ("globalHotel".equals(business) && currIndex == 1) {
                        setConfirmButton("编辑");
                    } else if ("characteristicHotel".equals(business) && currIndex == 2) {
                        setConfirmButton("");
                    } else if ("topic".equals(business) && currIndex == 3) {
                        setConfirmButton("编辑");
                    }
                }
            }
        }
    }
}
