/*
 * Static helpers that read the display metrics from a context's resources and set a view's height
 * or top padding. All values are in pixels.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/** The app's one screen helper: sizes and densities. */
public class DisplayUtil {
    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Lets the page draw under a translucent status bar. */
    public static void setTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform's status_bar_height dimension by name, and returns 0 when that
        // resource does not exist.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }

    public static void setHeight(View view, int height) {
        // The view must already have layout params, or this line fails.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /** Moves the view's content below a status bar of this height. */
    public static void applyPadding(View view, int statusBarHeight) {
        // Replaces only the top padding; left, right and bottom keep their values.
        view.setPadding(view.getPaddingLeft(), statusBarHeight, view.getPaddingRight(), view.getPaddingBottom());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The height apps draw in, without the system bars. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The whole screen's height, system bars included. */
    public static int getFullScreenHeight(Context context) {
        // getMaximumWindowMetrics needs API level 30 or later.
        return context.getSystemService(WindowManager.class).getMaximumWindowMetrics().getBounds().height();
    }
}
