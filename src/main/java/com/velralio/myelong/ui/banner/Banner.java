/*
 * Shows a swipeable set of pages, one per item in images, with a row of dots that marks the
 * current page. Callers configure it through the chained setters and then call start(). start()
 * turns each item into a view through the image loader, builds one dot per view, installs a fresh
 * adapter over imageViews and arms auto play. Auto play is a Runnable reposted on the main-thread
 * handler. removeCallbacks before every post keeps at most one post pending, and detaching from
 * the window stops it. Each page change, from a swipe or from auto play, reaches updateIndicator
 * through the page-change listener.
 */
package com.velralio.myelong.ui.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.velralio.myelong.ui.banner.listener.OnBannerListener;
import com.velralio.myelong.ui.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per image, drawn by the image loader, with a row of indicator dots.
 * With auto play on it moves to the next page every delay milliseconds, wrapping to the first. A
 * tap on a page reports its index to the OnBannerListener. Set everything, then call start().
 */
public class Banner extends FrameLayout {

    /** Indicator gravities as callers pass them. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    /**
     * Bound to the main looper, so nextPage always runs on the UI thread, whichever thread started
     * auto play.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @SuppressWarnings("rawtypes")
    private ImageLoaderInterface imageLoader;
    /**
     * Items are handed as they are to displayImage, and the loader decides what each one means.
     * setImages fills this list and only start() reads it.
     */
    private final List<Object> images = new ArrayList<>();
    /**
     * Rebuilt by start(), with entry i made for images entry i. The adapter serves these views and
     * never creates new ones.
     */
    private final List<View> imageViews = new ArrayList<>();
    private boolean autoPlay = true;
    /**
     * Milliseconds, used both for the first step after start and for each step after it.
     */
    private int delayTime = 2000;
    /**
     * Cleared by stopAutoPlay, so a nextPage already dequeued does nothing and does not post
     * itself again.
     */
    private boolean playing;
    private OnBannerListener listener;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // With zero or one image there is nowhere to move to, so the loop ends here rather
            // than reposting.
            if (!playing || images.size() <= 1) {
                return;
            }
            // Wraps to the first page, for example with 3 images, page 2 moves to (2 + 1) % 3 = 0.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size(), true);
            // Reposts itself, which keeps the loop going until stopAutoPlay removes it or the
            // guard above ends it.
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        // Added first and filling the frame, so the indicator added after it draws on top of the
        // pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Margins in dp, converted to pixels for the current screen density.
        lp.setMargins(dp(10), dp(6), dp(10), dp(6));
        addView(indicator, lp);
        // Keeps the dots in step with every page change, whether the change comes from a swipe or
        // from nextPage.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    private int dp(float v) {
        // Truncates to whole pixels, for example 6 dp at density 1.5 gives 9.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    @SuppressWarnings("rawtypes")
    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        // Copies the given items, and a null list simply leaves the banner empty. Nothing on
        // screen changes until start() runs.
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** LEFT (5), CENTER (6) or RIGHT (7). */
    public Banner setIndicatorGravity(int type) {
        // Any value other than LEFT or RIGHT falls back to centred.
        int gravity = type == LEFT ? Gravity.START : type == RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL;
        // The cast holds because the constructor added the indicator with FrameLayout parameters.
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | gravity;
        indicator.setLayoutParams(lp);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Builds the pages and dots from the images set, and starts auto play if it is on. */
    @SuppressWarnings("unchecked")
    public Banner start() {
        // Stopped first so that no pending step moves the pager while its pages are being
        // replaced.
        stopAutoPlay();
        imageViews.clear();
        indicator.removeAllViews();
        for (int i = 0; i < images.size(); i++) {
            View view = imageLoader != null ? imageLoader.createImageView(getContext()) : null;
            // Falls back to a plain ImageView when there is no loader or the loader returns no
            // view, so every page gets a view.
            if (view == null) {
                view = new android.widget.ImageView(getContext());
            }
            if (view instanceof android.widget.ImageView) {
                ((android.widget.ImageView) view).setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
            }
            if (imageLoader != null) {
                // Without a loader the pages stay empty image views.
                imageLoader.displayImage(getContext(), images.get(i), view);
            }
            // Captured per page, so a tap on the third page reports 2.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            imageViews.add(view);
            View dot = new View(getContext());
            LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(6), dp(6));
            dlp.setMargins(dp(3), 0, dp(3), 0);
            indicator.addView(dot, dlp);
        }
        // A single page, or none, shows no dots.
        indicator.setVisibility(images.size() > 1 ? VISIBLE : GONE);
        // A new adapter makes the pager drop its old pages and read imageViews afresh.
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(0, false);
        // Paints the dots directly instead of relying on a page-change callback for page 0.
        updateIndicator(0);
        if (autoPlay) {
            startAutoPlay();
        }
        return this;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(nextPage);
        // removeCallbacks has already run, so this early return also leaves nothing pending.
        if (!autoPlay || images.size() <= 1) {
            return;
        }
        playing = true;
        handler.postDelayed(nextPage, delayTime);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the handler from stepping a pager that is no longer on screen.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    /**
     * Gives each dot a new oval drawable: opaque white for the selected index and half-transparent
     * white for the others.
     */
    private void updateIndicator(int selected) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(d);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = imageViews.get(position);
            // A view can have only one parent, so a view still attached to an earlier container is
            // detached before it is added again.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
