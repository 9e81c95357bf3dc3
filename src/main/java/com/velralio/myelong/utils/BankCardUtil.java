/*
 * Provides static helpers for a bank-card entry screen: lookup tables between bank ids,
 * certificate ids, names and English words; AES/CBC encryption of strings to Base64 text and back;
 * digit grouping and masking; input filters and a format check for identity numbers; and popups
 * for guidance text, certificate-type choice and expiry-month choice. The static initializer fills
 * all five maps once, when the class loads, so every lookup finds them ready. The popups write
 * their results into TextViews found by id in the passed Activity, with text for display and a tag
 * for code, so that Activity's layout must hold those views. Encryption and decryption share the
 * same key and IV fields and undo each other.
 */
package com.velralio.myelong.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.ui.BankCardCalendarDialog;
import com.velralio.myelong.ui.BankCardCalendarDialog.OnCalendarSelectedListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.bouncycastle.crypto.engines.AESFastEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

public class BankCardUtil {
    /**
     * Certificate ids matching keys of certificateIdNameMap: 0, 4 and 6 are the entries for
     * identity card, passport and other.
     */
    public static final int CERTIFICATE_TYPE_INDEX_ID = 0;
    public static final int CERTIFICATE_TYPE_INDEX_PASSPORT = 4;
    public static final int CERTIFICATE_TYPE_INDEX_OTHER = 6;

    /**
     * Flags for showPopupDetailGuidance that pick its title, message and picture; any other value
     * still shows the popup but sets none of the three.
     */
    public static final int GUIDANCE_FLAG_SHOW_CVV = 100;
    public static final int GUIDANCE_FLAG_SHOW_EXPIRE = 101;
    public static final int GUIDANCE_FLAG_SHOW_HOLDERNAME = 102;

    private static final String TAG = "BankCardUtil";

    /**
     * Maps bank id strings "1" to "15" and "21" to "30" to drawable ids; keys are strings, so a
     * lookup must pass "3", not the int 3.
     */
    public static Map<String, Integer> bankIdIconMap;

    /**
     * Uses the same keys as bankIdIconMap, mapped to display names; when a bank is added, both
     * maps need the new key.
     */
    public static Map<String, String> bankIdNameMap;

    /**
     * Maps certificate id to display name; ids 12 to 16 have no entry, so get returns null for
     * them.
     */
    public static Map<Integer, String> certificateIdNameMap;

    /**
     * Holds the same 14 pairs as certificateIdNameMap, inverted, so a name read back from the UI
     * can be turned into its id.
     */
    public static Map<String, Integer> certificateNameIdMap;

    /**
     * Maps English words to certificate ids and covers only ids 0 to 8; any other word gives null.
     */
    public static Map<String, Integer> certificateWordIdMap;

    static {
        // Runs once at class load, before any static method is reached, so callers never see these
        // maps as null.
        initBankIdIconMap();
        initBankIdNameMap();
        initCertificateIdNameMap();
        initCertificateNameIdMap();
        initCertificateWordIdMap();
    }

    /**
     * Lists certificate ids in a fixed order that is not the identity: position 5 holds 7,
     * position 6 holds 8 and position 7 holds 6.
     */
    public static final int[] IDTYPE_INDEX = new int[] { 0, 1, 2, 3, 4, 7, 8, 6 };

    /**
     * 实例化证件类型map数据
     */
    public static void initCertificateIdNameMap() {
        // Each call builds a new map instead of clearing the old one, so a reference taken earlier
        // keeps the old contents.
        certificateIdNameMap = new HashMap<Integer, String>();
        certificateIdNameMap.put(0, "身份证");
        certificateIdNameMap.put(1, "军人证");
        certificateIdNameMap.put(2, "回乡证");
        certificateIdNameMap.put(3, "港澳通行证");
        certificateIdNameMap.put(4, "护照");
        certificateIdNameMap.put(5, "居留证");
        certificateIdNameMap.put(6, "其它");
        certificateIdNameMap.put(7, "台胞证");
        certificateIdNameMap.put(8, "台湾通行证");
        certificateIdNameMap.put(9, "学生证");
        certificateIdNameMap.put(10, "驾驶证");
        certificateIdNameMap.put(11, "国际海员证");
        // 增加港澳居民居住证和台湾居民居住证
        certificateIdNameMap.put(17, "港澳居民居住证");
        certificateIdNameMap.put(18, "台湾居民居住证");
    }

    /**
     * 实例化证件类型map数据
     */
    public static void initCertificateNameIdMap() {
        // Must hold exactly the pairs of initCertificateIdNameMap reversed; a name added to only
        // one of the two breaks id-to-name-to-id round trips.
        certificateNameIdMap = new HashMap<String, Integer>();
        certificateNameIdMap.put("身份证", 0);
        certificateNameIdMap.put("军人证", 1);
        certificateNameIdMap.put("回乡证", 2);
        certificateNameIdMap.put("港澳通行证", 3);
        certificateNameIdMap.put("护照", 4);
        certificateNameIdMap.put("居留证", 5);
        certificateNameIdMap.put("其它", 6);
        certificateNameIdMap.put("台胞证", 7);
        certificateNameIdMap.put("台湾通行证", 8);
        certificateNameIdMap.put("学生证", 9);
        certificateNameIdMap.put("驾驶证", 10);
        certificateNameIdMap.put("国际海员证", 11);
        certificateNameIdMap.put("港澳居民居住证", 17);
        certificateNameIdMap.put("台湾居民居住证", 18);
    }

    /**
     * 实例化证件英文 和证件id的键值对
     */
    public static void initCertificateWordIdMap() {
        // Unlike the other certificate maps, this one stops at id 8.
        certificateWordIdMap = new HashMap<String, Integer>();
        certificateWordIdMap.put("IDCard", 0);
        certificateWordIdMap.put("Officer", 1);
        certificateWordIdMap.put("HuiXiang", 2);
        certificateWordIdMap.put("GangAoPassport", 3);
        certificateWordIdMap.put("Passport", 4);
        certificateWordIdMap.put("Stay", 5);
        certificateWordIdMap.put("Others", 6);
        certificateWordIdMap.put("Taiwaner", 7);
        certificateWordIdMap.put("TaiwanPass", 8);
    }

    /**
     * Encrypts with the shared ENCRYPT_CIPHER and ENCRYPT_IV fields and returns Base64 text, or
     * null on any failure.
     */
    public static final String encryptAndEncoding(String encryptDat) {
        return encryptAndEncoding(encryptDat, ENCRYPT_CIPHER, ENCRYPT_IV);
    }

    /**
     * Serves as the AES key for both directions; its 16-byte length selects AES-128, and text
     * encrypted here decrypts only with the same bytes.
     */
    public static final byte[] ENCRYPT_CIPHER = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    /**
     * Serves as the CBC initial vector; it must be one 16-byte AES block, or init throws and both
     * callers end with null.
     */
    public static final byte[] ENCRYPT_IV = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    /**
     * Encodes the text as UTF-8, pads it through PaddedBufferedBlockCipher (PKCS7 by default) and
     * encrypts it with AES in CBC mode.
     */
    private static final String encryptAndEncoding(String encryptData, byte[] cipher, byte[] iV) {
        try {
            PaddedBufferedBlockCipher encryptCipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(
                    new AESFastEngine()));
            encryptCipher.init(true, new ParametersWithIV(new KeyParameter(cipher), iV));
            byte[] encrypt = encryptData.getBytes("utf-8");
            // getOutputSize gives an upper bound for the buffer, so the real ciphertext length is
            // tracked in count rather than taken from enc.length.
            byte[] enc = new byte[encryptCipher.getOutputSize(encrypt.length)];
            int count = encryptCipher.processBytes(encrypt, 0, encrypt.length, enc, 0);
            // doFinal adds the padding and writes the last block after the bytes already written;
            // PKCS7 always adds at least one byte, so both a 16-byte and a 20-byte input end as 32
            // bytes.
            count += encryptCipher.doFinal(enc, count);
            byte[] encBytes = new byte[count];
            // Trims the buffer to count so that any unused tail of enc does not reach the Base64
            // text.
            System.arraycopy(enc, 0, encBytes, 0, encBytes.length);
            return Base64.encode(encBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reverses encryptAndEncoding by decoding the Base64 text to bytes and then decrypting them
     * with the same key and IV; result stays null if decoding throws, and decrypt's own failures
     * also yield null.
     */
    public static final String decodingAndDecrypt(String src) {
        String result = null;
        try {
            byte[] encryptBytes = Base64.decode(src);
            result = decrypt(encryptBytes, ENCRYPT_CIPHER, ENCRYPT_IV);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static final String decrypt(byte[] encryptBytes, byte[] cipher, byte[] iV) {
        String result = "";
        try {
            PaddedBufferedBlockCipher deCipher = new PaddedBufferedBlockCipher(new CBCBlockCipher(new AESFastEngine()));
            deCipher.init(false, new ParametersWithIV(new KeyParameter(cipher), iV));
            byte[] encrypt = encryptBytes;
            // When decrypting, getOutputSize reserves room for the whole input; doFinal strips the
            // padding, which is why count, not dec.length, sets the string length.
            byte[] dec = new byte[deCipher.getOutputSize(encrypt.length)];
            int count = deCipher.processBytes(encrypt, 0, encrypt.length, dec, 0);
            // doFinal throws when the final padding is invalid, as with a wrong key, or when the
            // input length is not a multiple of 16; the catch below then returns null.
            count += deCipher.doFinal(dec, count);
            byte[] decBytes = new byte[count];
            System.arraycopy(dec, 0, decBytes, 0, decBytes.length);
            result = new String(decBytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Groups without masking by inserting a space after every fourth character, so "6222021234"
     * becomes "6222 0212 34"; a length divisible by four also gets a trailing space, so "12345678"
     * gives "1234 5678 ".
     */
    public static String showMarkStr(String srcStr) {
        if (!StringUtils.isEmpty(srcStr) && srcStr.length() > 0) {
            StringBuilder sb = new StringBuilder();
            char[] arr = srcStr.toCharArray();
            for (int i = 0; i < arr.length; i++) {
                sb.append(arr[i]);
                if ((i + 1) % 4 == 0) {
                    sb.append(' ');
                }
            }
            return sb.toString();
        }
        return srcStr;
    }
//     填充手机号码，*替换第4-7位
    public static String showMarkPhone(String srcStr){
    	 // Replaces the characters at indexes 3 to 6 with '*', so "13812345678" becomes
    	 // "138****5678"; shorter input gets stars only up to its end, so "12345" gives "123**".
    	 if (!StringUtils.isEmpty(srcStr) && srcStr.length() > 0) {
             StringBuilder sb = new StringBuilder();
             char[] arr = srcStr.toCharArray();
             for (int i = 0; i < arr.length; i++) {
            	 if(i>2&&i<7)
            		 sb.append('*');
            	 else
            		 sb.append(arr[i]);
             }
             return sb.toString();
         }
    	 return srcStr;
    }

    /**
     * Accepts exactly 15 digits, exactly 18 digits, or 17 digits followed by x or X;
     * String.matches must match the whole text, so surrounding spaces fail, and a null text throws
     * NullPointerException.
     */
    public static boolean personIdValidation(String text) {
        String regx = "[0-9]{17}x";
        String reg = "[0-9]{17}X";
        String reg1 = "[0-9]{15}";
        String regex = "[0-9]{18}";
        return text.matches(regx) || text.matches(reg1) || text.matches(regex) || text.matches(reg);
    }

    @SuppressLint("UseSparseArrays")
    private static void initBankIdIconMap() {
        // The map is created only when absent, so a second call writes the same entries into the
        // existing map; keys "16" to "20" have no entry.
        if (bankIdIconMap == null) {
            bankIdIconMap = new HashMap<String, Integer>();
        }
        bankIdIconMap.put("1", R.drawable.payment_bank_zhaoshang);
        bankIdIconMap.put("2", R.drawable.payment_bank_zhongguo);
        bankIdIconMap.put("3", R.drawable.payment_bank_gongshang);
        bankIdIconMap.put("4", R.drawable.payment_bank_jianshe);
        bankIdIconMap.put("5", R.drawable.payment_bank_zhongxin);
        bankIdIconMap.put("6", R.drawable.payment_bank_guangfa);
        bankIdIconMap.put("7", R.drawable.payment_bank_shenfazhan);
        bankIdIconMap.put("8", R.drawable.payment_bank_xingye);
        bankIdIconMap.put("9", R.drawable.payment_bank_guangda);
        bankIdIconMap.put("10", R.drawable.payment_bank_jiaotong);
        bankIdIconMap.put("11", R.drawable.payment_bank_visa);
        bankIdIconMap.put("12", R.drawable.payment_bank_mastercard);
        bankIdIconMap.put("13", R.drawable.payment_bank_aexp);
        bankIdIconMap.put("14", R.drawable.payment_bank_diners);
        bankIdIconMap.put("15", R.drawable.payment_bank_jcb);

        bankIdIconMap.put("21", R.drawable.payment_bank_minsheng);
        bankIdIconMap.put("22", R.drawable.payment_bank_shanghaipudong);
        bankIdIconMap.put("23", R.drawable.payment_bank_pingan);
        bankIdIconMap.put("24", R.drawable.payment_bank_beijing);
        bankIdIconMap.put("25", R.drawable.payment_bank_huaxia);
        bankIdIconMap.put("26", R.drawable.payment_bank_shanghai);
        bankIdIconMap.put("27", R.drawable.payment_bank_youzheng);
        bankIdIconMap.put("28", R.drawable.payment_bank_nongye);
        bankIdIconMap.put("29", R.drawable.payment_bank_ningbo);
        bankIdIconMap.put("30", R.drawable.payment_bank_huaqi);

    }

    private static void initBankIdNameMap() {
        // Must keep the same keys as initBankIdIconMap so that every bank with an icon also has a
        // name.
        if (bankIdNameMap == null) {
            bankIdNameMap = new HashMap<String, String>();
        }
        bankIdNameMap.put("1", "招商银行");
        bankIdNameMap.put("2", "中国银行");
        bankIdNameMap.put("3", "工商银行");
        bankIdNameMap.put("4", "建设银行");
        bankIdNameMap.put("5", "中信银行");
        bankIdNameMap.put("6", "广发银行");
        bankIdNameMap.put("7", "深圳发展银行");
        bankIdNameMap.put("8", "兴业银行");
        bankIdNameMap.put("9", "光大银行");
        bankIdNameMap.put("10", "交通银行");
        bankIdNameMap.put("11", "VISA卡");
        bankIdNameMap.put("12", "万事达卡");
        bankIdNameMap.put("13", "美国运通卡");
        bankIdNameMap.put("14", "大来卡");
        bankIdNameMap.put("15", "JCB卡");

        bankIdNameMap.put("21", "民生银行");
        bankIdNameMap.put("22", "浦发银行");
        bankIdNameMap.put("23", "平安银行");
        bankIdNameMap.put("24", "北京银行");
        bankIdNameMap.put("25", "华夏银行");
        bankIdNameMap.put("26", "上海银行");
        bankIdNameMap.put("27", "邮政储蓄银行");
        bankIdNameMap.put("28", "农业银行");
        bankIdNameMap.put("29", "宁波银行");
        bankIdNameMap.put("30", "花旗银行");

    }

    /**
     * 关闭软键盘
     *
     * @param activity
     */
    public static void hideSoftKeyboard(Activity activity) {
        // Without a focused view there is no window token to pass, so nothing happens;
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with SHOW_FORCED.
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 详细指引提示框
     *
     * @param act
     * @param guidanceFlag
     */
    public static void showPopupDetailGuidance(Activity act, int guidanceFlag) {
        hideSoftKeyboard(act);
        String title = "";
        String message = "";
        // -1 means no picture, because popupDetailGuidance sets one only for ids above zero; the
        // holder-name case therefore shows text only.
        int imageViewId = -1;
        switch (guidanceFlag) {
            case GUIDANCE_FLAG_SHOW_CVV:
                title = "关于  “验证码”";
                message = "即卡背面后三位数字，也称信用卡安全码或CVV2，是在信用卡背面签名栏附近的3位数字，位置参照下图，个别银行卡位置有所不同";
                imageViewId = R.drawable.payment_guidance_cvv_pic;
                break;
            case GUIDANCE_FLAG_SHOW_EXPIRE:
                title = "关于  “有效期”";
                message = "有效期是在信用卡正面，卡号下方的一串数字，标准格式为月份在前，年份在后，如04/16（即2016年4月）：";
                imageViewId = R.drawable.payment_guidance_expire_pic;
                break;
            case GUIDANCE_FLAG_SHOW_HOLDERNAME:
                title = "持卡人姓名格式";
                message = "请参照以下格式，用英文或拼音填写您的姓名：\n" + "2字姓名(李明) 例：li/ming\n" + "3字姓名（李小明） 例：li/xiaoming\n"
                        + "4字姓名(上官小明) 例:shangguan/xiaoming\n英文允许使用大小写，不允许使用空格。";
                break;
            default:
                break;
        }
        popupDetailGuidance(act, title, message, imageViewId);
    }

    /**
     * 详细指引提示修改弹出框
     *
     * @param context
     * @param title       标题栏
     * @param message     填弹出框内容
     * @param imageViewId 图片资源id
     */
    @SuppressLint("InflateParams")
    private static final void popupDetailGuidance(final Activity context, String title, String message, int imageViewId) {
        // With a null parent, the layout params of the XML root are not applied, and the
        // PopupWindow sizes the view instead.
        View view = LayoutInflater.from(context).inflate(R.layout.bankcard_popup_detail_guidance, null);
        // A width and height of -1 equal MATCH_PARENT, so the popup covers the whole window; the
        // final true makes it focusable, so it takes key events such as back.
        final PopupWindow window = new PopupWindow(view, -1, -1, true);
        window.setAnimationStyle(R.style.popoutwindow_animation);
        // Setting a background drawable lets the popup react to back and outside touches on older
        // Android versions; the color has a very low alpha.
        window.setBackgroundDrawable(new ColorDrawable(0x09900000));
        // 标题
        if (!StringUtils.isEmpty(title)) {
            View titleView = view.findViewById(R.id.payment_guidance_tv_title);
            // Each view is looked up and type-checked before use, so a layout that lacks the id or
            // uses another widget type leaves that part as laid out instead of crashing.
            if (titleView != null && titleView instanceof TextView) {
                ((TextView) titleView).setText(title);
            }
        }
        // 内容
        if (!StringUtils.isEmpty(message)) {
            View msgView = view.findViewById(R.id.payment_guidance_tv_msg);
            if (msgView != null && msgView instanceof TextView) {
                ((TextView) msgView).setText(message);
            }
        }
        // 图片
        if (imageViewId > 0) {
            // setBackgroundResource, not setImageResource, is used, so the picture is stretched to
            // the view's bounds.
            View imageView = view.findViewById(R.id.payment_guidance_iv_picture);
            if (imageView != null && imageView instanceof ImageView) {
                ((ImageView) imageView).setBackgroundResource(imageViewId);
            }
        }

        // The confirm view is the only on-screen way given to close this full-screen popup; it
        // reaches the popup through the final window variable.
        View confirmView = view.findViewById(R.id.payment_guidance_tv_confirm);
        if (confirmView != null) {
            confirmView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    window.dismiss();
                }
            });
        }
        // The popup is anchored to the decor view and centered; calling this before the activity
        // window is attached fails with a bad-token error from PopupWindow.
        window.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 修改选择证件类型弹出框
     *
     * @param act
     */
    public static void showPopupCertificateType(final Activity act) {
        hideSoftKeyboard(act);
        View view = LayoutInflater.from(act).inflate(R.layout.bankcard_popup_certificate_type, null);
        final PopupWindow window = new PopupWindow(view, -1, -1, true);

        window.setAnimationStyle(R.style.popoutwindow_animation);
        // Because the popup fills the screen, a tap on the area around the list lands on the root
        // view, and its click listener below dismisses the popup.
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);

        view.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                window.dismiss();

            }
        });
        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.bankcard_popup_certificate_type_radiogroup);
        // Reads the current choice from a TextView in the activity's layout; that view must exist,
        // or the getText calls below throw.
        final TextView certificateTypeView = (TextView) act.findViewById(R.id.myelong_bankcard_detail_tv_certificatetype);
        // Preselects the button that matches the shown text, and any other text, including empty,
        // selects other; this runs before the change listener is attached, so the preselection
        // neither rewrites the text nor closes the popup.
        int checkedId = 0;
        if ("身份证".equals(certificateTypeView.getText())) {
            checkedId = R.id.bankcard_popup_certificate_type_identifycard;
        } else if ("护照".equals(certificateTypeView.getText())) {
            checkedId = R.id.bankcard_popup_certificate_type_passport;
        } else if ("军人证".equals(certificateTypeView.getText())) {
            checkedId = R.id.bankcard_popup_certificate_type_officer;
        } else if ("港澳通行证".equals(certificateTypeView.getText())) {
            checkedId = R.id.bankcard_popup_certificate_type_gangao;
        } else {
            checkedId = R.id.bankcard_popup_certificate_type_other;
        }
        radioGroup.check(checkedId);
        // Copies the chosen label into the TextView and stores the radio button id as its tag, so
        // code can read the choice without parsing text; every change closes the popup.
        OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.bankcard_popup_certificate_type_identifycard) {
                    certificateTypeView.setText("身份证");
                    certificateTypeView.setTag(R.id.bankcard_popup_certificate_type_identifycard);
                } else if (checkedId == R.id.bankcard_popup_certificate_type_passport) {
                    certificateTypeView.setText("护照");
                    certificateTypeView.setTag(R.id.bankcard_popup_certificate_type_passport);
                } else if (checkedId == R.id.bankcard_popup_certificate_type_officer) {
                    certificateTypeView.setText("军人证");
                    certificateTypeView.setTag(R.id.bankcard_popup_certificate_type_officer);
                } else if (checkedId == R.id.bankcard_popup_certificate_type_gangao) {
                    certificateTypeView.setText("港澳通行证");
                    certificateTypeView.setTag(R.id.bankcard_popup_certificate_type_gangao);
                } else if (checkedId == R.id.bankcard_popup_certificate_type_other) {
                    certificateTypeView.setText("其它");
                    certificateTypeView.setTag(R.id.bankcard_popup_certificate_type_other);
                }
                window.dismiss();
            }
        };
        // Consumes every touch event and picks the button from touch height alone, with rows taken
        // as 49 dip: a y below one row gives identity card, between one and two rows gives
        // passport, and anything else, including exactly one row, gives other. check ignores the
        // id already checked, so touching the checked row changes nothing.
        radioGroup.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float height = MyElongUtils.dip2px(act, 49);
                if (event.getY() < height) {
                    radioGroup.check(R.id.bankcard_popup_certificate_type_identifycard);
                } else if (event.getY() > height && event.getY() < 2 * height) {
                    radioGroup.check(R.id.bankcard_popup_certificate_type_passport);
                } else {
                    radioGroup.check(R.id.bankcard_popup_certificate_type_other);
                }
                return true;
            }
        });
        radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        // Anchored to a container in the activity's layout, which must exist, and placed at the
        // bottom, centered horizontally.
        window.showAtLocation((View) act.findViewById(R.id.common_newcreditcard_container),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 过滤护照中非法字符(只包含数字和字符)
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String passportFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^a-zA-Z0-9]";
        // Removes every character outside ASCII letters and digits, so "E 12-34.56" becomes
        // "E123456" and non-ASCII letters are dropped too.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 过滤身份证中非法字符(只包含数字和x、X)
     *
     * @param str
     * @return
     * @throws PatternSyntaxException
     */
    public static String idCardFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx = "[^xX0-9]";
        // Keeps only digits and x or X wherever they appear, so "110 105-1990x" gives
        // "1101051990x", but "x12" stays "x12"; personIdValidation is still needed to check the
        // form.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 弹出选择有效期日历窗口
     *
     * @param act
     * @param year
     * @param month
     */
    public static void showPopupExpireTime(final Activity act, int year, int month) {
        // When a month is picked, the listener below fills the expiry TextView; the other
        // arguments are passed unchanged to BankCardCalendarDialog.
        BankCardCalendarDialog calendar = new BankCardCalendarDialog(act,
                BankCardCalendarDialog.CALENDAR_MONTHMODE_RESIDS, R.array.calendar_text, 0,
                new OnCalendarSelectedListener() {

                    @Override
                    public void onCalendarSelected(Calendar c) {
                        boolean isEn = false;
                        if (Locale.getDefault().getLanguage().indexOf("en") != -1) {
                            isEn = true;
                        }
                        String[] calendarText = act.getResources().getStringArray(R.array.calendar_text);
                        if (!isEn) {
                            String.format("yyyy%1$sMM%2$s", calendarText[7], calendarText[8]);
                        }
                        // 页面显示
                        int year = c.get(Calendar.YEAR);
                        // Calendar months run from 0 to 11, hence the +1: a December pick gives
                        // month 12, which displays as "年 12 月" after the year and goes into an
                        // unpadded tag such as "-12-" plus the day.
                        int month = c.get(Calendar.MONTH) + 1;
                        int day = c.get(Calendar.DATE);
                        String date = year + " 年 " + month + " 月";
                        // The TextView is looked up in the activity at pick time, so the layout
                        // must still hold it; the text is for display, while the tag keeps
                        // year-month-day for code.
                        final TextView expireTimeTextView = (TextView) act.findViewById(R.id.myelong_bankcard_detail_tv_expire_time);

                        expireTimeTextView.setText(date);
                        // 代码中使用
                        expireTimeTextView.setTag(year + "-" + month + "-" + day);
                    }
                }, 1);

        // 弹出选择日期对话框，用于指定有效期
        Calendar selectedDay;
        Calendar startDay;
        Calendar endDay;
        // Today is taken in the GMT+08:00 zone, not the device zone, so month boundaries follow
        // that zone near midnight.
        final Calendar today = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        // 默认选定的日期
        selectedDay = (Calendar) today.clone();
        startDay = (Calendar) selectedDay.clone();
        // 今天的下个月为选定的起始日期
        startDay.add(Calendar.MONTH, 1);
        calendar.setStartDay(startDay);

        // 指定选定的结束日期
        endDay = (Calendar) today.clone();
        // The range ends in December of the year 20 years ahead, so it covers the rest of this
        // year plus 20 more years.
        endDay.add(Calendar.YEAR, 20);
        endDay.set(Calendar.MONTH, 11);
        calendar.setEndDay(endDay);

        // 设置默认选择日期
        if (year != 0 && month != 0) {
            // A preset is used only when year and month are both non-zero, and month is taken as
            // 1-based here; the day is set to the 1st, and the time of day stays as today's.
            selectedDay.set(Calendar.YEAR, year);
            selectedDay.set(Calendar.MONTH, month - 1);
            selectedDay.set(Calendar.DAY_OF_MONTH, 1);
            // A preset earlier than the start is raised to the start, so a past month is never
            // preselected; because the preset day is the 1st while the start keeps today's day,
            // the start month itself is also replaced, and selectedDay then shares the startDay
            // object.
            if (selectedDay.before(startDay)) {
                selectedDay = startDay;
            }
            calendar.setSelectedDay(selectedDay);
        } else {
            calendar.setSelectedDay(startDay);
        }
        calendar.show();
    }
}
