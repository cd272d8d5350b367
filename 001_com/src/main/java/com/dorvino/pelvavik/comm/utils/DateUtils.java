/*
 * Date and duration helpers built on SimpleDateFormat, Calendar and the utilcode TimeUtils. They
 * convert between formatted strings, epoch milliseconds and split time fields, using the device's
 * default time zone and locale unless a pattern says otherwise. Parse helpers report failure by
 * printing the stack trace and returning null or an empty string. The exception is checkDate,
 * which throws. The duration formatters share the unitFormat zero-padding helper. Two small
 * methods store and read a long value under a key through a SharedPreferencesProvider.
 */
package com.dorvino.pelvavik.comm.utils;

import android.content.Context;

import com.blankj.utilcode.util.TimeUtils;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    public static String YYYMMDD="yyyy-MM-dd";

    //时间未到不允许进入
    public static boolean isAllowedTime(long endTime, long startTime) {
        boolean isAllow = true;
        // The hour check applies only when endTime falls on today. Any other endTime is allowed.
        if (TimeUtils.isToday(endTime)) {
            String endStr = TimeUtils.millis2String(endTime, "HH");
            String startStr = TimeUtils.millis2String(startTime, "HH");
            int endInt = Integer.parseInt(endStr);
            int startInt = Integer.parseInt(startStr);
            // Both values are hours of the day, from 0 to 23. Entry is allowed only when the end
            // hour is 14 or earlier and the start hour is 15 or later. For example, an end hour of
            // 13 with a start hour of 16 is allowed, and an end hour of 15 is not.
            if (endInt > 14 || startInt <= 14) {
                isAllow = false;
            } else {
                isAllow = true;
            }
        }
        return isAllow;
    }


    /**
     * 获取当前时间
     */
    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date();
        return sdf.format(now);
    }

    /**
     * 传入的两个时间相差几小时
     * 传入的格式：yyyy-M-d HH:mm:ss
     *
     * @param endDate
     * @param startDate
     */
    public static double checkDate(String endDate, String startDate) throws Exception {
        // Single-letter M and d accept one- or two-digit months and days. A string that does not
        // parse throws ParseException to the caller.
        SimpleDateFormat sp = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
        Date sDate = sp.parse(startDate);
        Date eDate = sp.parse(endDate);
        long diff = eDate.getTime() - sDate.getTime();
        // The result is fractional hours. For example, a 90-minute gap is 5,400,000 ms divided by
        // 3,600,000, which gives 1.5. The result is negative when the end is earlier than the
        // start.
        return diff * 1.0 / (1000 * 60 * 60);
    }

    public static Long getTimeStamp(String timeStr) {
        // The value stays null when parsing fails, so callers must check it before unboxing.
        Long timeStamp = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = sdf.parse(timeStr);
            timeStamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }


    public static Long getTimeStamp(String timeStr, String dateFormat) {
        Long timeStamp = null;
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date;
        try {
            date = sdf.parse(timeStr);
            timeStamp = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStamp;
    }

    public static String getYMDByString(String dateTime) {
        String time = "";
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy.MM.dd");
        Date date;
        try {
            date = inputFormat.parse(dateTime);
            time = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 根据基础格式化
     *
     * @param dateTime
     * @param format
     * @return
     */
    public static String getYMDByString(String dateTime, String format) {
        String time = "";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date;
        try {
            date = sdf.parse(dateTime);
            // The string is parsed and formatted with the same pattern, so the output is the input
            // normalised to that pattern. Values that the lenient parser accepts out of range roll
            // over into the next unit.
            time = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static Long readLastTime(Context ctx, String key) {
        SharedPreferencesProvider util = new SharedPreferencesProvider();
        Long lastTime = util.getProvider(ctx).getCache(key, Long.class);
        return lastTime;
    }

    public static void writeLastTime(Context ctx, String key, Long timeMilli) {
        SharedPreferencesProvider util = new SharedPreferencesProvider();
        util.getProvider(ctx).putCache(key, timeMilli);
    }

    public static boolean isSameDate(long thiz, long other) {
        long distance = thiz - other;
        final long ONE_DAY_DISTANCE = 1000 * 60 * 60 * 24;

        // Instants a full day or more apart can never share a date, so they are rejected before
        // any time-zone work.
        if (distance >= ONE_DAY_DISTANCE || distance <= -ONE_DAY_DISTANCE) {
            return false;
        }

        return toDay(thiz) == toDay(other);
    }

    /**
     * Milliseconds in one day.
     */
    private static final long INTERVAL = 1000 * 60 * 60 * 24;

    private static long toDay(long time) {
        // The zone offset in force at that instant is added before dividing, so the index counts
        // local days. In a UTC+8 zone, for example, 8 × 3,600,000 ms are added first. This keeps
        // late-evening local times from falling into the next or previous UTC day.
        return (time + TimeZone.getDefault().getOffset(time)) / INTERVAL;
    }

    public static String secPayToTime(long time) {
        String hour = "00";
        String minute = "00";
        String second = "00";
        if (time <= 0) {
            return "00:00:00";
        } else {
            long totalMinutes = time / 60;
            if (totalMinutes < 1) {
                // Any positive value under 60 seconds returns this fixed text instead of a clock
                // string.
                return "1分钟";
            } else if (totalMinutes < 60) {
                minute = unitFormat(totalMinutes);

                second = unitFormat(time % 60);
                // For example, 125 seconds gives "00:02:05".
                return "00:" + minute + ":" + second;
            } else {
                long totalHours = totalMinutes / 60;
                // More than 99 whole hours returns this fixed text.
                if (totalHours > 99) {
                    return "24小时";
                }
                long minuteOfHour = totalMinutes % 60;
                minute = unitFormat(minuteOfHour);

                // For example, 3725 seconds gives totalMinutes 62, totalHours 1, minuteOfHour 2
                // and seconds 3725 - 3600 - 120 = 5, which is "01:02:05".
                long secondOfMinute = time - totalHours * 3600 - minuteOfHour * 60;
                second = unitFormat(secondOfMinute);
                hour = unitFormat(totalHours);
                return hour + ":" + minute + ":" + second;
            }
        }
    }
    public static String secPayToTimeByRefund(long time) {
        String minute = "00";
        String second = "00";
        if (time <= 0) {
            return "00:00:00";
        } else {
            long totalMinutes = time / 60;
            if (totalMinutes < 60) {
                minute = unitFormat(totalMinutes);

                second = unitFormat(time % 60);
                return "00" + "小时"+minute + "分" + second+"秒";
            } else {
                long totalHours = totalMinutes / 60;
                // From 24 hours up, a day count is placed in front. For example, 90061 seconds
                // gives 1 day, 01 hours, 01 minutes and 01 seconds. The day count is not padded.
                if (totalHours > 23) {
                    long day = totalHours / 24;
                    long hourOfDay = totalHours % 24;
                    long minuteOfHour = totalMinutes % 60;
                    long secondOfMinute = time - day * 3600 * 24 - hourOfDay * 3600 - minuteOfHour * 60;
                    return day+"天" + unitFormat(hourOfDay) + "小时" + unitFormat( minuteOfHour)+ "分" + unitFormat(secondOfMinute) + "秒";
                }else{
                    long minuteOfHour = totalMinutes % 60;
                    minute = unitFormat(minuteOfHour);

                    long secondOfMinute = time - totalHours * 3600 - minuteOfHour * 60;
                    second = unitFormat(secondOfMinute);
                    return unitFormat(totalHours) + "小时" + minute + "分" + second + "秒";
                }
            }
        }
    }

    public static String unitFormat(long text) {
        String timenot;
        // Only 0 to 9 get a leading zero. Negative values and values of 10 or more are returned as
        // they are.
        if (text < 10 && text >= 0) {
            timenot = "0" + Long.toString(text);
        } else {
            timenot = text + "";
        }
        return timenot;
    }

    public static String getDate(Date time) {
        return getDate(time, "yyyy-MM-dd");
    }

    public static String getDate(Date time, String dateFormat) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(time);
        return new SimpleDateFormat(dateFormat).format(cal.getTime());
    }

    public static String getDateString(long times) {
        return getDateString(times, "yyyy-MM-dd HH:mm:ss");
    }

    /** 时间戳（毫秒的文本）转成 yyyy-MM-dd HH:mm:ss */
    public static String stampToDate(String stamp) {
        // Throws NumberFormatException if the text is not a whole number.
        return getDateString(Long.parseLong(stamp));
    }

    public static String getDateString(long times, String formatter) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatter);
        Date date = new Date(times);
        return sdf.format(date);
    }

    public static Calendar getOneMonthAgo() {
        Calendar c = Calendar.getInstance();
        // Calendar.add clamps the day of the month when the previous month is shorter. For
        // example, the 31st becomes that month's last day.
        c.add(Calendar.MONTH, -1);
        return c;
    }

    /**
     * 毫秒格式化为 [-][h:]mm:ss
     *
     * @param timeMs
     * @return
     */
    public static String formatDurationTime(long timeMs) {
        // 未设置的时间按0处理
        if (timeMs == -9223372036854775807L) {
            timeMs = 0;
        }
        String str;
        if (timeMs < 0) {
            str = "-";
        } else {
            str = "";
        }
        // Half a second is added before the integer division, so the seconds round to the nearest
        // one. For example, 61,499 ms gives total 61, which is "01:01", and 3,725,000 ms gives
        // "1:02:05".
        long total = (Math.abs(timeMs) + 500) / 1000;
        long seconds = total % 60;
        long minutes = (total / 60) % 60;
        long hours = total / 3600;
        if (hours > 0L) {
            return String.format(Locale.getDefault(), "%s%d:%02d:%02d", str, hours, minutes,
                    seconds);
        } else {
            return String.format(Locale.getDefault(), "%s%02d:%02d", str, minutes, seconds);
        }
    }

    /**
     * The length varies: 3 entries under a day and 4 entries (day first) at a day or more. Under
     * 60 seconds the hour and minute entries are "00".
     */
    public static String[] secToTime(long time) {
        // The initial array is always replaced, since every branch assigns or returns its own
        // array.
        String[] result = new String[3];
        if (time <= 0) {
            return new String[]{"00", "00", "00"};
        } else {
            long totalMinutes = time / 60;
            if (totalMinutes < 1) {
                result = new String[]{"00", "00", unitFormat(time)};
            } else if (totalMinutes < 60) {
                String minute = unitFormat(totalMinutes);

                String second = unitFormat(time % 60);
                result = new String[]{"00",minute, second};
            } else {
                long totalHours = totalMinutes / 60;
                if (totalHours < 24){
                    String hour = unitFormat(totalHours);
                    String minute = unitFormat(totalMinutes % 60);

                    long secondOfMinute = time - totalHours * 3600 - (totalMinutes % 60 * 60);
                    String second = unitFormat(secondOfMinute);
                    // For example, 3725 seconds gives {"01","02","05"}.
                    result = new String[]{hour,minute,second};
                } else {
                    long dayCount = totalHours / 24;
                    long hourOfDay = totalHours % 24;
                    long minuteOfHour = totalMinutes % 60;
                    String day = unitFormat(dayCount);
                    String hour = unitFormat(hourOfDay);
                    String minute = unitFormat(minuteOfHour);
                    String second = unitFormat(time - dayCount * 3600 * 24 - hourOfDay * 3600 - minuteOfHour * 60);
                    // For example, 90061 seconds gives {"01","01","01","01"}. Here the day count
                    // is zero-padded, unlike in secPayToTimeByRefund.
                    result = new String[]{day, hour, minute, second};
                }
            }
        }
        return result;
    }

}
