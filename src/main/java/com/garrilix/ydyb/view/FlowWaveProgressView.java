/*
 * Draws a circle in the rim colour, then the same circle in the water colour clipped to its lower
 * part, so the filled height follows progress divided by max.
 */
package com.garrilix.ydyb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A round tank filled to progress / max: the share of the data quota left. */
public class FlowWaveProgressView extends View {
    private final Paint water = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rim = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long max = 100;
    private long progress;

    public FlowWaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        water.setColor(Color.parseColor("#1C8AFA"));
        rim.setColor(Color.parseColor("#E8EEF5"));
    }

    public void setMax(long max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // A max of 0 or less draws an empty tank, and the ratio is clamped to 0–1.
        float level = max > 0 ? Math.max(0f, Math.min(1f, progress / (float) max)) : 0f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, rim);
        // save and restore keep the clip on the water circle only.
        canvas.save();
        // The clip's top rises from the circle's bottom by level × diameter: with radius 50 and
        // level 0.3, it sits 30 px above the bottom.
        canvas.clipRect(0, getHeight() / 2f + radius - 2 * radius * level, getWidth(), getHeight());
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, water);
        canvas.restore();
    }
}
