/*
 * A singleton over the system calendar provider, using the context's ContentResolver on the
 * calling thread. Lookups count events matching a title, optionally with a description. Adding
 * inserts an event into the first calendar found and then a reminder row pointing at that event.
 * Deleting removes events by title. Only count checks READ_CALENDAR first and answers 0 without
 * it; calendarId, add and delete go to the provider directly.
 */
package com.garrilix.walk.utils.calendarutil

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import java.util.TimeZone

/** Reminders in the system calendar (CalendarContract): events found, added and deleted by title. */
object CalendarReminderUtils {
    /**
     * Event length in minutes. DTEND is DTSTART plus 600000 ms.
     */
    private const val EVENT_MINUTES = 10

    /** The first calendar of the phone, or -1 when it has none. */
    private fun calendarId(context: Context): Long =
        context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null)
            ?.use { if (it.moveToFirst()) it.getLong(0) else -1L } ?: -1L

    /**
     * True when no calendar row exists. addCalendarEvent does nothing in that case.
     */
    fun isCalendarUnavailable(context: Context) = calendarId(context) < 0

    /** Matching events; none while READ_CALENDAR is not granted, as the calendar can't be read. */
    private fun count(context: Context, selection: String, args: Array<String>): Int =
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) 0
        else context.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf(CalendarContract.Events._ID), selection, args, null)
            ?.use { it.count } ?: 0

    /** An event with this title is in the calendar. */
    fun checkEvent(context: Context, title: String) =
        count(context, "${CalendarContract.Events.TITLE} = ?", arrayOf(title)) > 0

    /** An event with this title and description is in the calendar. */
    fun checkEventWithDescription(context: Context, title: String, description: String) =
        count(context, "${CalendarContract.Events.TITLE} = ? AND ${CalendarContract.Events.DESCRIPTION} = ?", arrayOf(title, description)) > 0

    /** Adds a short event at startMillis that alerts previousDays days before it starts. */
    fun addCalendarEvent(context: Context, title: String, description: String, startMillis: Long, previousDays: Int) {
        // Looked up on every call rather than cached, so calendars added or removed later are
        // seen.
        val calendarId = calendarId(context)
        if (calendarId < 0) return
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, description)
            put(CalendarContract.Events.DTSTART, startMillis)
            // startMillis 1000 gives DTEND 601000.
            put(CalendarContract.Events.DTEND, startMillis + EVENT_MINUTES * 60_000L)
            put(CalendarContract.Events.HAS_ALARM, 1)
            // The device's current zone, stored with the event because the provider requires a
            // time zone for timed events.
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        // insert returns the new event's uri. A null uri ends the method here with no reminder
        // row.
        val eventUri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, event) ?: return
        val reminder = ContentValues().apply {
            // The uri's last segment is the new event's row id, e.g. .../events/42 gives 42. The
            // reminder is tied to that id.
            put(CalendarContract.Reminders.EVENT_ID, eventUri.lastPathSegment!!.toLong())
            // Minutes before the start: previousDays 1 gives 1440, and 0 alerts at the start time.
            put(CalendarContract.Reminders.MINUTES, previousDays * 24 * 60)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)
    }

    /** Deletes every event with this title. */
    fun deleteCalendarEvent(context: Context, title: String) {
        // Removes every event with this title, including ones not added by addCalendarEvent.
        context.contentResolver.delete(CalendarContract.Events.CONTENT_URI, "${CalendarContract.Events.TITLE} = ?", arrayOf(title))
    }
}
