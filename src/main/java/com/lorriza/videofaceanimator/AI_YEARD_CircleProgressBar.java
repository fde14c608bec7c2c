/*
 * Draws a round progress indicator: setProgress stores a percentage and asks for a redraw, and
 * onDraw paints a faint full ring with a white arc over it.
 */
package com.lorriza.videofaceanimator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The theme card's download progress: a faint ring with an arc from the top, clockwise, over
 * progress (0..100) percent of it.
 */
public class AI_YEARD_CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public AI_YEARD_CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, and the oval is inset by a full stroke: a
        // 100x100 view gets stroke 10, oval 10..90, and a ring spanning 5..95.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.argb(80, 255, 255, 255));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // Start -90 is twelve o'clock, so progress 25 sweeps 90 degrees to three o'clock; float
        // maths keeps 33 as 118.8 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
    }
}
