/*
 * Tests NumberKeyboardBinder on a bare activity with one EditText, covering typing, back handling
 * and unregistering. It also tests the pick limit of PhotoAlbumSecondLevelAdapter, which reports
 * picks through a count callback and refusals through a handler message. The album picks live in
 * the static PhotoAlbum.mCheckedUrlList, so that test clears the list before and after it runs.
 */
package com.velralio.myelong.utils;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.velralio.myelong.entity.ImageItem;
import com.velralio.myelong.numberkeyboard.NumberKeyboardBinder;
import com.velralio.myelong.utils.photoAlbum.PhotoAlbum;
import com.velralio.myelong.utils.photoAlbum.PhotoAlbumSecondLevelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The number keyboard of the address, invoice and cash-password forms, and the album's picture limit. */
@RunWith(RobolectricTestRunner.class)
public class InputPickersTest {

    @Test
    public void numberKeyboardTypesIntoTheFocusedField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        EditText phone = new EditText(activity);
        root.addView(phone);
        activity.setContentView(root);
        NumberKeyboardBinder binder = new NumberKeyboardBinder(activity);
        // The field is registered before it takes focus, and the keyboard appears on focus.
        binder.registerEditText(phone);

        phone.requestFocus();
        // The keyboard is searched for under the content root, so the test also proves it was
        // added to the screen's view tree.
        KeyboardView keyboard = findKeyboardView(activity.findViewById(android.R.id.content));
        assertNotNull("the keyboard is shown over the screen", keyboard);
        assertTrue(keyboard.isShown());

        // getOnKeyboardActionListener is protected in KeyboardView, so it is called through
        // reflection to send keys the way the keyboard would.
        KeyboardView.OnKeyboardActionListener keys =
                ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
        keys.onKey('1', null);
        keys.onKey('3', null);
        keys.onKey('8', null);
        // Three digits followed by a delete leave "13".
        keys.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("13", phone.getText().toString());

        // The first back press is taken by the binder to hide the keyboard, so it returns true;
        // the second is left to the screen.
        assertTrue("back closes the keyboard first", binder.intercepteBackKeyDown());
        assertFalse(keyboard.isShown());
        assertFalse("then back is the screen's again", binder.intercepteBackKeyDown());

        // After unregistering, the focus is dropped and taken again so that the focus handling
        // runs anew.
        binder.unregisterEditText(phone);
        phone.clearFocus();
        phone.requestFocus();
        assertFalse("an unregistered field gets no number keyboard", keyboard.isShown());
    }

    @Test
    public void albumRefusesPicturesBeyondTheLimit() {
        // The list is static, so picks from another test would count against the limit.
        PhotoAlbum.mCheckedUrlList.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> messages = new ArrayList<Integer>();
        // Only msg.what is recorded, because the refusal is identified by its message code.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        List<ImageItem> items = new ArrayList<ImageItem>();
        for (String path : Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg")) {
            ImageItem item = new ImageItem();
            item.imagePath = path;
            items.add(item);
        }
        final List<Integer> counts = new ArrayList<Integer>();
        // The last argument, 2, is the pick limit that the third click runs into.
        PhotoAlbumSecondLevelAdapter adapter = new PhotoAlbumSecondLevelAdapter(activity, items, handler, 2);
        adapter.setTextCallback(new PhotoAlbumSecondLevelAdapter.TextCallback() {
            @Override
            public void onListen(int count) {
                counts.add(count);
            }
        });
        FrameLayout parent = new FrameLayout(activity);
        for (int i = 0; i < 3; i++) {
            // A fresh row view is built for each position, and its own click handler does the
            // picking.
            adapter.getView(i, null, parent).performClick();
        }
        // Refusal messages go through the main-looper handler, so the looper is idled before they
        // are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("/a.jpg", "/b.jpg"), PhotoAlbum.mCheckedUrlList);
        assertEquals("the third pick is refused with message 0", Arrays.asList(0), messages);
        assertFalse(items.get(2).isSelected);

        // Clicking a picked row again unpicks it, which leaves only "/b.jpg".
        adapter.getView(0, null, parent).performClick();
        assertEquals(Arrays.asList("/b.jpg"), PhotoAlbum.mCheckedUrlList);
        // The callback reports the count after each accepted change: 1, then 2, then 1 after the
        // unpick; the refused third pick adds nothing.
        assertEquals(Arrays.asList(1, 2, 1), counts);
        PhotoAlbum.mCheckedUrlList.clear();
    }

    /**
     * Depth-first search that returns the first KeyboardView found, or null if there is none.
     */
    private static KeyboardView findKeyboardView(View view) {
        if (view instanceof KeyboardView) {
            return (KeyboardView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                KeyboardView found = findKeyboardView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
