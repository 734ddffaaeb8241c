/*
 * Converts between Calendar, whose months count from 0, and the app's dates, whose months count
 * from 1.
 */
package unnamed;

import java.util.Calendar;

public class CalendarUtils {
    public static CalendarDate today() {
        Calendar now = Calendar.getInstance();
        return new CalendarDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    /** The day (month from 1) in the given pattern. */
    public static String formatDate(int year, int month, int day, String pattern) {
        Calendar date = Calendar.getInstance();
        // clear zeroes the time of day and all other fields, so the formatted date is at midnight
        // and carries nothing over from now.
        date.clear();
        date.set(year, month - 1, day);
        return TimeUtils.format(date.getTime(), pattern);
    }
}
