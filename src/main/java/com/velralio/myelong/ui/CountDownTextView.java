/*
 * A TextView that shows a countdown as a start text, a formatted remaining time and an end text,
 * each span in its own color. setCountDownTime records the total time and a base timestamp;
 * startCountDown posts a message to a main-looper Handler. handleMessage renders the remaining
 * time and schedules the next tick a second later. Remaining time is always measured from the base
 * timestamp, so time that passes while stopped still counts down.
 */
package com.velralio.myelong.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velralio.myelong.utils.StringUtils;

import java.util.concurrent.TimeUnit;

/**
 * @说明:带倒计时功能的textview
 * 
 */
public class CountDownTextView extends TextView implements Handler.Callback {
	public final static int START_COUNT_DOWN_MSG = 99;
	public final static int COUNT_DOWN_UNIT = 1000;

	private long baseTime;// 倒计时开始时间
	private long totalTime;// 总倒计时时间

	private String startText;// 前面提示信息
	private String endText;// 最后提示信息
	private int tipsColor;// 拼接以外的颜色
	private int timeColor;// 时分秒颜色
	/**
	 * Bound to the main looper with this view as callback, so handleMessage and its setText run on
	 * the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper(), this);
	private boolean isContinueCountDown = false;// 是否继续倒计时

	public CountDownTextView(Context context) {
		this(context, null);
	}

	public CountDownTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case START_COUNT_DOWN_MSG:
			// Example: totalTime 90000 set at baseTime; 30500 ms later remainTime is 59500 and the
			// view shows 00分59秒.
			long remainTime = totalTime - (System.currentTimeMillis() - baseTime);
			// Clamped so that a tick arriving after expiry shows 00分00秒 instead of a negative
			// time.
			if (remainTime < 0) {
				remainTime = 0;
			}

			setText(formatRichText(startText, calculateTime(remainTime), endText));

			// Rescheduling stops once time runs out or the stop flag is cleared, which ends the
			// tick loop.
			if (isContinueCountDown && remainTime > 0) {
				mHandler.sendMessageDelayed(mHandler.obtainMessage(START_COUNT_DOWN_MSG), 1000l);
			}

			break;
		}
		// Returning false lets the Handler's own handleMessage run as well; a plain Handler does
		// nothing there.
		return false;
	}

	/**
	 * 设置倒计时时间
	 */
	public void setCountDownTime(long countDownTime) {
		this.totalTime = countDownTime;
		// The base is taken here rather than at start, so any delay before startCountDown is
		// already counted down.
		this.baseTime = System.currentTimeMillis();
	}

	/**
	 * 开始倒计时
	 */
	public void startCountDown() {
		isContinueCountDown = true;
		// Sends the first tick immediately instead of waiting one second.
		mHandler.sendMessage(mHandler.obtainMessage(START_COUNT_DOWN_MSG));
	}

	/***
	 * 停止倒计时
	 */
	public void stopCoundDown() {
		isContinueCountDown = false;
		// Removes any pending tick so no further update runs after stopping.
		mHandler.removeMessages(START_COUNT_DOWN_MSG);
	}

	/**
	 * 继续倒计时
	 */
	public void countinueCountDown() {
		// Just restarts ticking; because remaining time comes from baseTime, the stopped interval
		// is not given back.
		startCountDown();
	}

	public void setTipText(String startText, String endText) {
		this.startText = startText;
		this.endText = endText;
	}

	public void setTipText(String tipText) {
		if (!StringUtils.isEmpty(tipText)) {
			// "%s" has no regex special characters, so split matches it literally; e.g. "剩余%s结束"
			// gives start "剩余" and end "结束", and parts after a second %s are dropped.
			String[] tips = tipText.split("%s", -1);
			startText = tips[0];
			// split keeps empty parts, so only a missing %s yields a single element
			endText = tips.length > 1 ? tips[1] : "";
		}

	}

	/**
	 * 设置固定文字和时间显示的颜色
	 * 
	 * @param tipColor
	 *            ：固定文字颜色
	 * @param timeColor
	 *            ：时分秒颜色
	 */
	public void setTipColor(int tipColor, int timeColor) {
		this.tipsColor = tipColor;
		this.timeColor = timeColor;
	}

	/**
	 * 文字拼接
	 */
	private SpannableStringBuilder formatRichText(String startStr, String timeStr, String endStr) {
		// Empty segments are skipped; start and end texts take tipsColor and the time takes
		// timeColor.
		SpannableStringBuilder ssbReply = new SpannableStringBuilder("");
		SpannableString spannableStr = null;

		if (!StringUtils.isEmpty(startStr)) {
			spannableStr = new SpannableString(startStr);
			spannableStr.setSpan(new ForegroundColorSpan(tipsColor), 0, spannableStr.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssbReply.append(spannableStr);
		}

		if (!StringUtils.isEmpty(timeStr)) {
			spannableStr = new SpannableString(timeStr);
			spannableStr.setSpan(new ForegroundColorSpan(timeColor), 0, spannableStr.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssbReply.append(spannableStr);
		}

		if (!StringUtils.isEmpty(endStr)) {
			spannableStr = new SpannableString(endStr);
			spannableStr.setSpan(new ForegroundColorSpan(tipsColor), 0, spannableStr.length(),
					SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssbReply.append(spannableStr);
		}

		return ssbReply;
	}

	private String calculateTime(long millis) {
		StringBuilder timeDescBuilder = new StringBuilder();

		// Example: 90061000 ms gives 1 day, 25 total hours minus 24 is 1 hour, 1501 minutes minus
		// 1500 is 1 minute, and 1 second, so the text is 1天1时01分01秒.
		int day = (int) TimeUnit.MILLISECONDS.toDays(millis);
		long hours = TimeUnit.MILLISECONDS.toHours(millis) - TimeUnit.DAYS.toHours(day);
		long minute = TimeUnit.MILLISECONDS.toMinutes(millis)
				- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis));
		long second = TimeUnit.MILLISECONDS.toSeconds(millis)
				- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis));

		// Day and hour parts are left out when zero, while minutes and seconds always appear as
		// two digits.
		if (day != 0)
			timeDescBuilder.append(day).append("天");
		if (0 != hours) {
			timeDescBuilder.append(hours).append("时");
		}
		String minutestr = minute + "";
		if (minute < 10) {
			minutestr = "0" + minutestr;
		}
		String secondstr = second + "";
		if (second < 10) {
			secondstr = "0" + secondstr;
		}
		timeDescBuilder.append(minutestr).append("分");
		timeDescBuilder.append(secondstr).append("秒");

		return timeDescBuilder.toString();
	}
}
