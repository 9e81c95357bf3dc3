/*
 * Shows one folder's ImageItems as square check cells and keeps each item's isSelected flag in
 * step with the shared PhotoAlbum.mCheckedUrlList. The constructor copies the shared state into
 * the flags. getView builds or reuses a cell, paints its check state and binds a click that runs
 * toggle and then repaints. toggle alone changes both the flag and the shared list, enforces
 * maxCount against the shared list, and reports the new size to the callback; refused checks go to
 * the handler instead. Since the list is shared, checks made in other folders count toward the
 * limit and the reported total.
 */
package com.velralio.myelong.utils.photoAlbum;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velralio.myelong.entity.ImageItem;

import java.util.List;

/**
 * The pictures of one album folder as a grid of check cells. Tapping a cell checks or unchecks
 * its picture in PhotoAlbum.mCheckedUrlList; a check beyond maxCount pictures is refused and
 * message 0 goes to the handler. After each change the text callback gets the checked count.
 */
public class PhotoAlbumSecondLevelAdapter extends BaseAdapter {

    /** Told the number of checked pictures after each change. */
    public interface TextCallback {
        /**
         * The count is the size of the shared list, so it includes pictures checked in other
         * folders.
         */
        void onListen(int count);
    }

    private static final int THUMB_DP = 100;

    private final Activity activity;
    private final List<ImageItem> items;
    private final Handler handler;
    /**
     * The limit applies to the total in the shared list, not just this folder's pictures.
     */
    private final int maxCount;
    private TextCallback textCallback;

    public PhotoAlbumSecondLevelAdapter(Activity activity, List<ImageItem> items, Handler handler, int maxCount) {
        this.activity = activity;
        this.items = items;
        this.handler = handler;
        this.maxCount = maxCount;
        // Items may come from AlbumHelper's cached list, whose flags can be out of date, so they
        // are set again from the shared list here.
        if (items != null) {
            for (ImageItem item : items) {
                item.isSelected = PhotoAlbum.mCheckedUrlList.contains(item.imagePath);
            }
        }
    }

    public void setTextCallback(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            int thumb = dp(THUMB_DP);
            FrameLayout cell = new FrameLayout(activity);
            // Each cell is a square as large as its thumbnail.
            cell.setLayoutParams(new AbsListView.LayoutParams(thumb, thumb));
            holder.image = new ImageView(activity);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.image.setBackgroundColor(Color.LTGRAY);
            cell.addView(holder.image, new FrameLayout.LayoutParams(thumb, thumb));
            holder.mark = new TextView(activity);
            // The mark is shown in every state; only its background colour tells checked from
            // unchecked.
            holder.mark.setText("✓");
            holder.mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.mark.setTextColor(Color.WHITE);
            holder.mark.setGravity(Gravity.CENTER);
            int markSize = dp(22);
            FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(markSize, markSize,
                    Gravity.TOP | Gravity.RIGHT);
            markParams.setMargins(0, dp(4), dp(4), 0);
            cell.addView(holder.mark, markParams);
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ImageItem item = items.get(position);
        String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
        // The thumbnail is decoded again on each bind, on the calling thread.
        holder.image.setImageBitmap(AlbumHelper.decodeThumbnail(path, dp(THUMB_DP)));
        showChecked(holder, item.isSelected);
        // The listener is set on every bind so a recycled cell toggles the item now at its
        // position; item and holder are final for the inner class.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(item);
                // After a refused check the flag is unchanged, so the repaint shows the same
                // state.
                showChecked(holder, item.isSelected);
            }
        });
        return convertView;
    }

    private void toggle(ImageItem item) {
        // Unchecking is always allowed, even at the limit.
        if (item.isSelected) {
            item.isSelected = false;
            PhotoAlbum.mCheckedUrlList.remove(item.imagePath);
        } else if (PhotoAlbum.mCheckedUrlList.size() >= maxCount) {
            if (handler != null) {
                // An empty message with what 0; what it shows is up to the handler.
                handler.sendEmptyMessage(0);
            }
            // Returning here skips the callback, because nothing changed.
            return;
        } else {
            item.isSelected = true;
            // This check keeps a path from being added twice if it is already in the list.
            if (!PhotoAlbum.mCheckedUrlList.contains(item.imagePath)) {
                PhotoAlbum.mCheckedUrlList.add(item.imagePath);
            }
        }
        if (textCallback != null) {
            textCallback.onListen(PhotoAlbum.mCheckedUrlList.size());
        }
    }

    private void showChecked(Holder holder, boolean checked) {
        // Checked shows an opaque blue background, unchecked a translucent black one.
        holder.mark.setBackgroundColor(checked ? 0xFF4499FF : 0x66000000);
        holder.mark.setVisibility(View.VISIBLE);
        // Checked pictures are dimmed to 70% opacity.
        holder.image.setAlpha(checked ? 0.7f : 1f);
    }

    private int dp(int value) {
        // Converts dp to pixels rounded to nearest: 22 dp at density 3 gives 66.5, cast to 66.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class Holder {
        ImageView image;
        TextView mark;
    }
}
