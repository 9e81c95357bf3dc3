/*
 * Backs the album's folder grid with the list that AlbumHelper reads. Each cell is built in code
 * as an image above a label, and a Holder kept in the view's tag lets recycled cells be rebound
 * without being rebuilt. Binding decodes the folder's first (newest) picture on the calling thread
 * through AlbumHelper.decodeThumbnail.
 */
package com.velralio.myelong.utils.photoAlbum;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velralio.myelong.entity.ImageBucket;
import com.velralio.myelong.entity.ImageItem;

import java.util.List;

/**
 * The album's folder grid: each cell shows the folder's newest picture, its name and how many
 * pictures it holds, e.g. "Camera(12)".
 */
public class ImageBucketAdapter extends BaseAdapter {

    /**
     * Thumbnail side in dp; the label is this wide too, so each label lines up under its image.
     */
    private static final int THUMB_DP = 100;

    private final Activity activity;
    /**
     * The list is held, not copied, so the caller's changes show after notifyDataSetChanged.
     */
    private final List<ImageBucket> buckets;

    public ImageBucketAdapter(Activity activity, List<ImageBucket> buckets) {
        this.activity = activity;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return buckets == null ? 0 : buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A cell is built only when there is no recycled view to reuse.
        if (convertView == null) {
            holder = new Holder();
            int thumb = dp(THUMB_DP);
            LinearLayout cell = new LinearLayout(activity);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(dp(4), dp(4), dp(4), dp(4));
            // Children of a grid or list need AbsListView.LayoutParams.
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.image = new ImageView(activity);
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.image.setBackgroundColor(Color.LTGRAY);
            cell.addView(holder.image, new LinearLayout.LayoutParams(thumb, thumb));
            holder.name = new TextView(activity);
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            holder.name.setTextColor(Color.DKGRAY);
            holder.name.setSingleLine(true);
            // Middle ellipsis keeps both the start and the end of a long folder name.
            holder.name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            holder.name.setGravity(Gravity.CENTER);
            cell.addView(holder.name, new LinearLayout.LayoutParams(thumb, ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.setTag(holder);
            convertView = cell;
        } else {
            holder = (Holder) convertView.getTag();
        }
        ImageBucket bucket = buckets.get(position);
        // A null folder name shows as the count alone, e.g. "(5)".
        holder.name.setText((bucket.bucketName == null ? "" : bucket.bucketName) + "(" + bucket.count + ")");
        // Clearing first stops a recycled cell from keeping the previous folder's picture when
        // this folder has none.
        holder.image.setImageBitmap(null);
        if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
            ImageItem first = bucket.imageList.get(0);
            // A thumbnail path is preferred when set; otherwise the full picture is sampled down.
            String path = first.thumbnailPath != null ? first.thumbnailPath : first.imagePath;
            holder.image.setImageBitmap(AlbumHelper.decodeThumbnail(path, dp(THUMB_DP)));
        }
        return convertView;
    }

    private int dp(int value) {
        // Converts dp to pixels rounded to nearest: 100 dp at density 1.5 gives 150.5, cast to
        // 150.
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static class Holder {
        ImageView image;
        TextView name;
    }
}
