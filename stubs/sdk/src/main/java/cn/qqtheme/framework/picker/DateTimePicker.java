// Stand-in for AndroidPicker 1.5 (cn.qqtheme.framework.picker): a year/month/day (and, unless the time mode is -1, hour/minute) picker within
// a date range; it reports zero-padded strings.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

public class DateTimePicker extends WheelPicker {
    private final boolean withTime;
    private int startYear, startMonth = 1, startDay = 1, endYear, endMonth = 12, endDay = 31;
    private int year, month, day, hour, minute;
    private NumberPicker yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
    private OnYearMonthDayTimePickListener listener;

    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    /**
     * @param dateMode 0 = year, month and day
     * @param timeMode -1 = no hour/minute wheels
     */
    public DateTimePicker(Activity activity, int dateMode, int timeMode) {
        super(activity);
        withTime = timeMode != -1;
        Calendar now = Calendar.getInstance();
        year = now.get(Calendar.YEAR);
        month = now.get(Calendar.MONTH) + 1;
        day = now.get(Calendar.DAY_OF_MONTH);
        startYear = year - 50;
        endYear = year + 50;
    }

    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    @Override
    void makeWheels(LinearLayout row) {
        yearWheel = wheel(row);
        monthWheel = wheel(row);
        dayWheel = wheel(row);
        yearWheel.setMinValue(startYear);
        yearWheel.setMaxValue(Math.max(startYear, endYear));
        yearWheel.setValue(Math.max(startYear, Math.min(year, endYear)));
        NumberPicker.OnValueChangeListener clamp = (picker, oldVal, newVal) -> clampDate();
        yearWheel.setOnValueChangedListener(clamp);
        monthWheel.setOnValueChangedListener(clamp);
        clampDate();
        monthWheel.setValue(Math.max(monthWheel.getMinValue(), Math.min(month, monthWheel.getMaxValue())));
        clampDate();
        dayWheel.setValue(Math.max(dayWheel.getMinValue(), Math.min(day, dayWheel.getMaxValue())));
        if (withTime) {
            hourWheel = wheel(row);
            hourWheel.setMaxValue(23);
            hourWheel.setValue(hour);
            minuteWheel = wheel(row);
            minuteWheel.setMaxValue(59);
            minuteWheel.setValue(minute);
        }
    }

    /** Keeps month and day inside the range and the month's length. */
    private void clampDate() {
        int y = yearWheel.getValue();
        monthWheel.setMinValue(y == startYear ? startMonth : 1);
        monthWheel.setMaxValue(y == endYear ? endMonth : 12);
        int m = monthWheel.getValue();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setMinValue(y == startYear && m == startMonth ? Math.min(startDay, last) : 1);
        dayWheel.setMaxValue(y == endYear && m == endMonth ? Math.min(endDay, last) : last);
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    @Override
    void onSubmit() {
        if (listener == null) return;
        listener.onDateTimePicked(String.valueOf(yearWheel.getValue()), two(monthWheel.getValue()), two(dayWheel.getValue()),
                withTime ? two(hourWheel.getValue()) : "", withTime ? two(minuteWheel.getValue()) : "");
    }
}
