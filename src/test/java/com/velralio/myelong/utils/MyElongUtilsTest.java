/*
 * Checks the static helpers of MyElongUtils with plain assertions, one test per area: money text,
 * server dates, day counts, the six-digit cash password, emoji and topic text, and the order tab
 * and filter mapping. The tests share no state except the context field, and no test depends on
 * another's order. Robolectric runs them so that an Application context exists for getPriceString.
 */
package com.velralio.myelong.utils;

import android.content.Context;

import com.velralio.myelong.entity.RecentOrderQueryFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The money and date texts the order lists, invoices and wallet show, and the rules the cash
 * password, the community posts and the order filter rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class MyElongUtilsTest {

    /**
     * Robolectric's application instance; only getPriceString takes it, and it exists only because
     * the runner builds an Android environment.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void amountsShowAtMostTwoDecimalsWithoutTrailingZeros() {
        assertEquals("128", MyElongUtils.formatAmountStr(new BigDecimal("128.00")));
        assertEquals("99.5", MyElongUtils.formatAmountStr(99.5));
        // 12.345 must come out as 12.35, so the second decimal is rounded rather than cut to
        // 12.34, and 128.00 losing both zeros shows that trailing zeros are stripped after
        // rounding.
        assertEquals("12.35", MyElongUtils.formatAmountStr(12.345));
        // A null amount gives "0" instead of failing; the cast selects the BigDecimal overload,
        // because null cannot go to the double one.
        assertEquals("0", MyElongUtils.formatAmountStr((BigDecimal) null));
        assertEquals("¥128", MyElongUtils.getPriceString(context, MyElongUtils.formatAmountStr(128.0)));
        // With a currency code the symbol follows the code, here HK$ for HKD, while the
        // two-argument form gives ¥.
        assertEquals("HK$99.5", MyElongUtils.getPriceString(context, "99.5", "HKD"));
        // 12.5 becomes 13, so a half rounds up rather than being truncated to 12.
        assertEquals("返现取整", 13, MyElongUtils.doubleToInt(12.5));
        // Unlike formatAmountStr, this pads an int to exactly two decimals.
        assertEquals("3.00", MyElongUtils.doubleFormat(3));
    }

    @Test
    public void serverDatesShowInChinaTime() {
        String arrive = "/Date(1700000000000+0800)/"; // 2023-11-15 06:13:20 in GMT+8
        // Both patterns read the same instant, and the expected texts fix the day as seen at the
        // +0800 offset.
        assertEquals("2023-11-15", MyElongUtils.formatJSONDate("yyyy-MM-dd", arrive));
        assertEquals("11月15日", MyElongUtils.formatJSONDate("MM月dd日", arrive));
        // A plain yyyy-MM-dd string is accepted as well as the /Date(...)/ form.
        assertEquals("11-15", MyElongUtils.formatJSONDate("MM-dd", "2023-11-15"));
        // Input that matches neither form yields an empty string, not an exception.
        assertEquals("", MyElongUtils.formatJSONDate("MM-dd", "not a date"));
        // The Calendar overload and the string-plus-pattern overload must give the same short
        // weekday name.
        assertEquals("周三", MyElongUtils.getWeekDay(MyElongUtils.parseDateString2Calendar(arrive)));
        assertEquals("周三", MyElongUtils.getWeekDay("2023-11-15", "yyyy-MM-dd"));
        assertEquals("03月05日 09:30:00", MyElongUtils.formatDateStringToAnotherPattern("2024-03-05 09:30:00",
                "yyyy-MM-dd HH:mm:ss", "MM月dd日 HH:mm:ss"));
        // Parsing and then writing back must rebuild the same milliseconds and the +0800 suffix,
        // so the two helpers follow one zone convention.
        assertEquals("/Date(1700000000000+0800)/",
                MyElongUtils.toJSONDate(MyElongUtils.parseDateString2Calendar(arrive)));
    }

    @Test
    public void nightsCountCalendarDaysNotHours() {
        Calendar arrive = MyElongUtils.parseDateString2Calendar("2024-03-10 23:00:00");
        Calendar leave = MyElongUtils.parseDateString2Calendar("2024-03-13 08:00:00");
        // From 23:00 on the 10th to 08:00 on the 13th is 57 hours, which whole 24-hour blocks
        // would floor to 2; the expected 3 shows that only calendar dates are compared. The later
        // date is the first argument.
        assertEquals(3, MyElongUtils.getIntervalDays(leave, arrive));
        String pattern = "yyyy-MM-dd HH:mm:ss";
        // Two hours across midnight still count as one day.
        assertEquals(1, MyElongUtils.getDateSpace(MyElongUtils.convertString2Date("2024-03-10 23:00:00", pattern),
                MyElongUtils.convertString2Date("2024-03-11 01:00:00", pattern)));
        // Across a year end, the 30th to the 2nd gives 3, where subtracting day-of-year numbers
        // would give a negative count.
        assertEquals("跨年", 3, MyElongUtils.getDateSpace(MyElongUtils.convertString2Date("2023-12-30"),
                MyElongUtils.convertString2Date("2024-01-02")));
    }

    @Test
    public void cashPasswordMustNotBeGuessable() {
        String phone = "13812345678";
        // The first argument may be null; 135790 passes because it neither repeats one digit, nor
        // runs up or down, nor occurs in the phone number.
        assertTrue(MyElongUtils.validatePwdSuccess(null, phone, "a@b.com", "135790"));
        assertFalse("same digits", MyElongUtils.validatePwdSuccess(null, phone, "a@b.com", "111111"));
        assertFalse("run up", MyElongUtils.validatePwdSuccess(null, phone, "a@b.com", "234567"));
        assertFalse("run down", MyElongUtils.validatePwdSuccess(null, phone, "a@b.com", "654321"));
        // 381234 is a run of six digits inside 13812345678, so a slice of the phone number is
        // refused even though the digits do not run in order.
        assertFalse("part of the phone", MyElongUtils.validatePwdSuccess(null, phone, "a@b.com", "381234"));
        // Five digits fail, so the length must be exactly six.
        assertFalse("not six digits", MyElongUtils.validatePwdSuccess(null, phone, "a@b.com", "13579"));
    }

    @Test
    public void postsCountEmojiAsTokensAndFindTopics() {
        String text = "好😀";
        String stored = MyElongUtils.emojiToString(text);
        // The emoji is written as its hex code point between "<-" and ">", while plain characters
        // stay as they are, and stringToEmoji must restore the original text exactly.
        assertEquals("好<-1f600>", stored);
        assertEquals(text, MyElongUtils.stringToEmoji(stored));
        assertTrue(MyElongUtils.containsEmoji(text));
        // Topics are the #…# pairs, returned in text order with both hashes kept.
        assertEquals(Arrays.asList("#北京#", "#上海#"), MyElongUtils.getAllTopicList("去#北京#玩#上海#"));
        // A leading byte-order mark and a trailing newline are removed, so the reply can be parsed
        // as JSON.
        assertEquals("{\"IsError\":false}", MyElongUtils.validateJsonString("\uFEFF{\"IsError\":false}\n"));
    }

    @Test
    public void orderListTabsAndFiltersPickTheQuery() {
        assertEquals(0, MyElongUtils.getOrderListTypeByDesc("全部订单"));
        assertEquals(1, MyElongUtils.getOrderListTypeByDesc("有效订单"));
        // A null description falls back to 0, the same tab as 全部订单.
        assertEquals(0, MyElongUtils.getOrderListTypeByDesc(null));
        RecentOrderQueryFlag train = MyElongUtils.getOrderFilterQueryEntity("火车票");
        assertTrue(train.queryTrainFlag);
        // A single-product filter sets its own flag and leaves the others off.
        assertFalse(train.queryHotelOrderFlag || train.queryFlightOrderFlag || train.queryGlobalHotelFlag);
        RecentOrderQueryFlag global = MyElongUtils.getOrderFilterQueryEntity("国际酒店");
        assertTrue(global.queryGlobalHotelFlag);
        // The international hotel filter is kept apart from the domestic hotel flag.
        assertFalse(global.queryHotelOrderFlag);
        // The all-orders filter turns the product flags on, as checked here for flights.
        assertTrue("全部订单 keeps every line", MyElongUtils.getOrderFilterQueryEntity("全部订单").queryFlightOrderFlag);
    }
}
