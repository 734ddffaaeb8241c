/*
 * Draws a progress ring sized to the view. setPercentage clamps its value to 0–100 and
 * setStartAngle moves the point where the arc begins; both trigger a redraw.
 */
package com.garrilix.ydyb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring: a grey track and an arc of percentage per cent of the circle, drawn from startAngle. */
public class CircleStepProgressView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progress = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float percentage;
    private int startAngle = 90;

    public CircleStepProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 10 dp, converted to pixels with the screen density.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[] {track, progress}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            // Round caps give the arc rounded ends.
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        track.setColor(Color.parseColor("#E8EEF5"));
        progress.setColor(Color.parseColor("#1CE9B2"));
    }

    public void setPercentage(float percentage) {
        this.percentage = Math.max(0f, Math.min(100f, percentage));
        invalidate();
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the thick line inside the view's edges.
        float inset = track.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, track);
        // Each per cent is 3.6 degrees, so 25 draws a 90-degree arc. Canvas angles run clockwise
        // from three o'clock, so the default of 90 starts the arc at the bottom.
        canvas.drawArc(bounds, startAngle, percentage * 3.6f, false, progress);
    }
}
