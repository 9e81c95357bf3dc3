/*
 * Shows a gift-bag reminder image that slides partly off to the side five seconds after it becomes
 * visible. The view tag holds its state: null or "" means fully shown, and "hide" means slid out.
 * A tap in the shown state opens the points screen. A tap in the hidden state slides the image
 * back in and restarts the five-second hide timer, so clicks and the timer cycle the view between
 * the two states.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.activity.MyElongPointsActivity;
import com.velralio.myelong.base.BaseVolleyActivity;
import com.velralio.myelong.utils.MyElongUtils;
import com.velralio.utils.MVTTools;

public class GiftPackageView extends ImageView {
    private Context mContext;
    /**
     * Slide distance in dp, converted to pixels with dip2px each time an animation is built.
     */
    private int scrollX = 65;
    private ImageView button;
    private Handler hideHandler;
    private Runnable hideRunnable;

    public GiftPackageView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public void init() {
        button = this;
        button.setImageResource(R.drawable.view_giftpackage_reminder);
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                try {
                    // The cast throws if mContext is not a BaseVolleyActivity; the exception is
                    // only printed and the click goes on.
                    if (mContext != null && ((BaseVolleyActivity) mContext).isWindowLocked()) {//如果有防连点功能的一律使用
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tag null or "" means the image is fully shown, so the tap opens the points page
                // instead of sliding.
                if (button.getTag() == null || button.getTag().equals("")) {
                    button.clearAnimation();
                    Intent intent = new Intent(mContext, MyElongPointsActivity.class);
                    // Needed for startActivity to succeed when mContext is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                    MVTTools.recordClickEvent("userCenterPage", "c_upgradeGiftBag");

                } else if (button.getTag().equals("hide")) {// 当前已经隐藏则滑入
                    // Runs from the hidden offset back to 0; fill-after keeps the final frame
                    // drawn. The view never really moves, so taps on its original bounds still
                    // reach this listener in either state.
                    TranslateAnimation tAnim = new TranslateAnimation(MyElongUtils.dip2px(mContext, scrollX), 0, 0, 0);
                    tAnim.setDuration(500);
                    tAnim.setFillAfter(true);
                    tAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                    button.startAnimation(tAnim);
                    button.setTag("");
                    hideView();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wants 100 x 40 dp but takes the smaller of that and the spec size, whatever the spec
        // mode; e.g. at density 2, a width spec of 150 px gives min(200, 150) = 150.
        int desiredWidth = MyElongUtils.dip2px(mContext, 100);
        int desiredHeight = MyElongUtils.dip2px(mContext, 40);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Measure Width
        int width = Math.min(desiredWidth, widthSize);

        // Measure Height
        int height = Math.min(desiredHeight, heightSize);

        setMeasuredDimension(width, height);
    }

    /**
     * 当显示GiftPack的时候、5秒后将其滑出隐藏
     */
    @Override
    public void setVisibility(int visibility) {
        // Starts the hide timer only when the view is made VISIBLE and has never been tagged, or
        // was GONE before this call.
        if ((button.getTag() == null || button.getVisibility() == View.GONE) && visibility == View.VISIBLE) {
            hideView();
        }
        super.setVisibility(visibility);
    }

    /**
     * 隐藏
     */
    private void hideView() {
        // Cancels any pending hide so only one slide-out is ever queued.
        if (hideHandler != null && hideRunnable != null) {
            hideHandler.removeCallbacks(hideRunnable);
        }
        // A no-argument Handler binds to the calling thread's Looper, so this must run on a thread
        // that has one, normally the UI thread.
        hideHandler = new Handler();
        hideRunnable = new Runnable() {
            public void run() {
                if (button != null) {
                    TranslateAnimation tAnim = new TranslateAnimation(0, MyElongUtils.dip2px(mContext, scrollX), 0, 0);
                    tAnim.setDuration(500);
                    tAnim.setFillAfter(true);
                    tAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                    button.startAnimation(tAnim);
                    // Switches the next tap into slide-in mode.
                    button.setTag("hide");
                }
            }

        };
        hideHandler.postDelayed(hideRunnable, 5000);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

}
