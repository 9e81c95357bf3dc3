/*
 * Links the letter bar to the list it scrolls and to the listener that maps letters to rows;
 * positionFor answers the bar's lookup for each letter.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Letter index of the country selector: like SideBar, for this package's LetterSelectedListener
 * (NationSelectedAdapter).
 */
public class BankCardSideBar extends LetterIndexBar {

    private LetterSelectedListener letterSelectedListener;

    public BankCardSideBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    void setListView(ListView listView, LetterSelectedListener listener) {
        this.listView = listView;
        this.letterSelectedListener = listener;
    }

    @Override
    int positionFor(String letter) {
        // Gives -1 while no listener is set; otherwise gives the listener's first position for
        // that letter.
        return letterSelectedListener == null ? -1 : letterSelectedListener.getPositionForSection(letter);
    }
}
