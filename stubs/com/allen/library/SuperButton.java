// Stand-in for SuperTextView (com.allen.library), not served here: SuperButton, a Button whose background is a shape drawable filled with a chosen colour.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app calls the library's builder by its obfuscated names: {@link #a(int)} = setShapeSolidColor
 * (returns this, for chaining) and {@link #a()} = setUseShape (applies the shape). Applying keeps the
 * button's own shape when its background already is one (corners, stroke from the layout's
 * drawable) and only changes the fill; otherwise it sets a plain rectangle of that colour.
 */
public class SuperButton extends AppCompatButton {
    private Integer solidColor;

    public SuperButton(Context context) {
        super(context);
    }

    /**
     * Shape attributes in the layout are not read here, unlike the library's SuperButton, which
     * builds its shape from them.
     */
    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The library's setShapeSolidColor(color): the fill used by the next {@link #a()}. */
    public SuperButton a(int color) {
        solidColor = color;
        return this;
    }

    /** The library's setUseShape(): draws the background shape with the chosen fill. */
    public void a() {
        Drawable background = getBackground();
        GradientDrawable shape = background instanceof GradientDrawable
                ? (GradientDrawable) background.mutate()
                : new GradientDrawable();
        if (solidColor != null) {
            shape.setColor(solidColor);
        }
        setBackground(shape);
    }
}
