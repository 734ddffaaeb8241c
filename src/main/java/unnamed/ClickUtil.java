/*
 * Each gate is a named entry in one shared map that records when the gate last let a tap through.
 * Times come from the uptime clock, which keeps counting during sleep. The gates are independent,
 * so passing one never blocks another.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/** Gates against repeated taps: a gate refuses while it passed less than INTERVAL ago. */
public class ClickUtil {
    private static final long INTERVAL = 500L;
    private static final Map<String, Long> LAST_PASSED = new HashMap<>();

    /**
     * Synchronized because every gate shares the map. A refusal leaves the stored time as it was,
     * so the window runs from the last pass, not the last tap. Example: a pass at 1000 ms, then a
     * refusal at 1300, then a pass again at 1500, because 500 is not less than INTERVAL.
     */
    private static synchronized boolean pass(String gate) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_PASSED.get(gate);
        // The first call for a gate finds no entry, so it always passes.
        if (last != null && Math.abs(now - last) < INTERVAL) {
            return false;
        }
        LAST_PASSED.put(gate, now);
        return true;
    }

    public static boolean canClick() {
        return pass("click");
    }

    public static boolean canShowAgreementDialog() {
        return pass("agreement");
    }

    public static boolean canShowReAgreementDialog() {
        return pass("reAgreement");
    }

    // The home page's gates: each refuses a repeat of its dialog or task within INTERVAL.

    public static boolean isChargeRewardEnabled() {
        return pass("chargeReward");
    }

    public static boolean isPopupEnabled() {
        return pass("popup");
    }

    public static boolean isGoldDialogEnabled() {
        return pass("goldDialog");
    }

    public static boolean isPowerRewardEnabled() {
        return pass("powerReward");
    }

    public static boolean isVisibleEnabled() {
        return pass("visible");
    }

    public static boolean isHelpEnabled() {
        return pass("help");
    }

    public static boolean isSportDialogEnabled() {
        return pass("sportDialog");
    }

    public static boolean isRedPackEnabled() {
        return pass("redPack");
    }

    public static boolean isRewardVideoEnabled() {
        return pass("rewardVideo");
    }

    public static boolean isTxGuideEnabled() {
        return pass("txGuide");
    }

    public static boolean isNewerSignEnabled() {
        return pass("newerSign");
    }
}
