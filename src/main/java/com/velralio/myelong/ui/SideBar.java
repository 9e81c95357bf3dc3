package com.velralio.myelong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.velralio.infrastructure.ui.LetterSelectedListener;

/**
 * A–Z index beside a list: a letter touch scrolls the list to the row the adapter
 * (LetterSelectedListener) names for that letter, and shows the letter in the overlay.
 */
public class SideBar extends LetterIndexBar {

    private LetterSelectedListener letterSelectedListener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public void setListView(ListView listView, LetterSelectedListener listener) {
        this.listView = listView;
        this.letterSelectedListener = listener;
    }

    @Override
    int positionFor(String letter) {
        return letterSelectedListener == null ? -1 : letterSelectedListener.getPositionForSection(letter);
    }
}
