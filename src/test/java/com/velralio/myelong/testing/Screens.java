package com.velralio.myelong.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dp.android.elong.AppConstants;
import com.velralio.activity.others.LoginActivity;
import com.velralio.stubserver.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** What the tests and the start share: the stand-in back end, waiting for replies, reading a screen. */
public final class Screens {
    private Screens() {
    }

    /** Starts the stand-in back end on a free port with the given data folder and points the app at it. */
    public static StandInServer serve(File data) {
        try {
            StandInServer server = StandInServer.start(0, data);
            String old = AppConstants.SERVER_URL;
            for (Field field : AppConstants.class.getFields()) {
                Object value = field.get(null);
                if (field.getName().startsWith("SERVER_URL") && value instanceof String
                        && ((String) value).startsWith(old)) {
                    field.set(null, server.url() + ((String) value).substring(old.length()));
                }
            }
            System.setProperty("myelong.server.url", server.url());
            return server;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on background threads), at most 5 s. */
    public static boolean await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return true;
                }
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets pending requests settle: runs the looper for a short while. */
    public static void settle(long millis) {
        final long end = System.currentTimeMillis() + millis;
        await(() -> System.currentTimeMillis() > end);
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        settle(300);
        return controller.get();
    }

    /** Signs a member in the way a user does: through the host's sign-in screen. */
    public static void signIn(String cardNo) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        first(root, EditText.class).setText(cardNo);
        first(root, Button.class).performClick();
        settle(300);
    }

    public static <V extends View> V first(View root, Class<V> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = first(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The text a user sees on the view tree, one line per shown text view. */
    public static String visibleText(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim()).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Finds the shown view whose text is the given one. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()).trim())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
