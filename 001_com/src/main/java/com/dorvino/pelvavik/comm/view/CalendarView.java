/*
 * Wraps a JCalendar month grid in a header that shows the current year and month, with labels for
 * the months on either side, all built once by init from each constructor. The grid reports month
 * changes back so the labels can update. A day click either pages the grid, when the tapped cell
 * belongs to the adjacent month, or stores the date and passes it to the registered callback. The
 * side labels page the grid only when the flag set by setLeftClickable or setRightClickable is
 * true, and both flags start false.
 */
package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvino.pelvavik.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

public class CalendarView extends RelativeLayout {

    private JCalendar calendar;
    private TextView popupwindow_calendar_month;
    private TextView popupwindow_calendar_last_month;
    private TextView popupwindow_calendar_next_month;
    private OnCalendarClickCallBack mCallBack;
    private Context mContext;
    /**
     * Last date string picked inside the displayed month by a day click; it stays null until such
     * a click happens.
     */
    private String date = null;
    /**
     * Gate for the left label: when false, tapping it shows a toast instead of paging back, and
     * the same holds for nextFlag on the right label.
     */
    private boolean lastFlag = false;
    private boolean nextFlag = false;

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalendarView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化控件、数据
     *
     * @param context
     */
    private void init(Context context) {
        mContext = context;
        // Inflated without a parent and attached to this layout by the addView call at the end of
        // init, after every listener is wired.
        View v = View.inflate(context, R.layout.view_calendar_layout, null);
        calendar = (JCalendar) v.findViewById(R.id.popupwindow_calendar);
        popupwindow_calendar_month = (TextView) v.findViewById(R.id.tv_calendar_month);
        popupwindow_calendar_last_month = (TextView) v.findViewById(R.id.tv_calendar_last_month);
        popupwindow_calendar_next_month = (TextView) v.findViewById(R.id.tv_calendar_next_month);

        // Keeps all three labels in step with the grid; the side labels wrap around the year, so
        // month 1 gives "12月" on the left and month 12 gives "1月" on the right.
        calendar.setOnCalendarDateChangedListener(new JCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                popupwindow_calendar_month.setText(year + "年" + month + "月");
                popupwindow_calendar_last_month.setText((month - 1) == 0 ? "12月" : (month - 1) + "月");
                popupwindow_calendar_next_month.setText((month + 1) == 13 ? "1月" : (month + 1) + "月");
            }
        });

        // Fills the labels once from the grid's state at construction, so the header has text
        // before any change is reported.
        int month = calendar.getCalendarMonth();
        popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年" + month + "月");
        popupwindow_calendar_last_month.setText((month - 1) == 0 ? "12月" : (month - 1) + "月");
        popupwindow_calendar_next_month.setText((month + 1) == 13 ? "1月" : (month + 1) + "月");

        if (this.date != null) {
            // Expects year, month and day joined by hyphens: the year is the text before the first
            // hyphen and the month is the text between the first and last hyphen.
            int year = Integer.parseInt(this.date.substring(0, this.date.indexOf("-")));
            month = Integer.parseInt(this.date.substring(this.date.indexOf("-") + 1, this.date.lastIndexOf("-")));

            popupwindow_calendar_month.setText(year + "年" + month + "月");
            calendar.showCalendar(year, month);
        }

        calendar.setOnCalendarClickListener(new JCalendar.OnCalendarClickListener() {
            @Override
            public void onCalendarClick(int row, int col, String dateFormat) {
                // The grid's date string is split the same way, so this is the month of the tapped
                // cell, which may be the month before or after the one displayed.
                int month = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
                // A difference of 1 or -11 means the cell belongs to the previous month. For
                // example, with January displayed and a December cell tapped, 1 - 12 = -11, so the
                // grid pages back instead of reporting a date; the next branch handles the
                // December-to-January case the same way.
                if (calendar.getCalendarMonth() - month == 1 || calendar.getCalendarMonth() - month == -11) {
                    calendar.lastMonth();
                } else if (month - calendar.getCalendarMonth() == 1 || month - calendar.getCalendarMonth() == -11) {
                    calendar.nextMonth();
                } else {
                    // Only a cell in the displayed month counts as a pick: cell backgrounds are
                    // cleared, the date is kept, and the callback fires if one is set.
                    calendar.removeAllBgColor();
                    date = dateFormat;
                    if (null != mCallBack)
                        mCallBack.onCalendarClick(date);
                }
            }
        });
        addView(v);
    }

    /**
     * 获取日历当前月份
     *
     * @return
     */
    public int getCalendarMonth() {
        return calendar.getCalendarMonth();
    }

    /**
     * 获取日历当前年份
     *
     * @return
     */
    public int getCalendarYear() {
        return calendar.getCalendarYear();
    }

    interface OnCalendarClickCallBack {
        void onCalendarClick(String date);
    }

    /**
     * 设置日历左侧按钮是否有签到记录
     *
     * @param lastFlag
     */
    public void setLeftClickable(boolean lastFlag) {
        this.lastFlag = lastFlag;
    }

    /**
     * 设置左右两侧按钮的点击监听器
     */
    public void setOnButtonClickListener(final OnClickDateChangedListener onClickDateChangedListener) {
        // Call after construction, since both labels come from init. The listener may be null;
        // when set, it gets the grid's year and month read after paging, so it sees the new month.
        popupwindow_calendar_last_month.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (lastFlag) {
                    calendar.lastMonth();
                    if (onClickDateChangedListener != null) {
                        onClickDateChangedListener.OnDateChangedListener(calendar.getCalendarYear(), calendar.getCalendarMonth());
                    }
                } else {
                    Toast.makeText(mContext, "上个月没有签到记录", Toast.LENGTH_SHORT).show();
                }
                // Tracking runs on every tap, whether or not the grid paged.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        popupwindow_calendar_next_month.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (nextFlag) {
                    calendar.nextMonth();
                    if (onClickDateChangedListener != null) {
                        onClickDateChangedListener.OnDateChangedListener(calendar.getCalendarYear(), calendar.getCalendarMonth());
                    }
                } else {
                    Toast.makeText(mContext, "下个月没有签到记录", Toast.LENGTH_SHORT).show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * 设置日历该月存在的点击
     *
     * @param callBack
     */
    public void setOnCalendarClickListener(OnCalendarClickCallBack callBack) {
        // The callback receives only dates in the displayed month, because taps on adjacent-month
        // cells page the grid instead; passing null turns reporting off.
        mCallBack = callBack;
    }

    /**
     * 设置日历右侧按钮是否有签到记录
     *
     * @param nextFlag
     */
    public void setRightClickable(boolean nextFlag) {
        this.nextFlag = nextFlag;
    }

    /**
     * 设置日历样式
     *
     * @param map
     */
    public void showCalendar(Map<String, Integer> map) {
        // Hands the map straight to the grid, which decides how its entries style the days.
        calendar.showCalendar(map);
    }

    public interface OnClickDateChangedListener {
        /**
         * 点击改变日期监听事件
         *
         * @param year  当前的年
         * @param month 当前的月
         */
        void OnDateChangedListener(int year, int month);
    }
}
