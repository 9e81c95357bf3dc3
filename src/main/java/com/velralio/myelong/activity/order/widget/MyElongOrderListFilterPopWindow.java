/*
 * Full-screen popup that lists filter options in a grid, lets the user mark one, and on confirm
 * hands the marked entity and its list position to a listener before closing. Selection lives in
 * the isSeleced flags of the entity objects the caller passes in. Item taps rewrite those flags
 * and refresh the grid, and confirm scans the flags again. Cancel and background taps only
 * dismiss, so flags changed by taps stay on those entities afterwards.
 */
package com.velralio.myelong.activity.order.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.velralio.android.myelong.R;

import java.util.List;

public class MyElongOrderListFilterPopWindow extends PopupWindow {

    /**
     * May be null; popConfrim then skips the callback and just dismisses.
     */
    private OnOrderFilterPopSelecedListener onOrderFilterPopSelecedListener;

    /** item position */
    private int currentSelecedPositon;
    /**
     * Position of the selected item; stays 0 while no item is selected.
     */
    private Context context;

    @Bind(R.id.gv_order_list_filter) GridView orderListFilterView;
    @Bind(R.id.tv_pop_cancel) TextView orderFilterCancel;
    @Bind(R.id.tv_pop_confrim) TextView orderFilterConfrim;

    private final OrderFilterAdapter orderFilterAdapter;
    private List<OrderFilterPopEntity> popEntities;
    /**
     * Set in the constructor to the first entity already flagged, then recomputed from the flags
     * each time popConfrim runs.
     */
    private OrderFilterPopEntity currentEntity;
    private View popRootView;

    /**
     * popEntities must not be null, because the selection scan below iterates it without a check;
     * null entries inside it are skipped by that scan.
     */
    public MyElongOrderListFilterPopWindow(Context context, List<OrderFilterPopEntity> popEntities , OnOrderFilterPopSelecedListener onOrderFilterPopSelecedListener) {
        super(context);
        this.context = context;
        this.popEntities = popEntities;
        this.onOrderFilterPopSelecedListener = onOrderFilterPopSelecedListener;

        //设置弹出窗体的View
        this.popRootView = LayoutInflater.from(context).inflate(R.layout.pop_order_list_filter, null,false);
        this.setContentView(popRootView);
        // Must follow the inflation and setContentView, and precede setAdapter: it assigns the
        // @Bind fields and attaches the grid, cancel and confirm handlers.
        ButterKnife.bind(this,popRootView);

        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popoutwindow_animation);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //设置PopupWindow可获取焦点
        this.setFocusable(true);

        /**设置已选中的item*/
        for (OrderFilterPopEntity temp:popEntities) {
            // Only the first flagged entity is kept; for flags [false, true, true] the entity at
            // index 1 is chosen.
            if(temp!=null&&temp.isSeleced()){
                currentEntity = temp;
                break;
            }
        }

        orderFilterAdapter = new OrderFilterAdapter();
        orderListFilterView.setAdapter(orderFilterAdapter);

        //点击弹出窗体的根布局时关闭
        popRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the full-screen root itself closes the popup without notifying the
                // listener, the same as cancel.
                dismiss();
            }
        });
    }
    /**
     * 取消
     */
    @OnClick(R.id.tv_pop_cancel)
    void popCancel(){
        dismiss();
    }
    @OnClick(R.id.tv_pop_confrim)
    /**
     * 确定
     */
    void popConfrim(){
        /**查询已选item：currentEntity*/
        currentEntity = getSelectedEntity();
        // indexOf relies on equals, which the entity class does not override, so it finds this
        // same object: after a tap on index 2 of three entries, confirm reports that entity with
        // position 2. With nothing flagged, the entity is null and the previous position, 0 at
        // first, is passed.
        if(currentEntity!=null){
            currentSelecedPositon = popEntities.indexOf(currentEntity);
        }
        if(onOrderFilterPopSelecedListener!=null){
            onOrderFilterPopSelecedListener.currentSelecedItem(currentEntity,currentSelecedPositon);
        }
        dismiss();
    }

    /**
     * Returns the first non-null entity with its flag set, or null when none is flagged.
     */
    private OrderFilterPopEntity getSelectedEntity() {
        for (OrderFilterPopEntity temp:popEntities) {
            if(temp!=null&&temp.isSeleced()){
                return temp;
            }
        }
        return null;
    }
    /**
     * Taps on placeholder cells, whose description is empty, change nothing; otherwise every flag
     * is cleared before the tapped one is set, so at most one entity stays selected.
     */
    @OnItemClick(R.id.gv_order_list_filter)
    void onItemClick(int position){
        if(popEntities!=null&&popEntities.size()>0){
            OrderFilterPopEntity current = this.popEntities.get(position);
            if(current!=null&&!TextUtils.isEmpty(current.getItemDesc())){
                /**设置所有item为未选中状态*/
                for (OrderFilterPopEntity temp:popEntities) {
                    temp.setSeleced(false);
                }
                popEntities.get(position).setSeleced(true);
                currentSelecedPositon = position;
                orderFilterAdapter.notifyDataSetChanged();
            }
        }
    }

    class OrderFilterAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return popEntities==null?0:popEntities.size();
        }

        @Override
        public Object getItem(int position) {
            return popEntities==null?null:popEntities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderFilterPopViewHolder popViewHolder = null;
            // A recycled cell reuses the holder stored in its tag instead of building a new one.
            if(convertView==null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list_filter,null,false);
                popViewHolder = new OrderFilterPopViewHolder(convertView);
                popViewHolder.itemContent = (TextView)convertView.findViewById(R.id.tv_pop_withdraw_content);
                convertView.setTag(popViewHolder);
            }else {
                popViewHolder = (OrderFilterPopViewHolder)convertView.getTag();
            }
            bindData2Position(popViewHolder,position,convertView);
            return convertView;
        }

        /**
         * Runs for every cell, new or recycled, because a recycled cell still carries the text,
         * selected state and background of the entity it showed before.
         */
        private void bindData2Position(OrderFilterPopViewHolder popViewHolder,int position,View convertView) {
            if(popEntities!=null&&popEntities.size()>0){
                OrderFilterPopEntity popEntity = popEntities.get(position);
                if(popEntity!=null){
                    popViewHolder.setConvertView(convertView);
                    popViewHolder.itemContent.setText(popEntity.getItemDesc());
                    // The selected state lets state-list drawables or colors on the title mark the
                    // chosen option.
                    popViewHolder.itemContent.setSelected(popEntity.isSeleced());
                    // Placeholder cells get a transparent background so the grid shows a blank
                    // slot; other cells get their original background back.
                    if(TextUtils.isEmpty(popEntity.getItemDesc()))
                        popViewHolder.itemContent.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    else
                        popViewHolder.itemContent.setBackgroundDrawable(popViewHolder.defaultBackground==null?null:popViewHolder.defaultBackground.newDrawable(context.getResources()));
                }
            }
        }
    }

    class OrderFilterPopViewHolder{
        @Bind(R.id.tv_order_list_filter_title) TextView itemContent;
        /**
         * Background the title had when the cell was first inflated, kept as a ConstantState so a
         * fresh Drawable can be built from it on each bind; null when the layout gives none.
         */
        private Drawable.ConstantState defaultBackground;

        public OrderFilterPopViewHolder(View convertView) {
            ButterKnife.bind(this,convertView);
            Drawable background = itemContent.getBackground();
            defaultBackground = background==null?null:background.getConstantState();
        }
        public void setConvertView(View convertView){
            ButterKnife.bind(this,convertView);
        }
    }

    /**
     * Plain data for one option; its isSeleced flag holds the selection that item taps change in
     * place and confirm reads back.
     */
    public static class OrderFilterPopEntity{
        /**显示的描述如:不限...*/
        private String itemDesc;
        /**是否选中状态*/
        private boolean isSeleced;
        /**item的颜色*/
        private int itemDescColor;
        /**点击埋点*/
        private String clickPointName;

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

        int getItemDescColor() {
            return isSeleced ? R.color.color_4499ff : R.color.color_333333;
        }

        public void setItemDescColor(int itemDescColor) {
            this.itemDescColor = itemDescColor;
        }

        public String getClickPointName() {
            return clickPointName;
        }

        public void setClickPointName(String clickPointName) {
            this.clickPointName = clickPointName;
        }
    }

    /**
     * Receives the confirmed entity, which may be null, and its position.
     */
    public interface OnOrderFilterPopSelecedListener{
        /**
         * When the entity is null, posItion carries whatever position the popup last stored, 0 if
         * none was stored.
         */
        public void currentSelecedItem(OrderFilterPopEntity orderFilterPopEntity, int posItion);
    }
}
