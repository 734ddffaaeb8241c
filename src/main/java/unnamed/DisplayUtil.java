package unnamed;

import android.content.Context;

/** The app's one screen helper: sizes and densities. */
public class DisplayUtil {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
