/*
 * An immutable year, month and day. CalendarUtils.today builds it by adding 1 to Calendar's
 * zero-based month.
 */
package unnamed;

/** A calendar day; month runs from 1 to 12. */
public class CalendarDate {
    private final int year;
    private final int month;
    private final int day;

    public CalendarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
