// Stand-in for the host app's SMS watcher: a ContentObserver on the SMS inbox that reads the
// newest message from the given sender and hands its digit code (4 to 8 digits) to the
// listener. On a device without SMS the query finds nothing and the listener is not called.
package com.velralio.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.velralio.interfaces.OnSMSReceiveListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsObserver extends ContentObserver {
    public static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");

    private final Context context;
    private final OnSMSReceiveListener listener;
    private final String sender;

    public SmsObserver(Context context, Handler handler, OnSMSReceiveListener listener, String sender) {
        super(handler);
        this.context = context;
        this.listener = listener;
        this.sender = sender;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor c = null;
        try {
            c = context.getContentResolver().query(SMS_INBOX, new String[] { "body" }, "address=?",
                    new String[] { sender }, "date desc");
            if (c != null && c.moveToFirst()) {
                Matcher m = CODE.matcher(c.getString(0));
                if (m.find() && listener != null) {
                    listener.getSms(m.group(1));
                }
            }
        } catch (Exception e) {
            Log.w("SmsObserver", "cannot read the inbox", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
