/*
 * Hosts three fragment pages (MyElongRefundFragment, MyelongTransferFragment,
 * IndemnityRecordFragment) in one container, with a cursor view under a row of tab labels and a
 * button that opens an online chat page. Every tab change goes through setCurrentItem, which
 * places the cursor, recolours the tab labels and swaps in a newly created fragment. The selected
 * index lives in currIndex and survives recreation through the "tab" entry in the saved state.
 * Clicks are debounced by isWindowLocked, and the start tab comes from a boolean intent extra that
 * is read before the views are set up.
 */
package com.velralio.myelong.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.activity.others.WebViewActivity;
import com.velralio.android.myelong.R;
import com.velralio.framework.netmid.response.IResponse;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.fragment.IndemnityRecordFragment;
import com.velralio.myelong.fragment.MyElongRefundFragment;
import com.velralio.myelong.fragment.MyelongTransferFragment;
import com.velralio.myelong.usermanager.User;
import com.velralio.myelong.utils.AnimatorOverReturnUtils;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.utils.MVTTools;

public class MyElongRefundAndTransferActivity extends BaseVolleyActivity<IResponse<?>> {

    private LinearLayout tab_ll;
    private TextView mRefoundView;
    private TextView mTransferView;
    private TextView mIndemnityTextView;
    private ImageView mBackView;

    private View cursor;

    /**
     * Horizontal distance in pixels between neighbouring cursor positions. initImageView sets it
     * to 1.5 times the cursor width, so it stays 0 until that runs.
     */
    private int offset = 0;
    /**
     * Selected tab, 0 to 2. It is also the child position in tab_ll that changeSelectedTabStyle
     * highlights.
     */
    private int currIndex = 0;

    /**
     * True when the launching intent asks to open on tab 1 instead of tab 0.
     */
    private boolean showTransfer;

    private MyElongRefundFragment mRefoundFragment;
    private MyelongTransferFragment mTransferFragment;
    private IndemnityRecordFragment mIndemnityFragment;
    private FragmentManager fragmentManager;

    private View cashHomeGotoOnlineChatting;

    private final String MVT_REFUND_AND_TRANSFER_PAGE = "refundandtransferPage";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the selected tab so onCreate can reopen it after the activity is recreated.
        outState.putInt("tab", currIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setCurrentItem dereferences cursor and fragmentManager, so this branch relies on
        // initView and initData having run first. On a first launch savedInstanceState is null,
        // and the tab picked by initData stays.
        if (savedInstanceState != null) {
            int tab = savedInstanceState.getInt("tab");
            setCurrentItem(tab);
        }

        MVTTools.recordShowEvent(MVT_REFUND_AND_TRANSFER_PAGE);
    }


    @Override
    protected void initContentView() {

        setContentView(R.layout.activity_my_elong_refound_and_transfer);
        // Read before initView because initData, called from initView, picks the start tab from
        // showTransfer.
        getIntentData();
        initView();
        initEvent();
    }

    private void initView() {
        tab_ll = (LinearLayout)findViewById(R.id.tab_ll);
        mRefoundView = (TextView) findViewById(R.id.myelong_refound_tv);
        mTransferView = (TextView) findViewById(R.id.myelong_transfer_tv);
        mIndemnityTextView = (TextView) findViewById(R.id.myelong_indemnity_tv);
        mBackView = (ImageView) findViewById(R.id.iv_lat_back);

        cashHomeGotoOnlineChatting = findViewById(R.id.fl_refound_invoices_goto_onlinechatting);
        // The cursor must be sized and offset computed before initData calls setCurrentItem,
        // because setCurrentItem positions the cursor from offset.
        initImageView();
        initData();
        AnimatorOverReturnUtils.Builder builder = new AnimatorOverReturnUtils.Builder();
        builder.setAnimators(findViewById(R.id.iv_refound_invoices_goto_onlinechatting),findViewById(R.id.iv_refound_invoices_goto_onlinechatting_with_word));
        builder.setCameraDistance();
        builder.build();
    }

    private void initData() {
        fragmentManager = getFragmentManager();
        if (showTransfer) {
            setCurrentItem(1);
        } else {
            setCurrentItem(0);
        }
    }

    /**
     * init the cursor
     */
    private void initImageView() {
        cursor = findViewById(R.id.myelong_refound_transfer_cursor);
        // Example: if dip2px returns 120 here, the cursor becomes 120 px wide and offset becomes
        // 180, so tab 1 sits at 180 px and tab 2 at 360 px.
        int cursorW = MyElongUtils.dip2px(this, 60.0F);
        // 获取初始的图片与移动偏移量
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cursor.getLayoutParams();
        lp.width = cursorW;
        cursor.setLayoutParams(lp);
        cursor.requestLayout();
        offset = (int) (cursorW * 1.5);
    }

    private void initEvent() {
        mRefoundView.setOnClickListener(this);
        mTransferView.setOnClickListener(this);
        mIndemnityTextView.setOnClickListener(this);
        mBackView.setOnClickListener(this);
        cashHomeGotoOnlineChatting.setOnClickListener(this);
    }

    private void setCurrentItem(int index) {
        currIndex = index;
        // Start and end X are equal, so the cursor jumps straight to offset times index rather
        // than sliding. The fillAfter set in createTranslationAnimation keeps it there once the
        // 300 ms run ends.
        Animation animation = createTranslationAnimation(offset*currIndex, offset*currIndex,0,0);
        cursor.startAnimation(animation);
        changeSelectedTabStyle();

        // Each call empties the container and adds a new fragment instance, so returning to a tab
        // rebuilds it instead of reusing its earlier state. An index outside 0 to 2 leaves the
        // container empty.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                // Only tabs 0 and 1 record a click event; selecting tab 2 is not tracked.
                MVTTools.recordClickEvent(MVT_REFUND_AND_TRANSFER_PAGE, "refund");
                mRefoundFragment = new MyElongRefundFragment();
                transaction.add(R.id.myelong_refound_and_transfer_fl, mRefoundFragment);
                break;
            case 1:
                MVTTools.recordClickEvent(MVT_REFUND_AND_TRANSFER_PAGE, "transfer");
                mTransferFragment = new MyelongTransferFragment();
                transaction.add(R.id.myelong_refound_and_transfer_fl, mTransferFragment);
                break;
            case 2:
                mIndemnityFragment = new IndemnityRecordFragment();
                transaction.add(R.id.myelong_refound_and_transfer_fl, mIndemnityFragment);
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the transaction commit even after the state has been saved,
        // at the cost that the change may not be kept if that saved state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes rather than hides: it drops each tracked fragment and also whatever fragment
     * currently occupies the container. The last step covers a fragment the FragmentManager
     * re-added after recreation that no field points to.
     */
    private void hideFragments(FragmentTransaction transaction){
        if(mRefoundFragment != null){
            transaction.remove(mRefoundFragment);
        }
        if(mTransferFragment != null){
            transaction.remove(mTransferFragment);
        }
        if(mIndemnityFragment != null){
            transaction.remove(mIndemnityFragment);
        }
        Fragment current = fragmentManager.findFragmentById(R.id.myelong_refound_and_transfer_fl);
        if(current != null){
            transaction.remove(current);
        }
    }

    @Override
    public void onClick(View v) {
        // A click arriving within 500 ms of the last accepted one is ignored.
        if (!isWindowLocked()) {
            switch (v.getId()) {
                case R.id.iv_lat_back:
                    back();
                    break;
                case R.id.myelong_refound_tv:
                    setCurrentItem(0);
                    break;
                case R.id.myelong_transfer_tv:
                    setCurrentItem(1);
                    break;
                case R.id.myelong_indemnity_tv:
                    setCurrentItem(2);
                    break;
                case R.id.fl_refound_invoices_goto_onlinechatting:
                    // Concatenation with an empty string turns the card number into text for the
                    // last query parameter of the chat URL. WebViewActivity receives that URL
                    // under the "url" extra.
                    String ElCardNoDec = "" + User.getInstance().getCardNo();
                    String pointsUrl = "https://livechat.example/out/chat?ProductId=47&SourceType=1&PageId=47018&FPage=encodeURIComponent('com.velralio.myelong.activity.MyElongRefundAndTransferActivity')&ElCardNoDec=" + ElCardNoDec;
                    Intent pointIntent = new Intent(this, WebViewActivity.class);
                    pointIntent.putExtra("url", pointsUrl);
                    startActivity(pointIntent);
                    break;
                default:
                    break;
            }
        }

    }

    private void changeSelectedTabStyle() {
        int childCount = tab_ll.getChildCount();
        // The child index is compared with currIndex, so the TextViews in tab_ll must appear in
        // tab order. A non-TextView child is skipped but still takes up an index.
        for(int i = 0;i < childCount;i++){
            View tv = tab_ll.getChildAt(i);
            if(tv instanceof TextView){
                if (i == currIndex) {
                    ((TextView)tv).setTextColor(0xff4499ff);
                } else {
                    ((TextView)tv).setTextColor(0xff555555);
                }
            }
        }

    }

    private Animation createTranslationAnimation(int startPositionX, int endPositionX,
                                                int startPositionY, int endPositionY) {
        Animation animation = new TranslateAnimation(startPositionX, endPositionX,
                startPositionY, endPositionY);
        animation.setFillAfter(true);//动画终止时停留在最后一帧，不然会回到没有执行前的状态
        animation.setDuration(300);//动画持续时间
        return animation;
    }

    @Override
    public boolean isWindowLocked() {
        long current = SystemClock.elapsedRealtime();
        if (current - mLastOnClickTime > 500) {
            mLastOnClickTime = current;
            return false;
        }
        return true;
    }

    private void getIntentData(){
        Intent intent = getIntent();
        if(intent != null){
            // A missing intent or missing extra leaves showTransfer false, so the activity opens
            // on tab 0.
            showTransfer = intent.getBooleanExtra("ass_guide_switch", false);
        }
    }

}
