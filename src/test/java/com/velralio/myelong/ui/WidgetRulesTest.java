/*
 * Checks the text watchers of the form fields and SuperListView's load-more gating on views built
 * from the test application. Each watcher test attaches one watcher to a fresh EditText, sets raw
 * text and reads back the text the watcher rewrote. The list test measures and lays out a
 * three-row list, then calls onScrollStateChanged directly to stand in for the user's scrolling.
 */
package com.velralio.myelong.ui;

import android.app.Application;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import com.velralio.myelong.ui.withdraw.WithdrawAmountTextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Input rules of the form fields and the paging rule of SuperListView. */
@RunWith(RobolectricTestRunner.class)
public class WidgetRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A new field for each watcher keeps watchers from stacking on the same EditText.
     */
    private EditText field() {
        return new EditText(app);
    }

    @Test
    public void bankCardNumberIsDigitsInGroupsOfFour() {
        EditText et = field();
        et.addTextChangedListener(new BankCardTextWatcher(et));
        // The hyphen, the extra space and the letter are dropped, and the 17 digits left are
        // regrouped as 4+4+4+4+1 with single spaces.
        et.setText("6222-0202 0011a2233 4");
        assertEquals("6222 0202 0011 2233 4", et.getText().toString());
        et.setText("6222");
        et.setSelection(4);
        // Typing a fifth digit after "6222" adds a group space, so the cursor has to end at 6,
        // past both the space and the new digit.
        et.getText().insert(4, "0");
        assertEquals("6222 0", et.getText().toString());
        assertEquals("cursor stays after the typed digit", 6, et.getSelectionEnd());
    }

    @Test
    public void idCardTakes18CharactersWithOnlyATrailingX() {
        EditText et = field();
        et.addTextChangedListener(new AuthIDCardTextWatcher(et));
        // The x inside the digits is dropped, the x after the 17th digit becomes an upper-case X
        // as the 18th character, and the trailing "99" is cut off.
        et.setText("1101x0119900101123x99");
        assertEquals("11010119900101123X", et.getText().toString());
        // Here the x follows only 16 digits, so it is not a trailing check character and is
        // removed.
        et.setText("1101011990010112x");
        assertEquals("1101011990010112", et.getText().toString());
    }

    @Test
    public void holderNameKeepsLettersAndNameDots() {
        EditText et = field();
        et.addTextChangedListener(new BankCardHolderNameTextWatcher(et));
        // The digit and the exclamation mark go; Chinese letters, Latin letters and the middle
        // name dot stay.
        et.setText("张三1·Li!");
        assertEquals("张三·Li", et.getText().toString());
    }

    @Test
    public void amountKeepsAtMostTwoDecimals() {
        EditText et = field();
        // The limit of 2 decimals is passed to the watcher's constructor.
        et.addTextChangedListener(new WithdrawAmountTextWatcher(et, 2));
        et.setText("12.345");
        assertEquals("12.34", et.getText().toString());
        // A leading dot gets a 0 in front and the second dot is dropped, so ".5.6" becomes "0.56";
        // "05" loses its leading zero.
        et.setText(".5.6");
        assertEquals("0.56", et.getText().toString());
        et.setText("05");
        assertEquals("5", et.getText().toString());
    }

    @Test
    public void loadMoreStopsOnTheLastPageAndResumesAfterCancel() {
        SuperListView list = new SuperListView(app);
        // The count is kept in a one-element array so the anonymous listener can change it.
        final int[] loads = {0};
        list.setOnLoadMoreListener(new SuperListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads[0]++;
            }
        });
        list.setAdapter(new ArrayAdapter<>(app, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        // With an exact 480x2000 measure and layout, all three rows are laid out and the list end
        // is in view, which the load-more check depends on.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        // An idle scroll state with the end in view asks for one load.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
        // A second idle before onLoadMoreComplete must not ask again.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("no second request while one is loading", 1, loads[0]);

        list.onLoadMoreComplete();
        list.setLastPage();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("no request on the last page", 1, loads[0]);

        // cancelLastPage clears the last-page flag, and a completed load is no longer pending, so
        // the next idle loads again.
        list.cancelLastPage();
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, loads[0]);
    }
}
