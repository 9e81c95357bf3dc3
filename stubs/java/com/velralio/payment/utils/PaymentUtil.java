// Stand-in for the host payment library's helpers: the same symmetric encryption as the host's
// Utils (for passwords and card numbers sent to the back end) and hiding the soft keyboard.
package com.velralio.payment.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dp.android.elong.Utils;

public class PaymentUtil {

    public static String encryptAndEncoding(String plain) {
        return Utils.encryptAndEncoding(plain);
    }

    public static void hideSoftKeyboard(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        View focus = ((Activity) context).getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
