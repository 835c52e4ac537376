/*
 * Draws a circular progress indicator: a full background ring, a progress arc over it, and the
 * percentage as text in the centre. Every setter changes one of the three paints or the clamped
 * progress, then calls invalidate(). onDraw then works out the whole geometry again from the
 * current size, padding and stroke width. One stroke width is always shared by the ring and the
 * arc, so the arc lies exactly on top of the ring.
 */
package com.ixsara.deayouonline.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：底环、从顶部顺时针画出的进度弧，中间是百分比文字（如“45%”）。进度为 0 到 100。
 */
public class RoundProgressBar extends View {
    /**
     * Progress is a whole percentage out of this value, and the arc sweep is 360 * progress / MAX
     * degrees.
     */
    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Every onDraw reuses this rectangle for the arc bounds, so drawing does not allocate one.
     */
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(Color.RED);
        textPaint.setColor(Color.RED);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Sets the default 2dp width on both ring paints. It must run after super(), because the
        // conversion reads getResources().
        setStrokeWidth(2f);
    }

    /** 底环颜色 */
    public void setRingColor(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    /** 进度弧颜色 */
    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /** 百分比文字颜色 */
    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /** 环宽，单位 dp */
    public void setStrokeWidth(float widthDp) {
        // Converts dp to pixels. At density 3, for example, 2dp becomes 6px. Both paints get the
        // same value, which onDraw relies on when it reads ringPaint's width alone.
        float width = widthDp * getResources().getDisplayMetrics().density;
        ringPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        invalidate();
    }

    /** 进度（百分数），超出 0 到 100 的取边界值 */
    public void setProgress(int progress) {
        // Out-of-range input is clamped, not rejected: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float stroke = ringPaint.getStrokeWidth();
        // Strokes are centred on the circle's path, so half the stroke is taken off each side. For
        // example, a 100px content box with a 6px stroke gives radius 47, and the outer edge lands
        // exactly at 50.
        float radius = (Math.min(width, height) - stroke) / 2f;
        // Nothing is drawn when the view is smaller than the stroke, or before layout when the
        // width and height are still 0.
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        canvas.drawCircle(cx, cy, radius, ringPaint);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at -90 degrees (twelve o'clock) and runs clockwise. A progress of 45
        // sweeps 162 degrees. Passing false for useCenter draws only the arc, with no wedge to the
        // centre.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
        // 文字大小随圆环大小变化，垂直居中
        textPaint.setTextSize(radius * 0.6f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent is positive. Moving the baseline by minus half their sum
        // puts the middle of the text box at cy, whatever the text size.
        float baseline = cy - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(progress + "%", cx, baseline, textPaint);
    }
}
