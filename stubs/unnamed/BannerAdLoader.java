/*
 * Stand-in for the ad SDK's banner ads, which are not rebuilt: there is never an ad, so the
 * answer is an empty list.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;

public class BannerAdLoader {
    private final FailCallback callback;

    public BannerAdLoader(FailCallback callback) {
        this.callback = callback;
    }

    public void load(String userId, String position) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onBannerLoaded(Collections.emptyList()));
    }
}
