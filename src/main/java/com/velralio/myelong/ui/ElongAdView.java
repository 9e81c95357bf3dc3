/*
 * Rotates a list of ad entries in a ViewFlipper, with one TextView per entry. startWithList
 * rebuilds the children and the ads list together, so the displayed child index is also the index
 * into ads. The click listener relies on that to report the entry on show.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velralio.myelong.entity.ADEnity;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line ad bar: shows the content of each ad in turn, sliding up every three seconds. A tap
 * reports the ad on show to the OnItemClickListener.
 */
public class ElongAdView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(ADEnity urlenity);
    }

    private static final int INTERVAL = 3000;

    private final List<ADEnity> ads = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ElongAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(INTERVAL);
        // Offsets are fractions of the view's own height: the new line enters from one height
        // below and the old one leaves to one height above, taking 500 ms of each 3000 ms
        // interval.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = getDisplayedChild();
                // The bounds check covers an empty ad list, where there is no entry to report.
                if (onItemClickListener != null && index >= 0 && index < ads.size()) {
                    onItemClickListener.onItemClick(ads.get(index));
                }
            }
        });
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Replaces the ads shown and starts rotating them when there is more than one. */
    public void startWithList(List<ADEnity> list) {
        // Stopping and clearing first lets repeated calls replace the ads instead of adding to
        // them. The entries are copied into ads, so later changes to the caller's list do not
        // affect the views.
        stopFlipping();
        removeAllViews();
        ads.clear();
        if (list != null) {
            ads.addAll(list);
        }
        for (ADEnity ad : ads) {
            TextView text = new TextView(getContext());
            text.setText(ad.content);
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            text.setTextColor(0xFF333333);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // With zero or one ad nothing flips, so a single ad stays in place.
        if (ads.size() > 1) {
            startFlipping();
        }
    }
}
