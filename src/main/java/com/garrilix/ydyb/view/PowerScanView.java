/*
 * Reuses RocketScanView and adds showResult(), which keeps the figure already on screen and
 * changes only the note below it.
 */
package com.garrilix.ydyb.view;

import android.content.Context;
import android.util.AttributeSet;

/** The power-saving scan: as the boost scan, with the battery temperature as its result. */
public class PowerScanView extends RocketScanView {
    public PowerScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the figure set last (the temperature) as the analysis result. */
    public void showResult() {
        // The parent's showResult also reveals the details link, which lets a tap on the figure
        // reach ScanListener.onStart.
        showResult(figureText.getText().toString());
        noteText.setText("℃ 电池温度");
    }
}
