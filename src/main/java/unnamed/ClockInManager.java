/*
 * Records clock-ins in a one-table SQLite database keyed by the date text. The year-month part is
 * stored beside each date, so a month's list can be read by matching it exactly. The helper opens
 * the database on first use, and release closes it.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.fragment.app.FragmentActivity;

import com.garrilix.common.bean.walk.ToolClockInBean;

import java.util.ArrayList;
import java.util.List;

/** The days the battery was charged full, one clock-in a day, kept in a database. */
public class ClockInManager {
    private final SQLiteOpenHelper helper;

    public ClockInManager(FragmentActivity activity) {
        Context context = activity.getApplicationContext();
        helper = new SQLiteOpenHelper(context, "clock_in.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Making date the primary key allows one row per date.
                db.execSQL("CREATE TABLE clock_in (date TEXT PRIMARY KEY, ym TEXT NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void clockIn(ToolClockInBean bean) {
        ContentValues values = new ContentValues();
        values.put("date", bean.getDate());
        values.put("ym", bean.getYm());
        // CONFLICT_IGNORE turns a second clock-in for a date already stored into a no-op, and the
        // first row stays.
        helper.getWritableDatabase().insertWithOnConflict("clock_in", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** The clock-ins of the month of date (yyyy-MM-dd). */
    public List<ToolClockInBean> getClockInList(String date) {
        List<ToolClockInBean> list = new ArrayList<>();
        // A yyyy-MM-dd date is cut to its first seven characters, the yyyy-MM part. A string of
        // seven or fewer characters is used whole, so a year-month can also be passed directly.
        String ym = date.length() > 7 ? date.substring(0, 7) : date;
        // Rows come back sorted by the date text. The try block closes the cursor even if reading
        // fails.
        try (Cursor cursor = helper.getReadableDatabase().query("clock_in", new String[] {"ym", "date"},
                "ym = ?", new String[] {ym}, null, null, "date")) {
            while (cursor.moveToNext()) {
                ToolClockInBean bean = new ToolClockInBean();
                bean.setYm(cursor.getString(0));
                bean.setDate(cursor.getString(1));
                list.add(bean);
            }
        }
        return list;
    }

    public void release() {
        helper.close();
    }
}
