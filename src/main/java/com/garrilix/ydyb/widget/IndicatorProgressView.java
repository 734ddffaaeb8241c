/*
 * Draws a thin track across the view, a filled part up to the current progress, and a circle at
 * the end of that part whose diameter equals the view's height.
 */
package com.garrilix.ydyb.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A horizontal progress bar, 0 to 100, with a round indicator at the current position. */
public class IndicatorProgressView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public IndicatorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(Color.parseColor("#55FFFFFF"));
        bar.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so 150 draws as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        // The bar's half-thickness is a third of the radius, so the bar is a third of the view's
        // height.
        float line = radius / 3;
        // The ends sit one radius in from each edge so the circle stays inside: with width 300,
        // height 20 and progress 50, x = 10 + 280 × 0.5 = 150.
        float x = radius + (getWidth() - 2 * radius) * progress / 100f;
        canvas.drawRect(radius, radius - line, getWidth() - radius, radius + line, track);
        canvas.drawRect(radius, radius - line, x, radius + line, bar);
        canvas.drawCircle(x, radius, radius, bar);
    }
}
