/*
 * Callback that receives the CalendarDate after a month change.
 */
package unnamed;

public interface MonthChangedListener {
    void onMonthChanged(CalendarDate calendarDate);
}
