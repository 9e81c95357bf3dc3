// Stand-in for the host app's Utils: the helpers the module calls, computed for real
// (conversions, JSON dates, a symmetric encryption pair, object files, screen size, dialing,
// the activity stack, the keyboard, city ids from the bundled city data).
package com.dp.android.elong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;

import com.velralio.myelong.utils.MyElongUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Utils {
    private static final String TAG = "Utils";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Certificate type codes by position in R.array.papers_type (身份证, 护照, 军人证, 回乡证, 港澳通行证,
     * 台胞证, 其它), in the codes the traveller screens use (BankCardUtil.certificateNameIdMap).
     */
    public static final int[] IDTYPE_INDEX = { 0, 4, 1, 2, 3, 7, 6 };

    private static final LinkedList<Activity> s_activities = new LinkedList<Activity>();
    private static String s_searchTraceId;

    public static boolean isEmptyString(Object obj) {
        return obj == null || obj.toString().trim().length() == 0;
    }

    public static int convertToInt(Object obj, int defaultValue) {
        return MyElongUtils.convertToInt(obj, defaultValue);
    }

    public static double convertToDouble(Object obj, double defaultValue) {
        return MyElongUtils.convertToDouble(obj, defaultValue);
    }

    public static Integer convertToDoubleAndThenToInteger(Object obj) {
        return Integer.valueOf((int) convertToDouble(obj, 0.0));
    }

    /** One trace id per process run, sent with searches started from this module. */
    public static synchronized String getSearchTraceID() {
        if (s_searchTraceId == null) {
            s_searchTraceId = UUID.randomUUID().toString().replace("-", "");
        }
        return s_searchTraceId;
    }

    public static String getDeviceID(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            Log.w(TAG, "no device id", e);
        }
        return id == null ? "" : id;
    }

    public static String getChannelID() {
        return System.getProperty("myelong.channel", "standin");
    }

    public static String getUserAgent(Context context, WebSettings settings) {
        String ua = settings == null ? null : settings.getUserAgentString();
        return ua == null ? "" : ua;
    }

    /** A JSON date of the back end, e.g. "/Date(1700000000000+0800)/". */
    public static String getDateString(long millis) {
        return "/Date(" + millis + "+0800)/";
    }

    private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    /** Formats a JSON date ("/Date(ms+0800)/") with android.text.format.DateFormat in GMT+8. */
    public static String formatJSONDate(String format, String jsonDate) {
        if (jsonDate == null) {
            return "";
        }
        Matcher m = JSON_DATE.matcher(jsonDate);
        if (!m.find()) {
            return jsonDate;
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        c.setTimeInMillis(Long.parseLong(m.group(1)));
        return DateFormat.format(format, c).toString();
    }

    private static Cipher cipher(int mode) throws Exception {
        byte[] k = MessageDigest.getInstance("SHA-256").digest("myelong.host.standin".getBytes(UTF8));
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        System.arraycopy(k, 0, key, 0, 16);
        System.arraycopy(k, 16, iv, 0, 16);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return c;
    }

    /** Encrypts (AES) and Base64-encodes; decodingAndDecrypt reverses it. */
    public static String encryptAndEncoding(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.w(TAG, "encrypt failed", e);
            return plain;
        }
    }

    /** The inverse of encryptAndEncoding; text that is not such a value comes back unchanged. */
    public static String decodingAndDecrypt(String encoded) {
        if (encoded == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encoded, Base64.NO_WRAP);
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(in), UTF8);
        } catch (Exception e) {
            Log.w(TAG, "decrypt failed, value kept as it is");
            return encoded;
        }
    }

    /**
     * The module names host files as /data/data/<host package>/...; those are kept in this
     * app's own data folder instead.
     */
    private static File resolve(String path) {
        Context context = Globals.getContext();
        if (path != null && path.startsWith("/data/data/") && context != null) {
            String rest = path.substring("/data/data/".length());
            int slash = rest.indexOf('/');
            String name = slash < 0 ? rest : rest.substring(slash + 1);
            File base = context.getFilesDir().getParentFile();
            return new File(base, name);
        }
        return new File(path);
    }

    public static boolean saveObject(String path, Object obj) {
        ObjectOutputStream out = null;
        try {
            File f = resolve(path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            out = new ObjectOutputStream(new FileOutputStream(f));
            out.writeObject(obj);
            return true;
        } catch (Exception e) {
            Log.w(TAG, "saveObject " + path, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    public static Object restoreObject(String path) {
        File f = resolve(path);
        if (!f.exists()) {
            return null;
        }
        try {
            return readObject(new FileInputStream(f));
        } catch (Exception e) {
            Log.w(TAG, "restoreObject " + path, e);
            return null;
        }
    }

    /** Reads one serialized object from in and closes it. */
    private static Object readObject(InputStream in) throws Exception {
        try {
            return new ObjectInputStream(in).readObject();
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (Exception ignored) {
        }
    }

    public static String restoreStringData(String path) {
        File f = resolve(path);
        if (!f.exists()) {
            return null;
        }
        try {
            return MyElongUtils.readText(new FileInputStream(f));
        } catch (Exception e) {
            Log.w(TAG, "restoreStringData " + path, e);
            return null;
        }
    }

    /** Opens the dialer with the number filled in; the user places the call. */
    public static void callServerPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone.trim())));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static int getScreenWidth(Context context) {
        return MyElongUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return MyElongUtils.getScreenHeight(context);
    }

    /**
     * Hotel city data: a list whose first item maps a letter to lines "name,full,simple,id,...".
     * Read from the cache copy, else from the bundled raw resource hotel_cities_data.
     */
    static ArrayList loadHotelCities(Context context) {
        Object obj = restoreObject(context.getCacheDir().getPath() + "/HotelCitiesData");
        if (obj instanceof ArrayList) {
            return (ArrayList) obj;
        }
        int id = context.getResources().getIdentifier("hotel_cities_data", "raw", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try {
            Object o = readObject(context.getResources().openRawResource(id));
            return o instanceof ArrayList ? (ArrayList) o : null;
        } catch (Exception e) {
            Log.w(TAG, "city data", e);
            return null;
        }
    }

    /** The city id for a city name from the hotel city data, or "" when it is not listed. */
    public static String retriveCityIdByCityName(Context context, String cityName) {
        if (context == null || isEmptyString(cityName)) {
            return "";
        }
        ArrayList data = loadHotelCities(context);
        if (data == null || data.isEmpty() || !(data.get(0) instanceof Map)) {
            return "";
        }
        for (Object list : ((Map) data.get(0)).values()) {
            if (!(list instanceof Iterable)) {
                continue;
            }
            for (Object line : (Iterable) list) {
                String[] f = String.valueOf(line).split(",");
                if (f.length > 3 && cityName.trim().equals(f[0].trim())) {
                    return f[3];
                }
            }
        }
        return "";
    }

    /** A discount value as text, e.g. 0.75 gives "7.5" (折), 8 gives "8". */
    public static Object discountToString(Context context, Object discount) {
        double d = convertToDouble(discount, 0.0);
        if (d > 0 && d < 1) {
            d = d * 10;
        }
        if (d == Math.floor(d)) {
            return String.valueOf((int) d);
        }
        return String.format(java.util.Locale.US, "%.1f", d);
    }

    public static void pushActivity(Activity activity) {
        synchronized (s_activities) {
            s_activities.remove(activity);
            s_activities.addLast(activity);
        }
        Globals.setContext(activity);
    }

    /** Drops finished activities from the top of the stack and returns the one removed. */
    public static Activity popActivity() {
        synchronized (s_activities) {
            for (int i = s_activities.size() - 1; i >= 0; i--) {
                Activity a = s_activities.get(i);
                if (a.isFinishing() || a.isDestroyed()) {
                    s_activities.remove(i);
                    return a;
                }
            }
            return s_activities.isEmpty() ? null : s_activities.removeLast();
        }
    }

    public static void hidenputKeyboard(Context context, View view) {
        MyElongUtils.hidenputKeyboardImmediately(context, view);
    }
}
