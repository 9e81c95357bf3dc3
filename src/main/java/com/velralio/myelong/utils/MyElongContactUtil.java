package com.velralio.myelong.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Picks a phone number from the system contacts.
 */
public final class MyElongContactUtil {

    private MyElongContactUtil() {
    }

    /** Receives the picked contact's number (digits only) and name. */
    public interface OnPhoneNumGetListener {
        void getPhoneNum(String phoneNum);

        void getContactName(String name);
    }

    /** Opens the system picker of contact phone numbers; the pick returns to requestCode. */
    public static void gotoSystemContact(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the picked number and name from the picker's result and hands them to the listener:
     * the number with everything but digits removed ("+86 138-0000-0000" gives "8613800000000"),
     * then the name. A cancelled pick or an unreadable row reports nothing.
     */
    public static void getContactResult(Activity activity, Intent data, OnPhoneNumGetListener listener) {
        if (activity == null || data == null || data.getData() == null || listener == null) {
            return;
        }
        Uri uri = data.getData();
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{
                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String number = cursor.getString(0);
                String name = cursor.getString(1);
                listener.getPhoneNum(number == null ? "" : number.replaceAll("[^0-9]", ""));
                listener.getContactName(name == null ? "" : name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
