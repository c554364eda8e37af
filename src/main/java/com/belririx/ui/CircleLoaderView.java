/*
 * Draws a growing arc with a shadow glow, used as a loading spinner. Each onDraw paints the
 * optional background, draws the arc from startCorner over the current sweep, grows the sweep and
 * schedules the next redraw after delay milliseconds. Once shown, the view therefore keeps
 * animating itself.
 */
package com.belririx.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class CircleLoaderView extends View {

    private boolean useCenter = false;
    private int delay = 50;
    /**
     * The background is filled with any colour set; 0, the default, skips the fill.
     */
    private int color = 0;
    /**
     * Degrees as Canvas measures them, with 0 at three o'clock and angles running clockwise, so
     * -90 starts the arc at the top.
     */
    private float startCorner = -90;
    private float sweepIncrease = 10;
    private float sweep = 0;

    private final Paint ovalPaint = new Paint();
    private final RectF circle;

    public CircleLoaderView(Context context, int width, int height, int strokeColor, int strokeWidht, int blurRadius) {
        super(context);
        ovalPaint.setStyle(Paint.Style.STROKE);
        ovalPaint.setAntiAlias(true);
        ovalPaint.setStrokeWidth(strokeWidht);
        ovalPaint.setColor(strokeColor);
        ovalPaint.setShadowLayer(blurRadius, 0, 0, strokeColor);
        // The oval is inset by blurRadius on every side so the shadow stays inside the view: 100
        // wide with a blur of 5 gives 5 to 95.
        circle = new RectF(blurRadius, blurRadius, width - blurRadius, height - blurRadius);
    }

    public int getCircleDrawDelay() {
        return this.delay;
    }

    public void setCircleCenter(boolean useCenter) {
        this.useCenter = useCenter;
    }

    public void setCircleColor(int color) {
        this.color = color;
    }

    public void setCircleStartCorner(float corner) {
        this.startCorner = corner;
    }

    public void setCircleSweepIncrease(int sweepIncrease) {
        this.sweepIncrease = sweepIncrease;
    }

    protected void onDraw(Canvas canvas) {
        if (this.color != 0) canvas.drawColor(this.color);

        drawArcs(canvas, circle, useCenter, ovalPaint);

        sweep += sweepIncrease;
        // With a step of 10 the sweep reaches 360 and draws a full circle, then 370 wraps to 10,
        // not 0.
        if (sweep > 360) {
            sweep -= 360;
        }

        this.postInvalidateDelayed(delay);
    }

    private void drawArcs(Canvas canvas, RectF oval, boolean useCenter, Paint paint) {
        canvas.drawArc(oval, startCorner, sweep, useCenter, paint);
    }
}
