/*
 * Adds one child view per adapter item and keeps the selection in the adapter's own set of
 * positions. onTagTapped changes that set in place and updates only the tags involved, instead of
 * calling setSelectedList, which would rebuild every tag. setAdapter links the adapter back to
 * this layout, so the adapter's data and selection changes call rebuildTags from then on.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import java.util.HashSet;
import java.util.Set;

/**
 * FlowLayout of tags from a CheckableFlowAdapter. A tap first goes to the OnTagClickListener; if
 * that returns true the tap is used up. Otherwise the tag toggles: a selection beyond the maximum
 * count is refused (with a maximum of 1 the selection moves to the tapped tag instead), and with
 * "at least one" the last selected tag cannot be unselected. Each change is reported to the
 * OnTagSelectedChangeListener.
 */
public class CheckableFlowLayout extends FlowLayout {

    public interface OnTagSelectedChangeListener {
        void onTagSelectedChange(int position, boolean isSelected);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private CheckableFlowAdapter<?> adapter;
    private int maxSelectCount = -1;
    private boolean selectAtLeastOne;
    private OnTagSelectedChangeListener tagSelectedChangeListener;
    private OnTagClickListener onTagClickListener;

    public CheckableFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * attach is called on the adapter, so a null adapter fails here.
     */
    public void setAdapter(CheckableFlowAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        rebuildTags();
    }

    public void setMaxShowlines(int maxLines) {
        setMaxLines(maxLines);
    }

    /** At most this many tags selected at once; -1 or 0 means no limit. */
    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    public void setIsSelectAtLeastOne(boolean atLeastOne) {
        this.selectAtLeastOne = atLeastOne;
    }

    /**
     * Returns a copy, so changing it leaves the selection alone. Before any adapter is set, the
     * result is an empty set.
     */
    public Set<Integer> getSelectedList() {
        return adapter == null ? new HashSet<Integer>() : new HashSet<>(adapter.selected());
    }

    public void setTagSelectedChangeListener(OnTagSelectedChangeListener listener) {
        this.tagSelectedChangeListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void rebuildTags() {
        // Clears old tags first, so a rebuild replaces the children instead of adding to them.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        // A raw-typed reference lets each item be passed back to getView despite the wildcard
        // type.
        CheckableFlowAdapter a = adapter;
        for (int i = 0; i < a.getCount(); i++) {
            final View tag = a.getView(this, i, a.getItem(i));
            // A null view is skipped, so the tags after it sit at a child index lower than their
            // position.
            if (tag == null) {
                continue;
            }
            // Each rebuilt tag takes its checked state from the adapter's set, not from any
            // earlier view.
            setTagChecked(tag, adapter.selected().contains(i));
            final int position = i;
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTagTapped(tag, position);
                }
            });
            addView(tag);
        }
    }

    private void onTagTapped(View tag, int position) {
        // A listener that returns true uses up the tap, and the selection stays as it was.
        if (onTagClickListener != null && onTagClickListener.onTagClick(tag, position, this)) {
            return;
        }
        Set<Integer> selected = adapter.selected();
        if (selected.contains(position)) {
            // With "at least one" set, tapping the only selected tag does nothing and reports
            // nothing.
            if (selectAtLeastOne && selected.size() == 1) {
                return;
            }
            selected.remove(position);
            setTagChecked(tag, false);
            notifyChange(position, false);
            return;
        }
        // Single choice moves the selection. With {2} selected, a tap on 5 unchecks tag 2 and
        // reports (2, false), then adds 5 and reports (5, true).
        if (maxSelectCount == 1 && selected.size() == 1) {
            int old = selected.iterator().next();
            selected.clear();
            View oldTag = tagAt(old);
            if (oldTag != null) {
                setTagChecked(oldTag, false);
            }
            notifyChange(old, false);
        } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
            return;
        }
        selected.add(position);
        setTagChecked(tag, true);
        notifyChange(position, true);
    }

    /**
     * Finds the tag by child index; it gives null outside the child range.
     */
    private View tagAt(int position) {
        return position >= 0 && position < getChildCount() ? getChildAt(position) : null;
    }

    private void notifyChange(int position, boolean isSelected) {
        if (tagSelectedChangeListener != null) {
            tagSelectedChangeListener.onTagSelectedChange(position, isSelected);
        }
    }

    /**
     * Checkable tags get setChecked, which for the checkable containers also reaches their
     * children. Other views use the selected state, so a state_selected selector can show it.
     */
    private static void setTagChecked(View tag, boolean checked) {
        if (tag instanceof Checkable) {
            ((Checkable) tag).setChecked(checked);
        } else {
            tag.setSelected(checked);
        }
    }
}
