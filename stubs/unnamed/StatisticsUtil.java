/*
 * Stand-in for the analytics service, which can't be had: events are only logged.
 */
package unnamed;

import android.content.Context;

public class StatisticsUtil {
    private static final StatisticsUtil INSTANCE = new StatisticsUtil();

    public static StatisticsUtil getInstance() {
        return INSTANCE;
    }

    public void onEvent(Context context, String event) {
        LogUtil.d("Statistics", event);
    }
}
