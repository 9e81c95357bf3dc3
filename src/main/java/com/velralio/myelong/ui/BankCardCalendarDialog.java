/*
 * Shows a dialog with one of two views, chosen by mode: a 42-cell grid of days for one month
 * (MODE_FULL), or a 12-cell month picker (MODE_MONTH_ONLY). Choices are limited by optional start
 * and end dates, and the picked date goes to a listener before the dialog closes. The constructor
 * calls init, which inflates views from the m_resIds index table and wires adapters and arrows.
 * Arrows and flings change m_year/m_month, then generateCalendarData rebuilds the cells and
 * refreshes arrows and title. The adapters' getView methods read the shared m_selectedDay,
 * m_today, m_startDay and m_endDay on every redraw to pick each cell's layout and enabled state.
 */
package com.velralio.myelong.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.velralio.android.myelong.R;
import com.velralio.myelong.utils.CalendarUtils;
import com.velralio.myelong.utils.MyElongUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * 指定范围内自定义日历控件
 * 
 */
public class BankCardCalendarDialog extends Dialog implements
		AdapterView.OnItemClickListener, View.OnClickListener, View.OnTouchListener {
	// ////////////////////////////////////////////////////
	// //////// RES ID LIST
	// ////////////////////////////////////////////////////
	private static final int LAYOUT_MAINVIEW = 0; // 主布局文件
	/**
	 * Each ID_/LAYOUT_ constant is a position in m_resIds, not a resource id. Positions 4 to 8
	 * mean different things by mode: the month grid, cell layouts and month-name array in
	 * month-only mode, and the month arrows and week head in full mode.
	 */
	private static final int ID_TITLE = 1; // Title控件
	private static final int ID_YEAR_ASCEND = 2; // 向上数年
	private static final int ID_YEAR_DESCEND = 3; // 向下数年
	private static final int ID_MONTH_GRIDS = 4; // 选择月份控件
	private static final int LAYOUT_MONTH_CELL = 5; // 月份控件内容布局
	private static final int LAYOUT_MONTH_SELECTED = 6; // 选定月份的单元格布局文件
	private static final int ID_MONTH_CELL = 7; // 月份控件内容主ID
	private static final int ID_MONTH_TEXT = 8; // 月份控件内容TextView
	private static final int ID_MONTH_ASCEND = 4; // 向上数月
	private static final int ID_MONTH_DESCEND = 5; // 向下数月
	private static final int ID_DATE_GRIDS = 9; // 显示日历body的控件
	private static final int LAYOUT_DATE = 10; // 日期格子的布局文件
	private static final int ID_DATE = 11; // 日期显示的textview控件
	private static final int LAYOUT_TODAY = 12; // 今日的布局文件
	private static final int LAYOUT_FILL_DAY = 13; // 填充天内容布局文件
	private static final int LAYOUT_SELECTED = 14; // 被选中天的布局文件
	private static final int ID_MIDNIGHT_FLAG = 15; // 0点图标
	private static final int ID_MIDNIGHT_TIPS = 16; // 0点提示
	private static final int ID_WEEK_HEAD = 6; // 静态星期几列表
	private static final int LAYOUT_WEEKHEAD_ITEM = 7; // 星期几的布局文件
	private static final int ID_WEEKHEAD_ITEM = 8; // 星期几的Text控件ID

	// ////////////////////////////////////////////////////
	// //////// STYLE
	// ////////////////////////////////////////////////////

	private static final int DISPLAYED_DAYS = 42; // 日历上要显示的天数

	/**
	 * KEY_DATE holds the day-of-month number bound to the ID_DATE text; KEY_CALENDAR holds the
	 * cell's own Calendar, which is what a click returns.
	 */
	private static final String KEY_DATE = "d";
	private static final String KEY_CALENDAR = "c";

	// 文字数组中"年"、"月"的位置
	private static final int TEXT_YEAR = 7;
	/**
	 * Positions in m_text: entries 0 to 6 are the week-head labels, and these two are the suffixes
	 * placed after the year and month in non-English titles.
	 */
	private static final int TEXT_MONTH = 8;

	// ////////////////////////////////////////////////////
	// //////// Constant
	// ////////////////////////////////////////////////////
	public static final String TAG = "CustomCalendarDialog";

	/**
	 * Laid out to match positions 0 to 8 of the month-only mode, where position 8 is a string
	 * array of month names rather than a view id.
	 */
	public static final int[] CALENDAR_MONTHMODE_RESIDS = {
			R.layout.calendar_monthmode, R.id.calendar_title,
			R.id.calendar_ascend_year, R.id.calendar_descend_year,
			R.id.calendar_months, R.layout.calendar_monthcell,
			R.layout.calendar_selectedmonth, R.id.calendar_monthcell,
            R.array.monthmode_text, };
	/**
	 * 模式flag
	 */
	private static final int MODE_FULL = 0; // 完整日历模式
	public static final int MODE_MONTH_ONLY = 0x01; // 仅显示月份模式

	// ////////////////////////////////////////////////////
	// //////// FLAG
	// ////////////////////////////////////////////////////
	private static final int FLAG_DISABLE_YEARCONTROLLER = 0x01;
	/**
	 * Bit flags combined with OR into the flags argument. ONLY_DISPLAY_CURMONTH_DAYS blanks and
	 * disables cells of neighbouring months; TRIM_NEXTMONTH_DAYS ends the grid at 35 cells when a
	 * sixth row is not needed.
	 */
	private static final int FLAG_DISABLE_MONTHCONTROLLER = 0x02;
	private static final int FLAG_ONLY_DISPLAY_CURMONTH_DAYS = 0x08;
	private static final int FLAG_TRIM_NEXTMONTH_DAYS = 0x10;

	// ////////////////////////////////////////////////////
	// //////// PARAMS
	// ////////////////////////////////////////////////////
	private Context m_context;
	private View m_mainView;
	private int[] m_resIds;
	private int m_flags;
	private ArrayList<HashMap<String, ?>> m_calendarData;
	private GridView m_dateCells;
	private GridView m_monthCells;
	private View m_viewAscendYear;
	private View m_viewDescendYear;
	private View m_viewAscendMonth;
	private View m_viewDescendMonth;
	private SimpleAdapter m_daysAdapter;
	private ArrayAdapter m_monthAdapter;
	private TextView m_viewTitle;
	private GestureDetector m_gestrueDetector;
	private OnCalendarSelectedListener m_listener;
	private String[] m_text;
	/**
	 * The displayed year and month; m_month uses Calendar's 0-based numbering (0 is January, 11 is
	 * December).
	 */
	private int m_year;
	private int m_month;
	private Calendar m_today;
	private Calendar m_selectedDay;
	private Calendar m_startDay;
	private Calendar m_endDay;
	private int m_mode = MODE_FULL;
	/**
	 * Read once in init from the hour at construction time, so it does not change while the dialog
	 * stays open.
	 */
	private boolean m_isMidNight = false;
	private boolean m_isForHotel = false;
	private boolean m_isLocaleEN;
	/**
	 * -1 keeps the window's default width; any other value is applied in show().
	 */
	private int m_width = -1; // Dialog宽度

	/**
	 * Uses the default MODE_FULL layout.
	 */
	public BankCardCalendarDialog(Context context, int[] resIds, int textId,
			int flags, OnCalendarSelectedListener l) {
		super(context);
		init(context, resIds, textId, flags, l);
		reset();
	}

	public BankCardCalendarDialog(Context context, int[] resIds, int textId,
			int flags, OnCalendarSelectedListener l, int mode) {
		super(context);
		// The mode must be stored before init, because init chooses views and adapters based on
		// it.
		m_mode = mode;
		init(context, resIds, textId, flags, l);
		reset();
	}

	private void init(Context context, int[] componentIds, int textId,
			int flags, OnCalendarSelectedListener l) {
		m_context = context;
		m_resIds = componentIds;
		m_flags = flags;
		m_listener = l;
		m_isLocaleEN = "en".equals(Locale.getDefault().getLanguage());
		m_gestrueDetector = new GestureDetector(getContext(),
				new GestureListener());
		// Setup today
		m_today = CalendarUtils.getCalendarInstance();
		m_year = m_today.get(Calendar.YEAR);
		m_month = m_today.get(Calendar.MONTH);
		int hour = m_today.get(Calendar.HOUR_OF_DAY);
		// True from 00:00 to 04:59; the hotel hint and the flag on the day before today depend on
		// it.
		m_isMidNight = hour < 5;
		LayoutInflater inflater = LayoutInflater.from(m_context);
		m_mainView = inflater.inflate(componentIds[LAYOUT_MAINVIEW], null);
		if (m_mode == MODE_MONTH_ONLY) { // 仅显示月份
			m_monthCells = (GridView) m_mainView
					.findViewById(m_resIds[ID_MONTH_GRIDS]);
			String[] monthText = m_context.getResources().getStringArray(
					m_resIds[ID_MONTH_TEXT]);
			m_monthAdapter = new ArrayAdapter(m_context,
					m_resIds[LAYOUT_MONTH_CELL], m_resIds[ID_MONTH_CELL],
					monthText) {

				// When a day is selected, a new view is inflated on every call instead of reusing
				// convertView, so the selected-month layout can replace the plain one. A month is
				// highlighted only if both its position and m_year match the selected day.
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v;
					if (m_selectedDay != null) {
						LayoutInflater inflater = LayoutInflater.from(m_context);
						v = inflater
								.inflate(
										m_resIds[m_selectedDay
												.get(Calendar.MONTH) == position
												&& m_selectedDay.get(Calendar.YEAR) == m_year ? LAYOUT_MONTH_SELECTED
												: LAYOUT_MONTH_CELL], null);
						TextView text = (TextView) v
								.findViewById(m_resIds[ID_MONTH_CELL]);
						text.setText((String) getItem(position));
					} else {
						v = super.getView(position, convertView, parent);
					}
					v.setEnabled(true);
					// In the start year, months before the start month are disabled; in the end
					// year, months after the end month are disabled.
					if (m_startDay != null && m_year == m_startDay.get(Calendar.YEAR)) {
						v.setEnabled(position >= m_startDay.get(Calendar.MONTH));
					}
					if (m_endDay != null && m_year == m_endDay.get(Calendar.YEAR)) {
						v.setEnabled(position <= m_endDay.get(Calendar.MONTH));
					}
					// Disabled cells drop their click listener.
					if (!v.isEnabled()) {
						v.setOnClickListener(null);
					}
					return v;
				}
			};
			m_monthCells.setAdapter(m_monthAdapter);
			m_monthCells.setOnItemClickListener(this);
		}
		// Must come before setContentView; Android refuses window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT)); // 设置透明背景，目的是把上下的padding去掉
		setContentView(m_mainView);
		// Setup title
		m_text = context.getResources().getStringArray(textId);
		m_viewTitle = (TextView) m_mainView.findViewById(m_resIds[ID_TITLE]);
		// During init the day adapter does not exist yet, so in full mode this only fills
		// m_calendarData and the title is set on the next line.
		generateCalendarData(); // 生成日历
		updateTitle();
		// Setup controllers
		if ((m_flags & FLAG_DISABLE_YEARCONTROLLER) == 0 || m_mode == MODE_MONTH_ONLY) {
			m_viewAscendYear = m_mainView
					.findViewById(m_resIds[ID_YEAR_ASCEND]);
			m_viewAscendYear.setOnClickListener(this);
			m_viewDescendYear = m_mainView
					.findViewById(m_resIds[ID_YEAR_DESCEND]);
			m_viewDescendYear.setOnClickListener(this);
		}
		if (m_mode == MODE_FULL) { // Only create daysAdapter
			if ((m_flags & FLAG_DISABLE_MONTHCONTROLLER) == 0) {
				m_viewAscendMonth = m_mainView
						.findViewById(m_resIds[ID_MONTH_ASCEND]);
				m_viewAscendMonth.setOnClickListener(this);
				m_viewDescendMonth = m_mainView
						.findViewById(m_resIds[ID_MONTH_DESCEND]);
				m_viewDescendMonth.setOnClickListener(this);
			}
			// Build week head
			GridView weekHead = (GridView) m_mainView
					.findViewById(m_resIds[ID_WEEK_HEAD]);
			String[] weekText = new String[7];
			// The first seven text entries label the week-head columns, starting from Sunday to
			// match the grid built in generateCalendarData.
			System.arraycopy(m_text, 0, weekText, 0, 7);
			ArrayAdapter weekAdapter = new ArrayAdapter(context,
					m_resIds[LAYOUT_WEEKHEAD_ITEM], m_resIds[ID_WEEKHEAD_ITEM],
					weekText);
			weekHead.setAdapter(weekAdapter);
			// Setup days adapter
			m_dateCells = (GridView) m_mainView
					.findViewById(m_resIds[ID_DATE_GRIDS]);
			m_daysAdapter = new SimpleAdapter(m_context, m_calendarData,
					m_resIds[LAYOUT_DATE], new String[] { KEY_DATE },
					new int[] { m_resIds[ID_DATE] }) {
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					// Chooses the layout by priority: selected day, then today, then a day outside
					// m_month, then the plain date layout. A selected day that is also today shows
					// as selected.
					Calendar c = (Calendar) m_calendarData.get(position).get(
							KEY_CALENDAR);
					View v = null;
					int res = LAYOUT_DATE;
					if (m_selectedDay != null
							&& compareDate(c, m_selectedDay) == 0) {
						res = LAYOUT_SELECTED;
					} else if (compareDate(c, m_today) == 0) {
						res = LAYOUT_TODAY;
					} else if (c.get(Calendar.MONTH) != m_month) {
						res = LAYOUT_FILL_DAY;
					}
					// A view is inflated only if m_resIds has an entry at the chosen position.
					if (res < m_resIds.length) {
						LayoutInflater inflater = LayoutInflater
								.from(getContext());
						v = inflater.inflate(m_resIds[res], null);
						// Applies to leading and trailing cells alike: any cell from another month
						// gets blank text and is disabled when the flag is set.
						boolean isNextDay = res == LAYOUT_FILL_DAY
								&& (m_flags & FLAG_ONLY_DISPLAY_CURMONTH_DAYS) != 0;
						if (ID_DATE < m_resIds.length) {
							((TextView) v.findViewById(m_resIds[ID_DATE]))
									.setText(isNextDay ? "" : ("" + c
											.get(Calendar.DATE)));
						}
						if (isNextDay) {
                            v.setEnabled(false);
						}
						if (m_startDay != null) {
							// Only still-enabled cells are checked against the start day, so a
							// blanked neighbour-month cell cannot be re-enabled here.
							if (v.isEnabled()) {
								v.setEnabled(compareDate(c, m_startDay) >= 0);
							}
							if (ID_MIDNIGHT_FLAG < m_resIds.length) {
								// 判断是否是0点优惠的日期，如果是，那么高亮这个日期
								View midFlagView = v
										.findViewById(m_resIds[ID_MIDNIGHT_FLAG]);
								// Marks the day before today for hotel use between 00:00 and
								// 05:00. For example, at 02:00 on the 10th, the cell for the 9th
								// shows the flag. This check runs only when a start day is set.
								if (m_isForHotel && m_isMidNight // 通配酒店
										&& c.before(m_today) // 选择日期少于当前日期
										&& MyElongUtils.getDaysBetween(c,
												m_today) == 1) { // 相差一天
									if (midFlagView != null) {
										midFlagView.setVisibility(View.VISIBLE);
									}
								} else {
									if (midFlagView != null) {
										midFlagView.setVisibility(View.GONE);
									}
								}
							}
						}
						if (m_endDay != null && v.isEnabled()) {
							v.setEnabled(compareDate(c, m_endDay) <= 0);
						}
						if (!v.isEnabled()) {
							v.setOnClickListener(null);
						}
					}
					return v;
				}
			};
			m_dateCells.setAdapter(m_daysAdapter);
			m_dateCells.setOnItemClickListener(this);
		}
	}

    /**
     * 判断日期早晚
     *
     * @param date 第一个日期
     * @param inDay 第二个日期
     * @return Less Than 0, equals 0, greater Than 0
     */
    public static final int compareDate(Calendar date, Calendar inDay) {
        // Compares only year, then month, then day, ignoring time of day, and returns the
        // difference of the first field that differs. For example, March 5 (month 2) against May 1
        // (month 4) of the same year gives 2 - 4 = -2.
        int y1 = date.get(Calendar.YEAR);
        int y2 = inDay.get(Calendar.YEAR);
        int m1 = date.get(Calendar.MONTH);
        int m2 = inDay.get(Calendar.MONTH);
        int d1 = date.get(Calendar.DATE);
        int d2 = inDay.get(Calendar.DATE);
        return y1 == y2 ? m1 == m2 ? d1 - d2 : m1 - m2 : y1 - y2;
    }

	/**
	 * 设置制定被选定的日期
	 * 
	 * @param selectedDay
	 *            被选定的日期
	 */
	public void setSelectedDay(Calendar selectedDay) {
		// Also moves the view to the selected day's month and rebuilds the grid; the argument must
		// be non-null because its fields are read right away.
		m_selectedDay = selectedDay;
		m_year = selectedDay.get(Calendar.YEAR);
		m_month = selectedDay.get(Calendar.MONTH);
		generateCalendarData();
	}

	/**
	 * 设置可选择的开始日期
	 * 
	 * @param date
	 *            开始日期
	 */
	public void setStartDay(Calendar date) {
		// Refreshes only the arrows; day cells apply the new bound the next time the grid redraws.
		m_startDay = date;
		updateControllers();
	}

	/**
	 * 设置可选择的结束日期
	 * 
	 * @param date
	 *            结束日期
	 */
	public void setEndDay(Calendar date) {
		m_endDay = date;
		updateControllers();
	}

	/*
	 * 定义通常酒店查询的炫彩特性
	 */
	public void setForHotel(boolean isForHotel) {
		// Shows or hides the midnight hint in full mode. The hint names today's day number and
		// yesterday's. Yesterday is found by stepping a clone back one day, so on the 1st it gives
		// the last day of the previous month, such as 31.
		this.m_isForHotel = isForHotel;
		if (m_mode == MODE_FULL) {
			if (ID_MIDNIGHT_TIPS < m_resIds.length) {
				if (m_isMidNight && m_isForHotel) { // 高亮提示
					TextView tips = (TextView) m_mainView
							.findViewById(m_resIds[ID_MIDNIGHT_TIPS]);
					tips.setVisibility(View.VISIBLE);
					int day = m_today.get(Calendar.DATE);
					Calendar cal = (Calendar) m_today.clone();
					cal.add(Calendar.DATE, -1);
					int lastDay = cal.get(Calendar.DATE);
					tips.setText(String.format(
							"%1$s日00:00~05:00到店,入住日期请选%2$s日", "" + day,
							"" + lastDay));
				} else {
					m_mainView.findViewById(m_resIds[ID_MIDNIGHT_TIPS])
							.setVisibility(View.GONE); // 不是00:00~05:00期间不显示
				}
			}
		}
	}

	/**
	 * Enables each arrow only if moving that way stays inside the bounds. For example, with a
	 * start day in March of year Y: viewing April Y enables the previous-month arrow, viewing
	 * March Y disables it, and any later year enables it.
	 */
	private void updateControllers() {
		if (m_startDay != null) {
			int year = m_startDay.get(Calendar.YEAR);
			int month = m_startDay.get(Calendar.MONTH);

			if ((m_flags & FLAG_DISABLE_YEARCONTROLLER) == 0 || m_mode == MODE_MONTH_ONLY) {
				m_viewDescendYear.setEnabled(m_year > year);
			}
			if (m_mode == MODE_FULL) {
				if ((m_flags & FLAG_DISABLE_MONTHCONTROLLER) == 0) {
					if (m_year == year) {
						m_viewDescendMonth.setEnabled(m_month > month);
					} else {
						m_viewDescendMonth.setEnabled(true);
					}
				}
			}
		}
		if (m_endDay != null) {
			int year = m_endDay.get(Calendar.YEAR);
			int month = m_endDay.get(Calendar.MONTH);
			if ((m_flags & FLAG_DISABLE_YEARCONTROLLER) == 0 || m_mode == MODE_MONTH_ONLY) {
				m_viewAscendYear.setEnabled(m_year < year);
			}
			if (m_mode == MODE_FULL) {
				if ((m_flags & FLAG_DISABLE_MONTHCONTROLLER) == 0) {
					if (m_year == year) {
						m_viewAscendMonth.setEnabled(m_month < month);
					} else {
						m_viewAscendMonth.setEnabled(true);
					}
				}
			}
		}
	}

	/**
	 * Builds the day cells beginning on the Sunday on or before the 1st, then fills forward to 42
	 * cells. Leading cells from the previous month get only a Calendar, with no KEY_DATE. In
	 * month-only mode it only refreshes arrows, title and month cells.
	 */
	private void generateCalendarData() {
		if (m_mode == MODE_FULL) {
			if (m_calendarData == null) {
				m_calendarData = new ArrayList<HashMap<String, ?>>();
			} else {
				m_calendarData.clear();
			}
			// [1] 需要填充前一个月的
			Calendar c = CalendarUtils.getCalendarInstance();
			c.set(Calendar.YEAR, m_year);
			c.set(Calendar.MONTH, m_month);
			c.set(Calendar.DATE, 1);
			int firstDayOfMonth = c.get(Calendar.DAY_OF_WEEK);
			// DAY_OF_WEEK is 1 for Sunday. If the 1st is a Wednesday (4), three leading cells are
			// added, at offsets -3, -2 and -1 days.
			if (firstDayOfMonth > 1) { // 非周日为第一天
				for (int i = 1; i < firstDayOfMonth; i++) {
					Calendar calendarTemp = (Calendar) c.clone();
					calendarTemp.add(Calendar.DATE, i - firstDayOfMonth);
					HashMap<String, Object> data = new HashMap<String, Object>();
					data.put(KEY_CALENDAR, calendarTemp);
					m_calendarData.add(data);
				}
			}
			HashMap<String, Object> data = new HashMap<String, Object>();
			// The first-of-month cell keeps c itself; later cells are clones offset from it, so c
			// must not be changed after this point.
			data.put(KEY_CALENDAR, c);
			data.put(KEY_DATE, c.get(Calendar.DATE));
			m_calendarData.add(data);
			// [2] 接着填充本月后面的
			int date = 0;
			while (m_calendarData.size() < DISPLAYED_DAYS) {
                date++;
                Calendar calendar = (Calendar) c.clone();
                calendar.add(Calendar.DATE, date); // 设置日期
                data = new HashMap<String, Object>();
                data.put(KEY_CALENDAR, calendar);
                data.put(KEY_DATE, calendar.get(Calendar.DATE));
                m_calendarData.add(data);
                /**
                 * 当前日历有5行，当前月从起始点算起，有35天，下一天跳到下一月时，停止填充
                 */
                if ((m_flags & FLAG_TRIM_NEXTMONTH_DAYS) != 0
                        && m_calendarData.size() == 35) {
                    Calendar nextMonthDay = (Calendar) calendar.clone();
					nextMonthDay.add(Calendar.DATE, 1); // 计算下月月份
					if (nextMonthDay.get(Calendar.MONTH) != m_month) {
						break; // 下个月跳跳到下一行，要跳出
					}
				}
			}
			// The adapter is null while init runs, so the redraw and the arrow and title refresh
			// happen only on later calls.
			if (m_daysAdapter != null) {
				m_daysAdapter.notifyDataSetChanged();
				updateControllers();
				updateTitle();
			}
		} else if (m_mode == MODE_MONTH_ONLY) {
			updateControllers();
			updateTitle();
			m_monthAdapter.notifyDataSetChanged();
		}
	}

	private void reset() {
	}

	/**
	 * [触屏事件的回调]
	 * 
	 */
	public class GestureListener extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Horizontal swipes of more than 90 px change the month and consume the event. Otherwise,
		 * vertical swipes change the year without consuming it. Each move first checks the
		 * matching arrow's enabled state, so the bounds from updateControllers also apply to
		 * gestures.
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			float x1 = e1.getX();
			float x2 = e2.getX();
			float y1 = e1.getY();
			float y2 = e2.getY();
			if (x1 - x2 > MIN_FLING_DISTANCE) { // 左滑动
				if (m_viewAscendMonth.isEnabled()) {
					ascendMonth();
				}
				return true;
			} else if (x2 - x1 > MIN_FLING_DISTANCE) { // 向右划动
				if (m_viewDescendMonth.isEnabled()) {
					descendMonth();
				}
				return true;
			}
			// 上下划动切换年份，但不消费事件
			if (y1 - y2 > MIN_FLING_DISTANCE) { // 上划
				if (m_viewDescendYear.isEnabled()) {
					descendYear(true);
				}
			} else if (y2 - y1 > MIN_FLING_DISTANCE) { // 下滑
				if (m_viewAscendYear.isEnabled()) {
					ascendYear(true);
				}
			}
			return false;
		}
	}

	/**
	 * 设置gravity
	 */
	public void setGravity(int gravity) {
		getWindow().setGravity(gravity);
	}

	public void setWidth(int size) {
		m_width = size;
	}

	// 显示
	@Override
	public void show() {
		// The width must be set in the window attributes before super.show() lays out the dialog.
		if (m_width != -1) {
			Window w = getWindow();
			WindowManager.LayoutParams lp = w.getAttributes();
			lp.width = m_width;
			w.setAttributes(lp);
		}
		super.show();
	}

	/**
	 * After a year change, pulls m_month back inside the bounds when the new year is a bound year.
	 * For example, with the end day in June (5) of year Y, moving from September (8) of Y-1 up one
	 * year gives month 8, which is clamped to 5.
	 */
	private void checkCalendarArea() {
		if (m_endDay != null) {
			int year = m_endDay.get(Calendar.YEAR);
			int month = m_endDay.get(Calendar.MONTH);
			if (year == m_year && m_month > month) {
				m_month = month;
			}
		}
		if (m_startDay != null) {
			int year = m_startDay.get(Calendar.YEAR);
			int month = m_startDay.get(Calendar.MONTH);
			if (year == m_year && m_month < month) {
				m_month = month;
			}
		}
	}

	/**
	 * refresh is false during a month rollover, because ascendMonth regenerates the data itself
	 * afterwards.
	 */
	private void ascendYear(boolean refresh) {
		m_year++;
		checkCalendarArea();
		if (refresh) {
			updateControllers();
			generateCalendarData();
		}
	}

	private void descendYear(boolean refresh) {
		m_year--;
		checkCalendarArea();
		if (refresh) {
			generateCalendarData();
		}
	}

	/**
	 * Wraps December (11) to January (0) and moves to the next year, which also clamps the month
	 * to the bounds.
	 */
	private void ascendMonth() {
		m_month++;
		if (m_month > 11) { // Add year
			m_month = 0;
			ascendYear(false);
		}
		generateCalendarData();
	}

	private void descendMonth() {
		m_month--;
		if (m_month < 0) { // Descend year
			m_month = 11;
			descendYear(false);
		}
		generateCalendarData();
	}

	/**
	 * [更新标题信息]
	 */
	private void updateTitle() {
		// English locales show the full month name and year; other locales build a pattern like
		// yyyy<year suffix>MM<month suffix> from m_text. Month-only mode shows just the year. If
		// m_text has no month suffix, the English pattern is kept.
		String format = "MMMMMMMMMM yyyy";
		if (TEXT_MONTH < m_text.length) {
			if (m_isLocaleEN) {
				format = "MMMMMMMMMM yyyy";
			} else {
				format = String.format("yyyy%1$sMM%2$s",
						m_text[TEXT_YEAR], m_text[TEXT_MONTH]);
			}
			if (m_mode == MODE_MONTH_ONLY) {
				if (m_isLocaleEN) {
					format = "yyyy";
				} else {
					format = String.format("yyyy%1$s", m_text[TEXT_YEAR]);
				}
			}
		}
		Calendar c = CalendarUtils.getCalendarInstance();
		c.set(Calendar.YEAR, m_year);
		c.set(Calendar.MONTH, m_month);
		c.set(Calendar.DATE, 1);
		CharSequence title = DateFormat.format(format, c);
		m_viewTitle.setText(title);
	}

	@Override
	public void onClick(View v) {
		// Year clicks are handled under the same condition that wired the year arrows in init.
		if ((m_flags & FLAG_DISABLE_YEARCONTROLLER) == 0 || m_mode == MODE_MONTH_ONLY) {
			if (v == m_viewAscendYear) { // Ascend
				ascendYear(true);
			} else if (v == m_viewDescendYear) { // descend
				descendYear(true);
			}
		}
		if ((m_flags & FLAG_DISABLE_MONTHCONTROLLER) == 0) {
			if (v == m_viewAscendMonth) { // Ascend month
				ascendMonth();
			} else if (v == m_viewDescendMonth) { // Descend month
				descendMonth();
			}
		}

	}

	/**
	 * Clears all references. Nothing may touch these fields afterwards, so it runs only just
	 * before dismiss or on the back key.
	 */
	private void destroy() {
		m_calendarData = null;
		m_context = null;
		m_dateCells = null;
		m_daysAdapter = null;
		m_endDay = null;
		m_gestrueDetector = null;
		m_listener = null;
		m_mainView = null;
		m_resIds = null;
		m_selectedDay = null;
		m_startDay = null;
		m_text = null;
		m_today = null;
		m_viewAscendMonth = null;
		m_viewAscendYear = null;
		m_viewDescendMonth = null;
		m_viewDescendYear = null;
		m_viewTitle = null;
		m_monthAdapter = null;
		m_monthCells = null;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Passes raw touches to the gesture detector, which calls GestureListener.onFling.
		return m_gestrueDetector.onTouchEvent(event);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// A day click returns that cell's Calendar, which may belong to a neighbouring month. A
		// month click returns the 1st of that month in m_year. The listener runs before destroy,
		// because destroy clears both m_listener and m_calendarData.
		if (parent == m_dateCells) {
			if (m_listener != null) {
				m_listener.onCalendarSelected((Calendar) m_calendarData.get(
						position).get(KEY_CALENDAR));
			}
			destroy();
			dismiss();
		} else if (parent == m_monthCells) { // 月份选择，完成
			m_month = position;
			if (m_listener != null) {
				Calendar c = CalendarUtils.getCalendarInstance();
				c.set(Calendar.YEAR, m_year);
				c.set(Calendar.MONTH, m_month);
				c.set(Calendar.DATE, 1);
				m_listener.onCalendarSelected(c);
			}
			destroy();
			dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears references, then lets the base Dialog handle the back key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			destroy();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * [日历被选中的回调] <br/>
	 * 
	 */
	public interface OnCalendarSelectedListener {
        /**
         * [日历控件被选中 的回调] <br/>
         *
         * @param date
         *            用户选择的日期
         */
        void onCalendarSelected(Calendar date);
	}

	/**
	 * 最小触屏划动距离
	 */
	private static final int MIN_FLING_DISTANCE = 90;
}
