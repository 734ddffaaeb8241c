/*
 * Formats an amount with two decimal places, rounding half up.
 */
package unnamed;

import java.util.Locale;

public class MoneyUtil {
    /** Yuan with two decimals, e.g. 0.3 as "0.30". */
    public static String format(double money) {
        return String.format(Locale.CHINA, "%.2f", money);
    }
}
