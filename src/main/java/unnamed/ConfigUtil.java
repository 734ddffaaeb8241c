/*
 * Gives today's date as yyyy-MM-dd, and tells whether a switch id is on in the loaded config.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ConfigUtil {
    public static String getToday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    public static boolean isSwitchOn(int id) {
        List<Integer> switches = ConfigLoader.config.switches;
        // A null switch list means every switch is off.
        return switches != null && switches.contains(id);
    }
}
