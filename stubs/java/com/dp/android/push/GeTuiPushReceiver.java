// Stand-in for the host app's push receiver helpers: turns a "gotohotellist:" message link
// (items "city|name", "price|low-high" with "不限" for no limit, "date|in~out") into hotel search
// parameters, and maps prices to the hotel list's price-band indexes, the same way the module's
// message-box screen does.
package com.dp.android.push;

import android.content.Context;

import com.dp.android.elong.Utils;
import com.velralio.entity.hotel.HotelSearchParam;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class GeTuiPushReceiver {

    public static HotelSearchParam buildHotelSearchParam(String url, Context context) {
        HotelSearchParam param = new HotelSearchParam();
        param.LowestPrice = 0;
        param.HighestPrice = 9999999;
        if (url == null || url.length() == 0) {
            return param;
        }
        for (String item : url.replace("gotohotellist:", "").split(",")) {
            if (item.startsWith("city|")) {
                String cityName = item.substring("city|".length());
                param.CityName = cityName;
                param.CityID = Utils.retriveCityIdByCityName(context, cityName);
            } else if (item.startsWith("price|")) {
                String[] prices = item.substring("price|".length()).split("-");
                if (prices.length >= 2) {
                    param.LowestPrice = Utils.convertToInt(prices[0], param.LowestPrice);
                    param.HighestPrice = "不限".equals(prices[1]) ? 9999999
                            : Utils.convertToInt(prices[1], param.HighestPrice);
                }
            } else if (item.startsWith("date|")) {
                String[] dates = item.substring("date|".length()).split("~");
                Calendar in = dates.length > 0 ? parse(dates[0]) : null;
                Calendar out = dates.length > 1 ? parse(dates[1]) : null;
                if (in == null) {
                    in = now();
                }
                if (out == null) {
                    out = now();
                    out.add(Calendar.DAY_OF_MONTH, 1);
                }
                param.CheckInDate = in;
                param.CheckOutDate = out;
            }
        }
        return param;
    }

    public static int getLowPriceCode(int lowestPrice) {
        if (lowestPrice < 150) {
            return 0;
        } else if (lowestPrice < 300) {
            return 1;
        } else if (lowestPrice < 500) {
            return 2;
        } else if (lowestPrice < 99999) {
            return 3;
        }
        return 4;
    }

    public static int getHighPriceCode(int highestPrice) {
        if (highestPrice <= 150) {
            return 1;
        } else if (highestPrice <= 300) {
            return 2;
        } else if (highestPrice <= 500) {
            return 3;
        }
        return 4;
    }

    private static Calendar now() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
    }

    private static Calendar parse(String date) {
        SimpleDateFormat f = new SimpleDateFormat(date.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        try {
            Calendar c = now();
            c.setTime(f.parse(date));
            return c;
        } catch (ParseException e) {
            return null;
        }
    }
}
