/*
 * Extends RocketScanView with a timed cooling step in place of the per-app walk, writing its notes
 * to the inherited noteText and stopping the inherited ring.
 */
package com.garrilix.ydyb.view;

import android.content.Context;
import android.util.AttributeSet;

/** The CPU cooler scan: a turning ring, then a cooling pass that runs done when it ends. */
public class CpuScanView extends RocketScanView {
    private static final int COOLING_MILLIS = 2000;

    public CpuScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animate(Runnable done) {
        noteText.setText("正在降温");
        // done runs on the main thread after COOLING_MILLIS, posted through the view's own queue.
        postDelayed(() -> {
            noteText.setText("降温完成");
            done.run();
        }, COOLING_MILLIS);
    }

    public void stopAnimation() {
        stopScan();
    }
}
