/*
 * Stand-in for the system's calendar provider (CalendarContract, authority com.android.calendar),
 * which Robolectric does not have: calendars, events and reminders in an in-memory SQLite
 * database, with one local calendar as a phone has. Like the system's, it refuses a caller without
 * READ_CALENDAR a query and one without WRITE_CALENDAR a change. Compiled with the tests; the test
 * host registers it as the system would.
 */
package server;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CalendarProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, calendar_displayName TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT, description TEXT,"
                + " dtstart INTEGER, dtend INTEGER, hasAlarm INTEGER, eventTimezone TEXT)");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
        db.execSQL("INSERT INTO calendars (calendar_displayName) VALUES (?)", new Object[] {"本地日历"});
        return true;
    }

    private void enforce(String permission) {
        if (getContext().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Permission Denial: requires " + permission);
        }
    }

    /** The table a URI names: content://com.android.calendar/<table>. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        enforce(Manifest.permission.READ_CALENDAR);
        return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        enforce(Manifest.permission.WRITE_CALENDAR);
        // No checks on the columns of an event here, unlike the system provider, which refuses an
        // event without calendar_id, dtstart or a time zone.
        long id = db.insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        enforce(Manifest.permission.WRITE_CALENDAR);
        if (table(uri).equals("events")) {
            db.execSQL("DELETE FROM reminders WHERE event_id IN (SELECT _id FROM events"
                    + (selection == null ? "" : " WHERE " + selection) + ")", selectionArgs == null ? new Object[0] : selectionArgs);
        }
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        enforce(Manifest.permission.WRITE_CALENDAR);
        return db.update(table(uri), values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Always null in this stub, unlike the system provider, which gives a MIME type for its
        // tables.
        return null;
    }
}
