/*
 * Connects MyElongMemberShoppingActivity's view fields to its inflated layout through ButterKnife,
 * and later clears them again. bind runs with a finder and a source once the layout exists. It
 * looks up each field's view by resource id, casts it to the field's declared type and stores it
 * on the target. For eight text views it also installs a click listener that forwards to the
 * target's single onClick. unbind sets the same seventeen fields back to null, so it belongs after
 * bind, and the fields are not usable afterwards.
 */
package com.velralio.myelong.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.NoMoveEventGridView;
import com.velralio.myelong.ui.ObservableYScrollView;

/**
 * The type parameter lets the same binder fill a subclass of the activity, because every field is
 * written through T.
 */
public class MyElongMemberShoppingActivity$$ViewBinder<T extends MyElongMemberShoppingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup uses findRequiredView, so an id missing from the source stops binding with an
     * exception that carries the quoted description, for example "field 'hotChangeGv'"; castView
     * likewise reports a view whose class does not match the field. Fields are assigned in the
     * order shown, so a failure leaves earlier fields set and later ones null.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view = (View) finder.findRequiredView(source, R.id.gv_hot_change, "field 'hotChangeGv'");
        target.hotChangeGv = (NoMoveEventGridView) finder.castView(view, R.id.gv_hot_change, "field 'hotChangeGv'");
        View view2 = (View) finder.findRequiredView(source, R.id.member_shopping_scroll_view, "field 'memberShoppingSV'");
        // view2 is reused for every later lookup; it only holds the current view between the find
        // and the cast.
        target.memberShoppingSV = (ObservableYScrollView) finder.castView(view2, R.id.member_shopping_scroll_view, "field 'memberShoppingSV'");
        view2 = (View) finder.findRequiredView(source, R.id.gv_fine_recommend, "field 'fineRecommendGV'");
        target.fineRecommendGV = (NoMoveEventGridView) finder.castView(view2, R.id.gv_fine_recommend, "field 'fineRecommendGV'");
        view2 = (View) finder.findRequiredView(source, R.id.tv_user_creditcount, "field 'userCreditCountTV'");
        target.userCreditCountTV = (TextView) finder.castView(view2, R.id.tv_user_creditcount, "field 'userCreditCountTV'");
        // The description names both the field and 'onClick' because this view backs a field and a
        // click binding; the same pattern repeats for the next seven text views.
        view2 = (View) finder.findRequiredView(source, R.id.tv_change_record, "field 'changeRecordTV' and method 'onClick'");
        target.changeRecordTV = (TextView) finder.castView(view2, R.id.tv_change_record, "field 'changeRecordTV'");
        // DebouncingOnClickListener drops a repeat tap that arrives before the previous click has
        // finished being handled, then calls doClick; passing p0 on lets the activity's one
        // onClick tell the eight views apart by id.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2 = (View) finder.findRequiredView(source, R.id.tv_points_details, "field 'pointsDetailsTV' and method 'onClick'");
        target.pointsDetailsTV = (TextView) finder.castView(view2, R.id.tv_points_details, "field 'pointsDetailsTV'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2 = (View) finder.findRequiredView(source, R.id.tv_course_regular, "field 'courseRegularTV' and method 'onClick'");
        target.courseRegularTV = (TextView) finder.castView(view2, R.id.tv_course_regular, "field 'courseRegularTV'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2 = (View) finder.findRequiredView(source, R.id.tv_elong_red_package, "field 'elongRedPackageTV' and method 'onClick'");
        target.elongRedPackageTV = (TextView) finder.castView(view2, R.id.tv_elong_red_package, "field 'elongRedPackageTV'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2 = (View) finder.findRequiredView(source, R.id.tv_digital_products, "field 'digitalProductsTV' and method 'onClick'");
        target.digitalProductsTV = (TextView) finder.castView(view2, R.id.tv_digital_products, "field 'digitalProductsTV'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2 = (View) finder.findRequiredView(source, R.id.tv_fun, "field 'funTV' and method 'onClick'");
        target.funTV = (TextView) finder.castView(view2, R.id.tv_fun, "field 'funTV'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2 = (View) finder.findRequiredView(source, R.id.tv_clothing_bags, "field 'clothingBagsTV' and method 'onClick'");
        target.clothingBagsTV = (TextView) finder.castView(view2, R.id.tv_clothing_bags, "field 'clothingBagsTV'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view2 = (View) finder.findRequiredView(source, R.id.tv_house_hold_items, "field 'houseHoldItemsTV' and method 'onClick'");
        target.houseHoldItemsTV = (TextView) finder.castView(view2, R.id.tv_house_hold_items, "field 'houseHoldItemsTV'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining five views are bound as fields only, with no listener.
        view2 = (View) finder.findRequiredView(source, R.id.vp_shopping, "field 'shoppingVP'");
        target.shoppingVP = (ViewPager) finder.castView(view2, R.id.vp_shopping, "field 'shoppingVP'");
        view2 = (View) finder.findRequiredView(source, R.id.ll_indicator, "field 'indicatorLL'");
        target.indicatorLL = (LinearLayout) finder.castView(view2, R.id.ll_indicator, "field 'indicatorLL'");
        view2 = (View) finder.findRequiredView(source, R.id.fl_adv_viewpager, "field 'advViewpagerFL'");
        target.advViewpagerFL = (FrameLayout) finder.castView(view2, R.id.fl_adv_viewpager, "field 'advViewpagerFL'");
        view2 = (View) finder.findRequiredView(source, R.id.rl_hot_change, "field 'hotChangeRL'");
        target.hotChangeRL = (RelativeLayout) finder.castView(view2, R.id.rl_hot_change, "field 'hotChangeRL'");
        view2 = (View) finder.findRequiredView(source, R.id.rl_fine_goods, "field 'fineGoodsRL'");
        target.fineGoodsRL = (RelativeLayout) finder.castView(view2, R.id.rl_fine_goods, "field 'fineGoodsRL'");
    }

    /**
     * Only the field references are cleared; the listeners installed in bind stay attached to the
     * views themselves.
     */
    public void unbind(T target) {
        target.hotChangeGv = null;
        target.memberShoppingSV = null;
        target.fineRecommendGV = null;
        target.userCreditCountTV = null;
        target.changeRecordTV = null;
        target.pointsDetailsTV = null;
        target.courseRegularTV = null;
        target.elongRedPackageTV = null;
        target.digitalProductsTV = null;
        target.funTV = null;
        target.clothingBagsTV = null;
        target.houseHoldItemsTV = null;
        target.shoppingVP = null;
        target.indicatorLL = null;
        target.advViewpagerFL = null;
        target.hotChangeRL = null;
        target.fineGoodsRL = null;
    }
}
