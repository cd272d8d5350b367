// Stand-in for rangedatepicker 1.x (com.savvi.rangedatepicker): a ListView of month grids between a first date
// (included) and a last date (excluded); a tap on an enabled day selects it (single mode), highlighted dates are
// tinted, getSelectedDate gives the choice.
package com.savvi.rangedatepicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CalendarPickerView extends ListView {
    public enum SelectionMode {SINGLE}

    private final List<Calendar> months = new ArrayList<>();
    private final Set<Long> highlighted = new HashSet<>();
    private Calendar minCal, maxCal;
    private DateFormat monthFormat;
    private Date selected;
    private final MonthAdapter adapter = new MonthAdapter();
    private final FluentInitializer initializer = new FluentInitializer();

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDividerHeight(0);
    }

    public class FluentInitializer {
        public FluentInitializer inMode(SelectionMode mode) {
            return this;
        }

        public FluentInitializer withHighlightedDates(Collection<Date> dates) {
            for (Date d : dates) if (d != null) highlighted.add(dayKey(d));
            adapter.notifyDataSetChanged();
            return this;
        }
    }

    /** Shows the months from minDate up to (not including) maxDate. */
    public FluentInitializer init(Date minDate, Date maxDate, DateFormat monthNameFormat) {
        minCal = dayStart(minDate);
        maxCal = dayStart(maxDate);
        monthFormat = monthNameFormat;
        selected = null;
        highlighted.clear();
        months.clear();
        Calendar month = (Calendar) minCal.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (month.before(maxCal)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        if (getAdapter() == null) setAdapter(adapter);
        else adapter.notifyDataSetChanged();
        return initializer;
    }

    /** The initializer of the last init call. */
    public FluentInitializer get() {
        return initializer;
    }

    public Date getSelectedDate() {
        return selected;
    }

    private static Calendar dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static long dayKey(Date date) {
        return dayStart(date).getTimeInMillis();
    }

    private class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout month = new LinearLayout(context);
            month.setOrientation(LinearLayout.VERTICAL);
            Calendar first = months.get(position);
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 24, 0, 24);
            title.setText(monthFormat.format(first.getTime()));
            month.addView(title);
            Calendar day = (Calendar) first.clone();
            day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
            long selectedKey = selected == null ? -1 : dayKey(selected);
            for (int week = 0; week < 6 && (week == 0 || day.get(Calendar.MONTH) == first.get(Calendar.MONTH)); week++) {
                LinearLayout row = new LinearLayout(context);
                for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
                    TextView cell = new TextView(context);
                    cell.setGravity(Gravity.CENTER);
                    cell.setPadding(0, 20, 0, 20);
                    row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                    if (day.get(Calendar.MONTH) != first.get(Calendar.MONTH)) continue;
                    cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
                    final Date date = day.getTime();
                    long key = dayKey(date);
                    boolean enabled = !day.before(minCal) && day.before(maxCal);
                    cell.setTextColor(!enabled ? Color.LTGRAY : key == selectedKey ? Color.WHITE : highlighted.contains(key) ? 0xffff5000 : Color.DKGRAY);
                    if (key == selectedKey) cell.setBackgroundColor(0xffff5000);
                    if (enabled) cell.setOnClickListener(v -> {
                        selected = date;
                        notifyDataSetChanged();
                    });
                }
                month.addView(row);
            }
            return month;
        }
    }
}
