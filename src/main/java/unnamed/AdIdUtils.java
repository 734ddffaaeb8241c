/*
 * Decides from the stored first-start time whether the user counts as old.
 */
package unnamed;

public class AdIdUtils {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /** A user who first started the app more than a day ago. */
    public static boolean isOldUser() {
        long firstStart = PreferenceUtil.INSTANCE.getLong("KEY_FIRST_START", 0L);
        // A missing or zero value gives false. 25 hours after the first start is 90,000,000 ms,
        // which is more than DAY's 86,400,000, so the result is true.
        return firstStart > 0 && System.currentTimeMillis() - firstStart > DAY;
    }
}
