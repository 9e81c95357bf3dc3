/*
 * Wires the user-center screen's layout to a UserCenterActivity for ButterKnife. bind looks up
 * each view by resource id and stores 23 of them in fields on the target. It attaches a debounced
 * click listener to 20 views, and each listener forwards to the one target.onClick(View), which
 * must tell them apart by view id. Eleven of those clickable views are also kept as fields; the
 * other nine get only a listener. unbind clears the same 23 fields so the activity no longer holds
 * them, but it leaves the listeners on the views.
 */
package com.velralio.myelong.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.CircleImageView;
import com.velralio.myelong.ui.UserPersonalCenterOrderItem;
import com.velralio.myelong.ui.banner.Banner;
import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;

/**
 * The type parameter is bounded by UserCenterActivity, so a subclass of the activity can be bound
 * too, and every field written here must stay visible to this package.
 */
public class UserCenterActivity$$ViewBinder<T extends UserCenterActivity> implements ButterKnife.ViewBinder<T>
{
    public UserCenterActivity$$ViewBinder()
    {
    }

    /**
     * The finder hides where views are searched; obj is the activity or root view it searches.
     * Each field step pairs findRequiredView with castView. The description string goes into the
     * error raised when the id is missing or the view is of another type. So a layout lacking any
     * of these ids stops binding at that point, and every later field stays unset.
     */
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object obj)
    {
        // The local view is reused so that one lookup both fills the field and receives the
        // listener.
        View view = (View)finder.findRequiredView(obj, R.id.civ_mine_portrait, "field 'portraitTv' and method 'onClick'");
        target.portraitTv = (CircleImageView)finder.castView(view, R.id.civ_mine_portrait, "field 'portraitTv'");
        // The debouncing listener calls doClick rather than onClick and drops a second click that
        // arrives before the first has been handled, so a quick double tap reaches the activity
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                // target is captured by the anonymous listener, so the view holds a reference to
                // the activity for as long as the listener stays attached.
                target.onClick(view);
            }

        });
        view = (View)finder.findRequiredView(obj, R.id.tv_mine_user_name, "field 'nickNameTv' and method 'onClick'");
        target.nickNameTv = (TextView)finder.castView(view, R.id.tv_mine_user_name, "field 'nickNameTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        view = (View)finder.findRequiredView(obj, R.id.rtv_vip_info, "field 'vipInfoTv' and method 'onClick'");
        target.vipInfoTv = (RoundTextView)finder.castView(view, R.id.rtv_vip_info, "field 'vipInfoTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        view = (View)finder.findRequiredView(obj, R.id.rtv_authentication_info, "field 'authenInfoTv' and method 'onClick'");
        target.authenInfoTv = (RoundTextView)finder.castView(view, R.id.rtv_authentication_info, "field 'authenInfoTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        // Display-only views such as the message red mark and order description get a field but no
        // listener, so they are looked up and cast in one expression.
        target.msgRedMarkTv = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.tv_message_red_mark, "field 'msgRedMarkTv'"), R.id.tv_message_red_mark, "field 'msgRedMarkTv'");
        target.orderDescTv = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.tv_all_order_desc, "field 'orderDescTv'"), R.id.tv_all_order_desc, "field 'orderDescTv'");
        // The four order-status items all route to the same onClick; the activity tells them apart
        // only by view id.
        view = (View)finder.findRequiredView(obj, R.id.user_center_order_not_pay, "field 'notPayItem' and method 'onClick'");
        target.notPayItem = (UserPersonalCenterOrderItem)finder.castView(view, R.id.user_center_order_not_pay, "field 'notPayItem'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        view = (View)finder.findRequiredView(obj, R.id.user_center_order_not_travel, "field 'notTravelItem' and method 'onClick'");
        target.notTravelItem = (UserPersonalCenterOrderItem)finder.castView(view, R.id.user_center_order_not_travel, "field 'notTravelItem'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        view = (View)finder.findRequiredView(obj, R.id.user_center_order_comment, "field 'notCommentItem' and method 'onClick'");
        target.notCommentItem = (UserPersonalCenterOrderItem)finder.castView(view, R.id.user_center_order_comment, "field 'notCommentItem'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        view = (View)finder.findRequiredView(obj, R.id.user_center_order_refund_transfer, "field 'assignAndDrawback' and method 'onClick'");
        target.assignAndDrawback = (UserPersonalCenterOrderItem)finder.castView(view, R.id.user_center_order_refund_transfer, "field 'assignAndDrawback'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        // Wallet tips and balance text are plain labels; clicks on the balance row are bound
        // separately, by id, further down.
        target.walletTipsTv = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.tv_mine_wallet_tips, "field 'walletTipsTv'"), R.id.tv_mine_wallet_tips, "field 'walletTipsTv'");
        target.balanceTv = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.tv_mine_balance, "field 'balanceTv'"), R.id.tv_mine_balance, "field 'balanceTv'");
        view = (View)finder.findRequiredView(obj, R.id.rl_mine_red_packet, "field 'redPacketLayout' and method 'onClick'");
        target.redPacketLayout = (RelativeLayout)finder.castView(view, R.id.rl_mine_red_packet, "field 'redPacketLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        target.redPacketTv = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.tv_mine_red_packet, "field 'redPacketTv'"), R.id.tv_mine_red_packet, "field 'redPacketTv'");
        target.pointMileageTv = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.tv_mine_points_mileage, "field 'pointMileageTv'"), R.id.tv_mine_points_mileage, "field 'pointMileageTv'");
        view = (View)finder.findRequiredView(obj, R.id.rl_mine_points_mileage, "field 'pointMileageLayout' and method 'onClick'");
        target.pointMileageLayout = (RelativeLayout)finder.castView(view, R.id.rl_mine_points_mileage, "field 'pointMileageLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        // trustLayer has no listener itself; its close icon iv_trust_moving_close is bound as a
        // listener-only view at the end.
        target.trustLayer = (LinearLayout)finder.castView((View)finder.findRequiredView(obj, R.id.ll_mine_trust_moving_layer, "field 'trustLayer'"), R.id.ll_mine_trust_moving_layer, "field 'trustLayer'");
        view = (View)finder.findRequiredView(obj, R.id.ll_notice_layout, "field 'noticeLayout' and method 'onClick'");
        target.noticeLayout = (RoundLinearLayout)finder.castView(view, R.id.ll_notice_layout, "field 'noticeLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        target.marqueeNoticeTv = (TextView)finder.castView((View)finder.findRequiredView(obj, R.id.tv_marquee_notice, "field 'marqueeNoticeTv'"), R.id.tv_marquee_notice, "field 'marqueeNoticeTv'");
        // The banner, function module block and member-upgrade views are stored for the activity
        // to fill in and get no click handling here.
        target.activityBanner = (Banner)finder.castView((View)finder.findRequiredView(obj, R.id.mine_activity_banner, "field 'activityBanner'"), R.id.mine_activity_banner, "field 'activityBanner'");
        target.funcModuleLayout = (RoundLinearLayout)finder.castView((View)finder.findRequiredView(obj, R.id.ll_bottom_func_module, "field 'funcModuleLayout'"), R.id.ll_bottom_func_module, "field 'funcModuleLayout'");
        target.userPersonalMemberUpRel = (RelativeLayout)finder.castView((View)finder.findRequiredView(obj, R.id.user_personal_member_up_rel, "field 'userPersonalMemberUpRel'"), R.id.user_personal_member_up_rel, "field 'userPersonalMemberUpRel'");
        target.userPersonalMemberUpImg = (ImageView)finder.castView((View)finder.findRequiredView(obj, R.id.user_personal_member_up_img, "field 'userPersonalMemberUpImg'"), R.id.user_personal_member_up_img, "field 'userPersonalMemberUpImg'");
        ((View)finder.findRequiredView(obj, R.id.iv_mine_setting, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            // From here on, views get a listener but no field. The activity reaches them only
            // through the View argument of onClick, and unbind leaves them alone.
            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        ((View)finder.findRequiredView(obj, R.id.fl_mine_message_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        ((View)finder.findRequiredView(obj, R.id.rtv_login_btn, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        ((View)finder.findRequiredView(obj, R.id.iv_notice_close, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        ((View)finder.findRequiredView(obj, R.id.ll_mine_all_order_layout, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        ((View)finder.findRequiredView(obj, R.id.ll_mine_my_wallet, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        ((View)finder.findRequiredView(obj, R.id.rl_mine_balance, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        ((View)finder.findRequiredView(obj, R.id.rl_tong_tong_bao, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
        ((View)finder.findRequiredView(obj, R.id.iv_trust_moving_close, "method 'onClick'")).setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view)
            {
                target.onClick(view);
            }

        });
    }

    /**
     * The fields cleared here are exactly the 23 assigned in bind. The listeners stay on their
     * views and keep their reference to t until the views themselves are released.
     */
    public void unbind(T t)
    {
        t.portraitTv = null;
        t.nickNameTv = null;
        t.vipInfoTv = null;
        t.authenInfoTv = null;
        t.msgRedMarkTv = null;
        t.orderDescTv = null;
        t.notPayItem = null;
        t.notTravelItem = null;
        t.notCommentItem = null;
        t.assignAndDrawback = null;
        t.walletTipsTv = null;
        t.balanceTv = null;
        t.redPacketLayout = null;
        t.redPacketTv = null;
        t.pointMileageTv = null;
        t.pointMileageLayout = null;
        t.trustLayer = null;
        t.noticeLayout = null;
        t.marqueeNoticeTv = null;
        t.activityBanner = null;
        t.funcModuleLayout = null;
        t.userPersonalMemberUpRel = null;
        t.userPersonalMemberUpImg = null;
    }
}
