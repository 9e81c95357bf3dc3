/*
 * Full-screen popup that lists bank-card history entries and a use-new-card choice through
 * WithdrawBankListHistoryAdapter. A pick in the adapter is forwarded to the
 * OnBankHistorySelectListener and then closes the popup; a tap on the title or on the root view
 * also closes it. showAtLocation hides the soft keyboard and caps the list container's height
 * after its first layout. dismiss removes that cap so the next show measures again. The context
 * must be an Activity, because it is cast to one when showing.
 */
package com.velralio.myelong.ui.withdraw;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.adapter.WithdrawBankListHistoryAdapter;
import com.velralio.myelong.entity.response.BankCardHistory;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.List;

public class WithdrawBankListPopWindow extends PopupWindow{

    private static final String TAG = "WithdrawPopWindow";
    private final View popRootView;
    private TextView popTitle;
    private ListView popListData;
    private LinearLayout rootContainer;
    /**
     * True once the height cap has been applied for the current showing; dismiss resets it.
     */
    private boolean firstFlag;
    private int rootContainerHeight;

    private WithdrawBankListHistoryAdapter withdrawBankListHistoryAdapter;

    private OnBankHistorySelectListener popSelecedListener;

    private Context context;

    public WithdrawBankListPopWindow(Context context, List<BankCardHistory> bankCardHistories , boolean useNewCardSelected, final OnBankHistorySelectListener popSelecedListener) {
        this.popSelecedListener = popSelecedListener;
        this.context = context;
        popRootView = LayoutInflater.from(context).inflate(R.layout.pop_withdraw, null, false);
        setContentView(popRootView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popoutwindow_animation);
        // Color 0 is fully transparent, so only the inflated layout's own colors show.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        // Both adapter callbacks forward to the listener when one was given and then close the
        // popup.
        withdrawBankListHistoryAdapter = new WithdrawBankListHistoryAdapter(bankCardHistories,useNewCardSelected,new WithdrawBankListHistoryAdapter.OnWithdrawBankListClickListener() {
            @Override
            public void bankCardClick(int currentPosition, BankCardHistory bankCardHistory) {
                if (null != popSelecedListener) {
                    popSelecedListener.bankCardClick(currentPosition, bankCardHistory);
                }
                dismiss();
            }

            @Override
            public void useNewCardClick() {
                if (null!=popSelecedListener){
                    popSelecedListener.useNewCardClick();
                }
                WithdrawBankListPopWindow.this.dismiss();
            }
        });

        // initView must run before initEvent, which attaches the adapter created above to the list
        // found by initView.
        initView(popRootView);
        initEvent();
    }


    /**
     * Only true has an effect: all selections are cleared and the adapter's last position is
     * selected. False leaves the current selection unchanged.
     */
    public void setUseNewCardSelecte(boolean useNewCardSelecte) {
        if (useNewCardSelecte){
            if (null!=withdrawBankListHistoryAdapter){
                withdrawBankListHistoryAdapter.resetAll();
                withdrawBankListHistoryAdapter.selectClickedItem(withdrawBankListHistoryAdapter.getCount()-1);
            }
        }
    }

    private void initEvent() {
        popListData.setAdapter(withdrawBankListHistoryAdapter);
        popTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initView(View rootView) {
        popTitle = (TextView) rootView.findViewById(R.id.tv_pop_withdraw_title);
        popListData = (ListView) rootView.findViewById(R.id.lv_pop_withdraw);
        rootContainer = (LinearLayout) rootView.findViewById(R.id.ll_pop_list_container);
    }

    public void setPopTitle(String popTitleDesc){
        if (null!=popTitle){
            popTitle.setText(popTitleDesc);
        }
    }
    public void setPopTitleNoCloseIcon(){
        if (null!=popTitle) {
            Resources resources = context.getResources();
            // setBounds to the minimum size is required, because setCompoundDrawables draws with
            // the drawable's existing bounds. The drawable goes on both sides of the title.
            Drawable drawable = resources.getDrawable(R.drawable.icon_trans);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            popTitle.setCompoundDrawables(drawable, null, drawable, null);
            setOutsideTouchable(true);
        }
    }

    public void setPopTitleBg(int resColor){
        if (null!=popTitle){
            // resColor is a color resource id that is resolved here, not a color value.
            popTitle.setBackgroundColor(context.getResources().getColor(resColor));
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setFocusable(true);
        MyElongUtils.hideSoftKeyboard((Activity) context);
        // The cap is requested after the popup is shown, so the container still has a layout pass
        // to be measured in.
        limitPopWinHeight(0.5772114f);

    }
    private void limitPopWinHeight(final float percent) {

        rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Every layout pass calls this listener, but firstFlag limits the resize to the
                // first pass after showing.
                if (!firstFlag) {
                    rootContainerHeight = rootContainer.getHeight();
                    // With percent 0.5772114 and a 2000-pixel screen, limitHeight is about 845.6,
                    // and a taller container is set to 845 pixels.
                    float limitHeight = MyElongUtils.getScreenHeight((Activity) context) * (1-percent);
                    LinearLayout.LayoutParams layoutParams;
                    if (rootContainerHeight>limitHeight) {
                        layoutParams = (LinearLayout.LayoutParams) rootContainer.getLayoutParams();
                        layoutParams.height = (int) (limitHeight);
                    }else{
                        // A container that fits gets match-width, wrap-content params.
                        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }
                    rootContainer.setLayoutParams(layoutParams);
                    firstFlag = true;
                }
            }
        });

    }

    @Override
    public void dismiss(){
        super.dismiss();
        // Clearing firstFlag and restoring wrap-content height lets the next showing measure the
        // list's natural height again.
        firstFlag = false;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rootContainer.setLayoutParams(layoutParams);
    }

    public interface OnBankHistorySelectListener {
        void bankCardClick(int position, BankCardHistory bankCardHistory);
        void useNewCardClick();
    }

}
