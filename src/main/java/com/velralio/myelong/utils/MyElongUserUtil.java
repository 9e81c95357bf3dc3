/*
 * Maps member levels 1 to 4 to display names, icons and withdrawal-fee text, formats amounts to
 * fixed decimals, and tests strings against a regex. Level lookups treat any level outside 1 to 4
 * like level 1. All methods are static, and the class holds only two parallel lookup tables.
 */
package com.velralio.myelong.utils;

import android.text.TextUtils;

import com.velralio.android.myelong.R;
import com.velralio.myelong.usermanager.User;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyElongUserUtil {
    
    /**
     * Indexed by member level minus one; keep it the same length and order as
     * MEMBER_LEVEL_NAME_ARR.
     */
    private static final int[] MEMBER_LEVEL_ICON_ID_ARR = {
            R.drawable.user_vip_v1,
            R.drawable.user_vip_v2, 
            R.drawable.user_vip_v3,
            R.drawable.user_vip_v4 };
    private static final String[] MEMBER_LEVEL_NAME_ARR = { "普通会员", "贵宾会员", "龙萃会员", "钻石龙萃" };
    private MyElongUserUtil() {};
    
    
    /**
     * Reads the level from the shared User instance. The branch texts equal MEMBER_LEVEL_NAME_ARR,
     * so levels 1 to 4 give the same result as getUserMemberLevelName.
     */
    public static String getElongUserLevelDesc() {
        String content = "";
        User user = User.getInstance();
        if(user.getNewMemelevel() == 1){
            content = content + "普通会员";
        } else if(user.getNewMemelevel() == 2){
            content = content + "贵宾会员";
        } else if (user.getNewMemelevel() == 3) {
            content = content + "龙萃会员";
        } else if (user.getNewMemelevel() == 4) {
            content = content + "钻石龙萃";
        } else {
            content = content + "普通会员";
        }
        return content;
    }
    
    /**
     * Converts to double before formatting, with the default half-even rounding and the locale's
     * decimal separator; 12.5 gives "12.50" and null gives "0.00".
     */
    public static String keep2Place(BigDecimal bigDecimal) {
        String result;
        DecimalFormat df = new DecimalFormat("0.00");
        if (bigDecimal != null) {
            result = df.format(bigDecimal.doubleValue());
        } else {
            result = df.format(0.00);
        }
        return result;
    }
    
    /**
     * Same as keep2Place but with one decimal: 7 gives "7.0", null gives "0.0".
     */
    public static String keep1Place(BigDecimal bigDecimal) {
        String result;
        DecimalFormat df = new DecimalFormat("0.0");
        if (bigDecimal != null) {
            result = df.format(bigDecimal.doubleValue());
        } else {
            result = df.format(0.0);
        }
        return result;
    }
    
    /**
     * user must not be null. Levels 3 and 4 are fee-free, levels 1 and 2 have different
     * thresholds, and any other level gets the level 1 text.
     */
    public static String withdrawFeeDesc(User user) {
        String res = "";
        if (user.getNewMemelevel() == 1) {
            res = "普通会员提现金额<200.00元收取5.00元手续费";
        } else if (user.getNewMemelevel() == 2) {
            res = "贵宾会员提现金额<100.00元收取5.00元手续费";
        } else if (user.getNewMemelevel() == 3) {
            res = "您是龙萃会员，提现免手续费";
        } else if (user.getNewMemelevel() == 4) {
            res = "您是钻石会员，提现免手续费";
        } else {
            res = "普通会员提现金额<200.00元收取5元手续费";
        }
        return res;
    }
    
    public static String getUserMemberLevelName(int memberLevel) {
        String result;
        // Level 3 reads index 2; 0, negatives or 5 fall back to index 0.
        if (memberLevel > 0 && memberLevel <= MEMBER_LEVEL_NAME_ARR.length) {
            result = MEMBER_LEVEL_NAME_ARR[memberLevel - 1];            
        } else {
            result = MEMBER_LEVEL_NAME_ARR[0];
        }
        return result;
    }

    public static int getUserMemberLevelIconId(int memberLevel) {
        int result = 0;
        if (memberLevel > 0 && memberLevel <= MEMBER_LEVEL_ICON_ID_ARR.length) {
            result = MEMBER_LEVEL_ICON_ID_ARR[memberLevel - 1];
        } else {
            result = MEMBER_LEVEL_ICON_ID_ARR[0];
        }
        return result;
    }
    
    /**
     * Uses find, so a match anywhere in src counts: reg "\\d+" with "ab12" is true. The pattern is
     * compiled on every call, and an invalid reg throws.
     */
    public static boolean isMatchReg(String reg, String src) {
        boolean result = false;
        if (!TextUtils.isEmpty(reg) && !TextUtils.isEmpty(src)) {
            Pattern p = Pattern.compile(reg);
            Matcher m = p.matcher(src);
            result = m.find();
        }
        return result;
    }
}
