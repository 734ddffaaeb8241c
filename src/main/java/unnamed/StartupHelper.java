/*
 * Records the first start time once; 0 means unset, so later calls keep the first value.
 */
package unnamed;

/** Start-up bookkeeping once the user has accepted the agreement. */
public class StartupHelper {
    public static void prepare() {
        if (PreferenceUtil.INSTANCE.getLong("KEY_FIRST_START", 0L) == 0L) {
            PreferenceUtil.INSTANCE.putLong("KEY_FIRST_START", System.currentTimeMillis());
        }
    }
}
