/*
 * Builds every page in code when the pager asks for it. Each page is a coloured frame with a
 * background image loaded by Universal Image Loader, a column of rank texts at the top and a
 * detail link at the bottom right. Pages are never cached: destroyItem removes the view, and a
 * later instantiateItem for the same position builds it again.
 */
package com.velralio.myelong.activity.membercenter.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velralio.myelong.activity.membercenter.interfaces.MCOnClickListener;
import com.velralio.myelong.entity.RankAndRightsData;

import java.util.ArrayList;
import java.util.List;

/**
 * One card per member rank: the rank's background picture with its name, validity and
 * up/downgrade text, and a "view details" link that calls the MCOnClickListener.
 */
public class MemberCenterViewPagerAdapter extends PagerAdapter {

    private static final int COLOR_TEXT = 0xFFFFFFFF;
    private static final int COLOR_CARD = 0xFF8C9AAE;

    private List<RankAndRightsData> datas;
    private MCOnClickListener listener;

    public MemberCenterViewPagerAdapter(List<RankAndRightsData> datas, MCOnClickListener listener) {
        // A null list becomes an empty one, so getCount and instantiateItem never see null.
        this.datas = datas == null ? new ArrayList<RankAndRightsData>() : datas;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        RankAndRightsData data = datas.get(position);

        FrameLayout card = new FrameLayout(context);
        // The flat colour shows while the image loads and stays when no URL is given, because then
        // no load is started.
        card.setBackgroundColor(COLOR_CARD);
        ImageView bg = new ImageView(context);
        bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(data.getBgUrl())) {
            ImageLoader.getInstance().displayImage(data.getBgUrl(), bg);
        }

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 15);
        texts.setPadding(pad, pad, pad, pad);
        // 0 means no icon; any other value is used as a drawable resource id.
        if (data.getImgId() != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(data.getImgId());
            texts.addView(icon);
        }
        addText(texts, data.getGradeName(), 20);
        addText(texts, data.getRankOrderDesc(), 12);
        addText(texts, data.getValidDateStr(), 12);
        addText(texts, data.getUpgradeOrRelegationStr(), 12);
        // Gravity TOP pins the text column to the top of the card, while the detail link sits at
        // the bottom right.
        card.addView(texts, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        TextView detail = new TextView(context);
        detail.setText("查看详情 >");
        detail.setTextColor(COLOR_TEXT);
        detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        detail.setPadding(pad, pad, pad, pad);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets no position: every card calls the same no-argument onClick.
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        card.addView(detail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));

        container.addView(card, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The returned card is the key the pager later passes to isViewFromObject and destroyItem.
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the card built for this position; nothing is kept for reuse.
        container.removeView((View) object);
    }

    private static void addText(LinearLayout parent, String text, int sizeSp) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView tv = new TextView(parent.getContext());
        tv.setText(text);
        tv.setTextColor(COLOR_TEXT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        parent.addView(tv);
    }

    /**
     * Truncates the result to whole pixels. For example, 15dp at density 1.5 gives 22.5, which
     * becomes 22.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
