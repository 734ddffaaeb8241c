/*
 * One preference counter per day, so each day starts at zero.
 */
package unnamed;

/** Counts the rewards a day: allowed while fewer than the limit were given today, counting this one. */
public class RewardLimiter {
    public static boolean isAllowed(int perDay) {
        String key = "KEY_REWARDS_" + ConfigUtil.getToday();
        int given = PreferenceUtil.INSTANCE.getInt(key, 0);
        // With perDay 2, the first two calls pass and store 1 and then 2; the third call fails.
        if (given >= perDay) {
            return false;
        }
        PreferenceUtil.INSTANCE.putInt(key, given + 1);
        return true;
    }
}
