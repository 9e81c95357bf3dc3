/*
 * Number helpers: rounding with BigDecimal or DecimalFormat, two-decimal formatting, exact decimal
 * subtraction, and short count labels capped at 10000. The labels chain together:
 * getCountDescWith1w handles the cap and passes smaller values to getCountDesc(double), which
 * drops unneeded decimals through the pattern form of roudingDouble.
 */
package com.velralio.myelong.utils;

import com.dp.android.elong.crash.LogWriter;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MathUtils
{

	/**
	 * 保留小数以及四舍五入
	 *
	 * @param v
	 *            价格
	 * @param scale
	 *            保留几位小数
	 */
	public final static float roudingFloat(float v, int scale)
	{
		// The float is first widened through MyElongUtils.convertToDouble, then rounded half up to
		// scale decimal places.
		return new BigDecimal(MyElongUtils.convertToDouble(v, 0)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
	}

	/**
	 * 保留小数以及四舍五入
	 *
	 * @param v
	 *            价格
	 * @param scale
	 *            保留几位小数
	 */
	public final static double roudingDouble(double v, int scale)
	{
		// new BigDecimal(double) keeps the exact binary value. For example, 2.675 is stored
		// slightly below itself and so rounds to 2.67 at scale 2.
		return new BigDecimal(v).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static final String doubleFormat(double d) {
		// Rounds half up to two places, then "#0.00" prints at least one integer digit and exactly
		// two decimals: 3.1 gives "3.10" and 0.5 gives "0.50". The decimal separator follows the
		// default locale.
		double dou = Math.round(d * 100) / 100.0;//这控制保留的小数位，100保留两位，1000保留三位
		DecimalFormat df = new DecimalFormat("#0.00");//   #.00 表示两位小数  #.0000四位小数
		return df.format(dou);
	}

	/**
	 * 两个Double数相减
	 * @return Double
	 */
	public static double sub(double v1, double v2) {
		// Converting through Double.toString uses the short decimal text, so 0.3 minus 0.1 gives
		// 0.2 instead of 0.19999999999999998.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(Double.toString(v2));
		return b1.subtract(b2).doubleValue();
	}

	// 无论1万以上的数值是如何之大，都将它使用“1W+”的形式代替表示
	private static final int AMOUNT_MAX_LIMIT = 10000;
	private static final String AMOUNT_MAX_DESC = "1w";
	private static final String AMOUNT_MAX_OVER_LIMIT_DESC = AMOUNT_MAX_DESC + "+";

	/**
	 * 显示精确的描述
	 */
	public static String getCountDesc(int amountValue)
	{
		String countDesc;

		// Below 10000 the value prints as digits, negatives included. Exactly 10000 prints "1w",
		// and anything larger prints "1w+".
		if (amountValue < AMOUNT_MAX_LIMIT)
		{
			countDesc = amountValue + "";
		}
		else if (amountValue == AMOUNT_MAX_LIMIT)
		{
			countDesc = AMOUNT_MAX_DESC;
		}
		else
		{
			countDesc = AMOUNT_MAX_OVER_LIMIT_DESC;
		}

		return countDesc;
	}

	/**
	 * 显示1w+和1w的描述
	 */
	public static String getCountDescWith1w(double amountValue)
	{
		String countDesc;

		if (amountValue < AMOUNT_MAX_LIMIT)
		{
			// Values below the cap go to the double overload, so 12.5 prints as "12.5" rather than
			// being truncated.
			countDesc = getCountDesc(amountValue);
		}
		else if (amountValue == AMOUNT_MAX_LIMIT)
		{
			countDesc = AMOUNT_MAX_DESC;
		}
		else
		{
			countDesc = AMOUNT_MAX_OVER_LIMIT_DESC;
		}

		return countDesc;
	}

	/**
	 * 显示精确的描述
	 */
	public static String getCountDesc(double amountValue)
	{
		String countDesc;

		// Whole values print without decimals, so 5.0 gives "5". A value that equals its
		// one-decimal rounding, like 4.5, prints with one decimal. Any other value gets two
		// decimals, so 4.567 gives "4.57".
		if (amountValue == (int)amountValue)
		{
			countDesc = (int)amountValue + "";
		}
		else
		{
			if (amountValue == roudingDouble(amountValue, "#.#"))
			{
				countDesc = roudingDouble(amountValue, "#.#") + "";
			}
			else
			{
				countDesc = roudingDouble(amountValue, "#.##") + "";
			}
		}

		return countDesc;
	}

	/**
	 * 保留小数以及四舍五入
	 *
	 * @param v
	 *            价格
	 */
	public static double roudingDouble(double v, String pattern)
	{
		double value = 0;
		try {
			// An empty pattern means "#.##". Locale.US symbols keep '.' as the separator so
			// parseDouble can read the output. DecimalFormat rounds half even, so 2.25 with "#.#"
			// gives 2.2. A parse failure returns 0.
			if (StringUtils.isEmpty(pattern)) {
				pattern = "#.##";
			}
			DecimalFormat df = new DecimalFormat(pattern, new DecimalFormatSymbols(Locale.US));
			value = Double.parseDouble(df.format(v));
		} catch (NumberFormatException e) {
			LogWriter.logException("", -2, e);
		}
		return value;
	}
}
