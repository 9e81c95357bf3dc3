/*
 * Shows a list of choices in a full-screen popup and reports the one the user taps, keeping at
 * most one item marked selected. The window and its adapter read one shared list of PopEntity
 * objects: taps and setCurrentItemSeleced change the selection flags in place, and the adapter
 * turns those flags into each row's selected state and text color. showAtLocation hides the soft
 * keyboard and caps the list container's height on the first layout pass. dismiss removes the cap,
 * so the next show measures again.
 */
package com.velralio.myelong.ui.withdraw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.enumerations.IdentityType;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *<p/>
 * 提现信息选择弹出PopWindow。
 */
public class WithdrawPopWindow extends PopupWindow {
    /**
     * Built over the same list object as myPopData, so entities added to that list afterwards
     * still appear without a new adapter.
     */
    private final WithdrawPopAdapter withdrawPopAdapter;
    private List<PopEntity> myPopData;
    private ListView popListData;
    private final View popRootView;
    private TextView popTitle;
    private OnPopSelecedListener popSelecedListener;
    private LinearLayout rootContainer;

    /**
     * context must be an Activity, because showAtLocation casts it, and it is stored before rows
     * are inflated because the adapter reads it. Only the references in popEntities are copied
     * into a new list, so selection flags set here are visible to the caller.
     */
    public WithdrawPopWindow(Context context, List<PopEntity> popEntities, OnPopSelecedListener popSelecedListener) {
        this.popSelecedListener = popSelecedListener;
        this.context = context;
        popRootView = LayoutInflater.from(context).inflate(R.layout.pop_withdraw, null,
		       false);
        setContentView(popRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popoutwindow_animation);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
        myPopData = new ArrayList<>();
        withdrawPopAdapter = new WithdrawPopAdapter(myPopData);
        myPopData.addAll(popEntities);
        initView(popRootView);
        initEvent();
    }

    private void initEvent() {
        popListData.setAdapter(withdrawPopAdapter);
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

        // Every flag is cleared before the tapped one is set, so tapping position 2 while item 0
        // is selected leaves only item 2 flagged. The list is refreshed before the callback, and
        // the window closes last.
        popListData.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 重置其他的seleced
                resetPopSeleced(myPopData);
                myPopData.get(position).setSeleced(true);
                withdrawPopAdapter.notifyDataSetChanged();
                if (popSelecedListener != null) {
                    popSelecedListener.currentSelecedItem(myPopData.get(position), position);
                }
                dismiss();
            }
        });
    }

    private void initView(View rootView) {
        popTitle = (TextView) rootView.findViewById(R.id.tv_pop_withdraw_title);
        popListData = (ListView) rootView.findViewById(R.id.lv_pop_withdraw);
        rootContainer = (LinearLayout) rootView.findViewById(R.id.ll_pop_list_container);
    }

    // 设置title的描述
    public void setPopTitle(String popTitleDesc) {
        if (popTitle != null) {
            popTitle.setText(popTitleDesc);
        }
    }

    private Context context;
    /**
     * title两侧使用透明图标，不显示关闭图标
     */
    public void setPopTitleNoCloseIcon() {
        // setCompoundDrawables draws at the bounds already set, so the transparent icon is sized
        // to its minimum first, then placed on both sides of the title.
        if (popTitle != null) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_trans);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            popTitle.setCompoundDrawables(drawable, null, drawable, null);
            // 点击屏幕可以关闭
            setOutsideTouchable(true);
        }
    }

    // 设置title的背景色
    public void setPopTitleBg(int resColor) {
        if (popTitle != null) {
            popTitle.setBackgroundColor(context.getResources().getColor(resColor));
        }
    }

    /**
     * 设置可选项的选中
     * @param popItemTitle
     */
    public void setCurrentItemSeleced(String popItemTitle) {
        // 重置其他的seleced
        resetPopSeleced(myPopData);
        // Only the first entity whose text equals popItemTitle is marked; with no match, none
        // stays selected. popItemTitle must be non-null when the list has entries, since equals is
        // called on it. The adapter is not notified here, so a visible list needs popNotifyData
        // afterwards.
        for (PopEntity popEntity : myPopData) {
            if (popItemTitle.equals(popEntity.getItemDesc())) {
                popEntity.setSeleced(true);
                break;
            }
        }
    }

    /**
     * A null or empty list is left as it is.
     */
    private void resetPopSeleced(List<PopEntity> popData) {
        if (popData != null && popData.size() > 0) {
            for (PopEntity popEntity : popData) {
                popEntity.setSeleced(false);
            }
        }
    }

    public static class PopEntity {
        private String itemDesc;
        private boolean isSeleced;
        private int itemDescColor; // item字体色
        private String identityHint;// 身份提示描述
        private boolean itemLeftShow;//是否靠左显示

        private IdentityType identityType;

        public IdentityType getIdentityType() {
            return identityType;
        }

        public void setIdentityType(IdentityType identityType) {
            this.identityType = identityType;
        }

        public String getItemDesc() {
            return itemDesc;
        }

        public void setItemDesc(String itemDesc) {
            this.itemDesc = itemDesc;
        }

        boolean isSeleced() {
            return isSeleced;
        }

        public void setSeleced(boolean seleced) {
            isSeleced = seleced;
        }

        /**
         * The color comes from the selection flag alone: one color resource for a selected row,
         * another otherwise.
         */
        int getItemDescColor() {
            return isSeleced ? R.color.color_4499ff : R.color.color_333333;
        }

        public void setItemDescColor(int itemDescColor) {
            this.itemDescColor = itemDescColor;
        }

        public String getIdentityHint() {
            return identityHint;
        }

        public void setIdentityHint(String identityHint) {
            this.identityHint = identityHint;
        }

        public boolean isItemLeftShow() {
            return itemLeftShow;
        }

        public void setItemLeftShow(boolean itemLeftShow) {
            this.itemLeftShow = itemLeftShow;
        }
    }

    /**
     * Non-static so that it can use the window's context to inflate rows and resolve resources.
     */
    private class WithdrawPopAdapter extends BaseAdapter {
        private List<PopEntity> listData;
        WithdrawPopAdapter(List<PopEntity> listData) {
            this.listData = listData;
        }

        void setListData(List<PopEntity> listData) {
            this.listData = listData;
        }

        @Override
        public int getCount() {
            return listData == null ? 0 : listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated and its text view cached in the tag only when convertView is null;
            // otherwise the cached holder is reused. bindData2Position then rewrites every
            // property, so nothing carries over from a recycled position.
            PopViewHolder popViewHolder;
            if (convertView == null) {
                popViewHolder = new PopViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_withdraw_pop, null, false);
                popViewHolder.itemContent = (TextView) convertView.findViewById(R.id.tv_pop_withdraw_content);
                convertView.setTag(popViewHolder);
            } else {
                popViewHolder = (PopViewHolder) convertView.getTag();
            }
            bindData2Position(popViewHolder, position);
            return convertView;
        }

        private void bindData2Position(PopViewHolder popViewHolder, int position) {
            if (listData != null && listData.size() > 0) {
                PopEntity popEntity = listData.get(position);
                Drawable gapIcon = context.getResources().getDrawable(R.drawable.icon_trans);
                Drawable rightIcon = context.getResources().getDrawable(R.drawable.selector_withdraw_pop_item);
                gapIcon.setBounds(0, 0, gapIcon.getMinimumWidth(), gapIcon.getMinimumHeight());
                rightIcon.setBounds(0, 0, rightIcon.getMinimumWidth(), rightIcon.getMinimumHeight());
                if (popEntity != null) {
                    // 判断是否显示在左侧
                    if (popEntity.isItemLeftShow()) {
                        popViewHolder.itemContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        popViewHolder.itemContent.setCompoundDrawables(null, null, rightIcon, null);
                        popViewHolder.itemContent.setCompoundDrawablePadding(MyElongUtils.dip2px(context, 12));
                    } else {
                        popViewHolder.itemContent.setGravity(Gravity.CENTER);
                        popViewHolder.itemContent.setCompoundDrawables(gapIcon, null, rightIcon, null);
                        popViewHolder.itemContent.setCompoundDrawablePadding(MyElongUtils.dip2px(context, 12));
                    }
                    popViewHolder.itemContent.setText(popEntity.getItemDesc());
                    // The selected state passes to the row view, where the right-hand drawable can
                    // reflect it.
                    popViewHolder.itemContent.setSelected(popEntity.isSeleced());
                    popViewHolder.itemContent.setTextColor(context.getResources().getColor(popEntity.getItemDescColor()));
                }
            }
        }

    }

    private static class PopViewHolder {
        TextView itemContent;
    }

    public interface OnPopSelecedListener {
        void currentSelecedItem(PopEntity popEntity, int position);
    }

    /**
     * Call this after changing entity fields from outside, for example after
     * setCurrentItemSeleced.
     */
    public void popNotifyData() {
        if (withdrawPopAdapter != null) {
            withdrawPopAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Swaps the list in both the window and the adapter, so later taps act on the new list object
     * itself.
     */
    public void setMyPopData(List<PopEntity> myPopData) {
        this.myPopData = myPopData;
        if (withdrawPopAdapter != null) {
            withdrawPopAdapter.setListData(myPopData);
            withdrawPopAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // 控制PopWindow的高度
        setFocusable(true);
        // This cast also requires context to be an Activity; the container is then capped at
        // screen height times (1 - limitHeight).
        MyElongUtils.hideSoftKeyboard((Activity) context);
        float limitHeight = 0.5772114f;
        limitPopWinHeight(limitHeight);
    }

    private static final String TAG = "WithdrawPopWindow";
    private boolean firstFlag;

    private void limitPopWinHeight(final float limitHeight) {
        // The container's height is only known after layout, hence a layout listener. firstFlag
        // lets only the first pass after each show act; listeners from earlier shows stay
        // registered but share the flag. Example: if getScreenHeight returns 1920, the limit is
        // 1920 × (1 − 0.5772114) ≈ 811.75, cast to 811, so a 1000-pixel container is set to 811,
        // while a 600-pixel one is set to wrap its content.
        rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 防止这个方法被重复调用
                if (!firstFlag) {
                    rootContainerHeight = rootContainer.getHeight();
                    // 计算限制的高度
                    float limitH = MyElongUtils.getScreenHeight((Activity) context) * (1 - limitHeight);
                    LinearLayout.LayoutParams layoutParams;
                    if (rootContainerHeight > limitH) {
                        // This cast holds only while the container's parent is a LinearLayout.
                        layoutParams = (LinearLayout.LayoutParams) rootContainer.getLayoutParams();
                        layoutParams.height = (int) limitH;
                    } else {
                        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			       ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    rootContainer.setLayoutParams(layoutParams);
                    firstFlag = true;
                }
            }
        });
    }

    private int rootContainerHeight;

    @Override
    public void dismiss() {
        // Every close path, item taps included, comes through here. Clearing firstFlag and
        // restoring wrap-content height lets the next show measure the container's natural height
        // again instead of keeping the earlier cap.
        super.dismiss();
        firstFlag = false;
        LinearLayout.LayoutParams layoutParams;
        layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rootContainer.setLayoutParams(layoutParams);
    }
}
