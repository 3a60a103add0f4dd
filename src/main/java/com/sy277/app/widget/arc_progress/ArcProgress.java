/*
 * Draws a 3 dp stroke with round caps: a full 270° track, then a second arc in the same bounds
 * whose length follows progress / max. setMax ignores values of 0 or less, setProgress clamps into
 * 0..max, and both redraw. Call setMax first, because a progress set earlier was clamped to the
 * old max.
 */
package com.sy277.app.widget.arc_progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** An open arc (270 degrees) filled in proportion to progress / max. */
public class ArcProgress extends View {
    private static final float SWEEP = 270f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth() / 2;
        // Insetting by half the stroke width keeps the stroke inside the view.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Angles run clockwise from 3 o'clock, so the arc starts at 135° and the 90° gap is
        // centred at the bottom.
        float start = 90 + (360 - SWEEP) / 2;
        paint.setColor(Color.parseColor("#FFE0CC"));
        canvas.drawArc(bounds, start, SWEEP, false, paint);
        paint.setColor(Color.parseColor("#FF6A00"));
        // Progress 50 of 100 sweeps 135°. The float product keeps small steps from rounding down
        // to 0.
        canvas.drawArc(bounds, start, SWEEP * progress / max, false, paint);
    }
}
