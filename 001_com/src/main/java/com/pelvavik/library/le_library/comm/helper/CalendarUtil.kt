/*
 * Keeps one local calendar account in the system calendar provider and a daily 10:00 sign-in
 * reminder inside it, switched on or off after a permission request. checkAndAddAccount finds that
 * calendar by account name or creates it, and the id it returns scopes every event query, insert,
 * update and delete through the CALENDAR_ID column. operateCalendar asks for the calendar
 * permission group. With type "1" it updates existing events or inserts a new event with an alert
 * reminder, and with "0" it deletes them, reporting through toasts and the callback. The object
 * holds no mutable state of its own, so all state lives in the provider.
 */
package com.pelvavik.library.le_library.comm.helper

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import java.util.Calendar
import java.util.TimeZone

object CalendarUtil {
    private val calendarUri: Uri = CalendarContract.Calendars.CONTENT_URI//这里调用系统账户的日历增加事件
    private val eventUri: Uri = CalendarContract.Events.CONTENT_URI//设置日历事件URI
    private val reminderUri: Uri = CalendarContract.Reminders.CONTENT_URI//提醒事件URI

    /**
     * Only CALENDARS_ACCOUNT_NAME is used to find the calendar again; the other names are written
     * only when it is created.
     */
    private const val CALENDARS_NAME = "pelvavik"//账户名称
    private const val CALENDARS_ACCOUNT_NAME = "leyoum"//日历账户
    private const val CALENDARS_ACCOUNT_TYPE = "pelvavik"//账户
    private const val CALENDARS_DISPLAY_NAME = "pelvavik"//账户名称

    /**
     * Returns the existing calendar id, or creates the calendar. It yields -1 when the context is
     * null or the insert fails, and callers pass that -1 on as the calendar id.
     */
    fun checkAndAddAccount(context: Context?): Int {
        val oldId = checkAccount(context)
        if (oldId == -1) {
            return addAccount(context)
        }
        return oldId
    }

    /**
     * 检查是否存在现有账户，存在则返回账户id，否则返回-1
     */
    private fun checkAccount(context: Context?): Int {
        if (context == null) {
            return -1
        }

        // Matches on account name only, so any calendar with this account name, whatever its
        // account type, is reused.
        val selection =
            "(${CalendarContract.Calendars.ACCOUNT_NAME} = ?)"
        val selectionArgs = arrayOf(CALENDARS_ACCOUNT_NAME)
        // 查询
        context.contentResolver.query(
            CalendarContract.Calendars.CONTENT_URI,
            null,
            selection,
            selectionArgs,
            null
        )?.use { cursor ->
            if (cursor.count >= 1) {
                // When several calendars match, the id of the first row returned is used.
                cursor.moveToFirst()
                return cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID))
            }
        }

        return -1
    }

    //添加账户
    private fun addAccount(context: Context?): Int {
        if (context == null) {
            return -1
        }
        // 没有账户就创建一个
        val value = ContentValues().apply {
            // A local account type keeps the calendar on the device, with no sync to a server
            // account.
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.NAME, CALENDARS_NAME)
            put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDARS_DISPLAY_NAME)
            put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
            put(CalendarContract.Calendars.CAN_MODIFY_TIME_ZONE, 1)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDARS_ACCOUNT_NAME)
            put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 1)
        }
        // The provider accepts new calendars only from a sync adapter, so the URI marks the caller
        // as one and carries the account name and type.
        var calendarUri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDARS_ACCOUNT_NAME)
            .appendQueryParameter(
                CalendarContract.Calendars.ACCOUNT_TYPE,
                CalendarContract.ACCOUNT_TYPE_LOCAL
            ).build()

        val result: Uri? = context.contentResolver.insert(calendarUri, value)
        // parseId reads the trailing numeric segment of the returned URI as the new calendar id.
        return if (result != null) ContentUris.parseId(result).toInt() else -1
    }

    /**
     * 查询是否已经添加过事件
     */
    fun query(context: Context?, id: Int): Boolean {
        // True when any event row exists for the calendar id, whatever its date.
        if (context == null) {
            return false
        }
        val selection =
            "(${CalendarContract.Events.CALENDAR_ID} = ?)"
        val selectionArgs = arrayOf(id.toString())
        // 查询
        context.contentResolver.query(eventUri, null, selection, selectionArgs, null)
            ?.use { cursor ->
                return cursor.count > 0
            }
        return false
    }

    /**
     * 添加指定日历id的日历事件及提醒
     *
     * @return 是否添加成功
     */
    fun insertEvent(context: Context?, calId: Int, title: String, description: String): Boolean {
        if (context == null) {
            return false
        }
        //事件开始和结束时间
        val cal = Calendar.getInstance()//得到日历的实例
        // The start is today at 10:00:00.000 in the default time zone, so after 10:00 the first
        // occurrence already lies in the past.
        cal[Calendar.HOUR_OF_DAY] = 10
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0//控制时分秒
        val begin = cal.timeInMillis
        val value = ContentValues().apply {
            put(CalendarContract.Events.DTSTART, begin)//事件开始时间
            put(CalendarContract.Events.DTEND, begin)
            put(CalendarContract.Events.TITLE, title)//事件标题
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.CALENDAR_ID, calId)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)//时区
            // Fourteen daily occurrences at 10:00; starting on the 1st, the last one falls on the
            // 14th.
            put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=14;BYHOUR=10")//增加重复事件
        }
        val result = context.contentResolver.insert(eventUri, value)

        // The event id comes from the URI's last path segment; toLong throws if that segment is
        // not numeric, and null or 0 counts as failure.
        val eventId = result?.lastPathSegment?.toLong() ?: null
        if (eventId == null || eventId == 0L) {
            return false
        }
        val values = ContentValues().apply {
            // 提前n分钟有提醒
            put(CalendarContract.Reminders.MINUTES, 0)
            put(CalendarContract.Reminders.EVENT_ID, eventId)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        // If the reminder insert fails, false is returned but the event row already inserted is
        // kept.
        val uri = context.contentResolver.insert(reminderUri, values)
        val reminderEventId = uri?.lastPathSegment?.toLong() ?: null
        if (reminderEventId == null || reminderEventId == 0L) {
            return false
        }
        return true
    }

    /**
     * 删除所有事件
     */
    fun delEvent(context: Context?, id: Int): Boolean {
        // Deletes every event in the calendar, not just the reminder, and reports true if at least
        // one row was removed.
        if (context == null) {
            return false
        }
        val selection =
            "(${CalendarContract.Events.CALENDAR_ID} = ?)"
        val selectionArgs = arrayOf(id.toString())
        // 删除
        return context.contentResolver.delete(eventUri, selection, selectionArgs) > 0
    }

    /**
     * 更新日历事件
     */
    fun updateEvent(context: Context?, id: Int): Boolean {
        // Moves every event in the calendar to start today at 10:00 and restarts the 14-day rule.
        // Title and description stay as they were.
        if (context == null) {
            return false
        }

        //事件开始和结束时间
        val cal = Calendar.getInstance()//得到日历的实例
        cal[Calendar.HOUR_OF_DAY] = 10
        cal[Calendar.MINUTE] = 0
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0//控制时分秒
        val begin = cal.timeInMillis
        val value = ContentValues().apply {
            put(CalendarContract.Events.DTSTART, begin)//事件开始时间
            put(CalendarContract.Events.DTEND, begin)
            put(CalendarContract.Events.RRULE, "FREQ=DAILY;COUNT=14;BYHOUR=10")//增加重复事件
        }
        val selection =
            "(${CalendarContract.Events.CALENDAR_ID} = ?)"
        val selectionArgs = arrayOf(id.toString())
        return context.contentResolver.update(eventUri, value, selection, selectionArgs) > 0
    }

    /**
     * True only when the calendar permission is granted and the window of the last event covers
     * today at 10:00. Through checkAndAddAccount it may create the calendar as a side effect.
     */
    fun isGrantedAndHasEffectiveEvent(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (!isGranted(context)) {
            return false
        }

        val calId = checkAndAddAccount(context)
        val selection =
            "(${CalendarContract.Events.CALENDAR_ID} = ?)"
        val selectionArgs = arrayOf(calId.toString())
        // 查询
        context.contentResolver.query(eventUri, null, selection, selectionArgs, null)
            ?.use { cursor ->
                if (cursor.count < 1) {
                    return false
                }
                // The query has no sort order, so the last row is in whatever order the provider
                // returns.
                cursor.moveToLast()
                val dtStart =
                    cursor.getLong(cursor.getColumnIndex(CalendarContract.Events.DTSTART))
                val cal = Calendar.getInstance().also {
                    it.timeInMillis = dtStart
                    // Start plus 13 days is the date of the 14th occurrence. Calendar is lenient
                    // by default, so a day past the month's end rolls over: the 25th of January
                    // plus 13 gives day 38, which becomes the 7th of February.
                    it.set(Calendar.DAY_OF_MONTH, it.get(Calendar.DAY_OF_MONTH) + 13)
                }
                val diff = cal.timeInMillis

                Calendar.getInstance().apply {
                    this[Calendar.HOUR_OF_DAY] = 10
                    this[Calendar.MINUTE] = 0
                    this[Calendar.SECOND] = 0
                    this[Calendar.MILLISECOND] = 0//控制时分秒
                }.also {
                    val begin = it.timeInMillis

                    // 没过期，就代表有效
                    return dtStart <= begin && begin <= diff
                }
            }

        return false
    }

    fun isGranted(context: Context?): Boolean {
        // Requires the whole calendar group, reading and writing, to be granted.
        return XXPermissions.isGranted(context, Permission.Group.CALENDAR)
    }

    /**
     * Type "1" turns the reminder on and "0" turns it off; for any other type the callback is not
     * invoked after a grant.
     */
    fun operateCalendar(context: Context?, type: String?, callback: (Boolean) -> Unit) {
        XXPermissions.with(context)
            .permission(Permission.Group.CALENDAR)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                    // A partial grant is treated like a denial and reports false.
                    if (all) {
                        val calId = checkAndAddAccount(context)
                        when (type) {
                            "1" -> {
                                // Whether events exist decides between rescheduling them and
                                // creating a new one.
                                if (query(context, calId)) {
                                    // 存在，更新
                                    updateEvent(context, calId).also {
                                        if (!it) {
                                            ToastUtils.showShort("打开签到提醒失败")
                                        }
                                        callback(it)
                                    }
                                } else {
                                    insertEvent(
                                        context,
                                        calId,
                                        "【乐友】快去签到领红包，连签7天即可抽大奖～",
                                        "【乐友】快去签到领红包，连签7天即可抽大奖～"
                                    ).also {
                                        if (!it) {
                                            ToastUtils.showShort("打开签到提醒失败")
                                        }
                                        callback(it)
                                    }
                                }
                            }
                            "0" -> {
                                // Closing removes every event in the calendar and shows a toast
                                // whether it succeeds or fails.
                                if (query(context, calId)) {
                                    // 存在
                                    delEvent(context, calId).also {
                                        ToastUtils.showShort(if (!it) "关闭签到提醒失败" else "签到提醒已关闭，您可再次打开哦～")
                                        callback(it)
                                    }
                                } else {
                                    // 不存在，视为已关闭
                                    callback(true)
                                    ToastUtils.showShort("签到提醒已关闭，您可再次打开哦～")
                                }
                            }
                        }
                    } else {
                        callback(false)
                        return
                    }
                }

                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    // The never flag is ignored, and any denial reports false.
                    callback(false)
                }
            })
    }
}
