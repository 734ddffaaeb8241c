/*
 * Date pattern constants and formatting with the Chinese locale, which sets the language of names
 * such as the EEEE weekday.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String YEAR_MONTH_FORMAT = "yyyy-MM";
    public static final String TIME_FORMAT = "HH:mm";
    public static final String PATTERN_DAY = "dd";
    public static final String PATTERN_WEEKDAY = "EEEE";
    public static final String PATTERN_FULL_DATE = "yyyy年MM月dd日";

    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is made per call, so no instance is shared between threads. The
        // default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String formatTime(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }
}
