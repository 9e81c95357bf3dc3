package com.velralio.myelong.ui;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Data of a CheckableFlowLayout: one tag view per item, and the set of selected positions. Changes
 * (new data, a new selection, notifyDataChanged) make the layout rebuild its tags.
 */
public abstract class CheckableFlowAdapter<T> {

    private List<T> data;
    private final Set<Integer> selected = new HashSet<>();
    private CheckableFlowLayout layout;

    public CheckableFlowAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View getView(FlowLayout parent, int position, T item);

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataChanged();
    }

    public void notifyDataChanged() {
        if (layout != null) {
            layout.rebuildTags();
        }
    }

    /** Selects exactly the given positions; no argument clears the selection. */
    public void setSelectedList(int... positions) {
        selected.clear();
        if (positions != null) {
            for (int position : positions) {
                selected.add(position);
            }
        }
        notifyDataChanged();
    }

    public void setSelectedList(Set<Integer> positions) {
        selected.clear();
        if (positions != null) {
            selected.addAll(positions);
        }
        notifyDataChanged();
    }

    public void setSingleSelectedList(int position) {
        setSelectedList(new int[]{position});
    }

    Set<Integer> selected() {
        return selected;
    }

    void attach(CheckableFlowLayout layout) {
        this.layout = layout;
    }
}
