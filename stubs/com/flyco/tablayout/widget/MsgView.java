// Stand-in for FlycoTabLayout (com.flyco.tablayout), not served here: MsgView, a badge TextView on a rounded (half-height radius) background with an optional stroke.
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The badge of a tab. Its background is one {@link GradientDrawable} whose corner radius follows
 * half the view's height, so a square badge is a circle and a wide one a pill.
 */
public class MsgView extends AppCompatTextView {
    private static final int DEFAULT_BACKGROUND = Color.parseColor("#FD481F");

    private GradientDrawable shape;
    private int backgroundColor = DEFAULT_BACKGROUND;
    private int strokeColor = Color.WHITE;
    private int strokeWidthPx;

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        // The library's MsgView reads its mv_ attributes from attrs. This stub reads none of them,
        // so every badge starts with this fill, a white stroke of width 0 and a radius of half the
        // height.
        super(context, attrs, defStyleAttr);
        shape = new GradientDrawable();
        applyShape();
    }

    /** Sets the fill of the rounded badge (not a plain rectangle as View would). */
    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        applyShape();
    }

    /** Stroke width in dp, as the library takes it; 0 removes the stroke. */
    public void setStrokeWidth(int strokeWidthDp) {
        strokeWidthPx = Math.round(strokeWidthDp * getResources().getDisplayMetrics().density);
        applyShape();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyShape();
    }

    private void applyShape() {
        if (shape == null) {
            return; // called from a super constructor, before the fields are set
        }
        shape.setColor(backgroundColor);
        shape.setCornerRadius(getHeight() / 2f);
        shape.setStroke(strokeWidthPx, strokeColor);
        if (getBackground() != shape) {
            setBackground(shape);
        } else {
            invalidate();
        }
    }
}
