// Stand-in for DynamicPagerIndicator (com.kcrason.dynamicpagerindicatorlibrary), not served here: a text-tab indicator for a ViewPager, with a rounded (optionally two-colour) line under the current tab.
package com.kcrason.dynamicpagerindicatorlibrary;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * One TextView tab per page title of the bound pager, inside a horizontal scroll view.
 *
 * <p>The style is held in public fields which callers set and then push with {@link #applyStyle()}
 * (fields set before {@link #setViewPager(ViewPager)} are used when the tabs are built). Sizes are
 * pixels. The app also reaches these fields under the library's obfuscated names; this class
 * declares only the readable ones, which map as follows:
 * a_4=indicatorMode, f=normalTextColor, g=selectedTextColor, m=indicatorColor, n=underlineColor,
 * j=indicatorHeight, k=indicatorWidth, e=selectedTextSize, d=normalTextSize,
 * l=indicatorCornerRadius, o=tabPadding, a()=applyStyle().
 */
public class DynamicPagerIndicator extends HorizontalScrollView {
    /** Tabs share the whole width equally. */
    private static final int MODE_FIXED = 1;
    /** Tabs take their text width and scroll, starting at the left. */
    private static final int MODE_SCROLLABLE = 2;
    /** Like scrollable, but a row narrower than the view is centred. */
    private static final int MODE_SCROLLABLE_CENTER = 3;

    /** 1 fixed (equal widths), 2 scrollable, 3 scrollable and centred when the tabs fit. */
    public int indicatorMode = MODE_SCROLLABLE_CENTER;
    public int normalTextColor = Color.parseColor("#999999");
    public int selectedTextColor = Color.parseColor("#333333");
    /** Colour of the line under the current tab (its start, when {@link #underlineColor} is set). */
    public int indicatorColor = Color.parseColor("#333333");
    /** The colour the line fades to at its right end; 0 (the default) draws it in one colour. */
    public int underlineColor;
    /** Line height in px. */
    public int indicatorHeight;
    /** Line width in px; 0 or less follows the width of the tab's text. */
    public int indicatorWidth;
    public float selectedTextSize;
    public float normalTextSize;
    public float indicatorCornerRadius;
    /** Horizontal padding of each tab, px on each side. */
    public int tabPadding;

    private final TabStrip strip;
    private ViewPager viewPager;
    private PagerAdapter observedAdapter;
    private int currentPosition;
    private float currentOffset;
    private int pagerScrollState = ViewPager.SCROLL_STATE_IDLE;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            scrollToTab(position, positionOffset);
            strip.invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
            if (pagerScrollState == ViewPager.SCROLL_STATE_IDLE) { // a jump, not a swipe
                currentPosition = position;
                currentOffset = 0f;
                scrollToTab(position, 0f);
                strip.invalidate();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            pagerScrollState = state;
        }
    };

    private final ViewPager.OnAdapterChangeListener adapterChangeListener =
            (pager, oldAdapter, newAdapter) -> observeAdapter(newAdapter);

    public DynamicPagerIndicator(Context context) {
        this(context, null);
    }

    public DynamicPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        // The attrs go only to the superclass, and none of the library's indicator XML attributes
        // are read. Every style value therefore starts from the defaults set here or the field
        // initialisers, and callers must set the fields and then call applyStyle.
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = Math.round(3 * density);
        indicatorCornerRadius = 1.5f * density;
        tabPadding = Math.round(10 * density);
        normalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());

        setHorizontalScrollBarEnabled(false);
        setClipToPadding(false);
        strip = new TabStrip(context);
        addView(strip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyMode();
    }

    /** Builds one tab per page of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager vp) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = vp;
        if (vp == null) {
            observeAdapter(null);
            return;
        }
        vp.addOnPageChangeListener(pageListener);
        vp.addOnAdapterChangeListener(adapterChangeListener);
        observeAdapter(vp.getAdapter());
    }

    /** Pushes the current style fields to the tabs and the line. */
    public void applyStyle() {
        applyMode();
        for (int i = 0; i < strip.getChildCount(); i++) {
            styleTab((TextView) strip.getChildAt(i));
        }
        updateSelection(viewPager != null ? viewPager.getCurrentItem() : currentPosition);
        requestLayout();
        strip.invalidate();
    }

    private void observeAdapter(PagerAdapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(adapterObserver);
        }
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
        buildTabs();
    }

    private void buildTabs() {
        strip.removeAllViews();
        PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            });
            styleTab(tab);
            strip.addView(tab);
        }
        currentPosition = Math.min(viewPager.getCurrentItem(), Math.max(0, adapter.getCount() - 1));
        currentOffset = 0f;
        applyMode();
        updateSelection(currentPosition);
    }

    private void styleTab(TextView tab) {
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        LinearLayout.LayoutParams lp = indicatorMode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tab.setLayoutParams(lp);
    }

    private void applyMode() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) strip.getLayoutParams();
        if (indicatorMode == MODE_FIXED) {
            setFillViewport(true);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.NO_GRAVITY;
        } else {
            setFillViewport(false);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = indicatorMode == MODE_SCROLLABLE ? Gravity.START : Gravity.CENTER_HORIZONTAL;
        }
        strip.setLayoutParams(lp);
    }

    private void updateSelection(int selected) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            boolean isSelected = i == selected;
            tab.setTextColor(isSelected ? selectedTextColor : normalTextColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, isSelected ? selectedTextSize : normalTextSize);
            tab.setSelected(isSelected);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = strip.getChildAt(position);
        if (tab == null || getWidth() == 0) {
            return;
        }
        View next = strip.getChildAt(position + 1);
        float center = tab.getLeft() + tab.getWidth() / 2f;
        if (next != null) {
            center += offset * ((next.getLeft() + next.getWidth() / 2f) - center);
        }
        smoothScrollTo((int) (strip.getLeft() + center - getWidth() / 2f), 0);
    }

    /** The row of tabs; draws the line under the current tab after the tabs. */
    private final class TabStrip extends LinearLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            View tab = getChildAt(currentPosition);
            if (tab == null || indicatorHeight <= 0) {
                return;
            }
            float[] span = lineSpan((TextView) tab);
            View next = getChildAt(currentPosition + 1);
            // The line only slides from one tab's span to the next in step with the offset. The
            // library's dynamic mode, which stretches the line towards the next tab and then
            // shrinks it, is not done here.
            if (next != null && currentOffset > 0f) {
                float[] nextSpan = lineSpan((TextView) next);
                span[0] += currentOffset * (nextSpan[0] - span[0]);
                span[1] += currentOffset * (nextSpan[1] - span[1]);
            }
            float bottom = getHeight();
            rect.set(span[0], bottom - indicatorHeight, span[1], bottom);
            if (underlineColor != 0 && underlineColor != indicatorColor) {
                paint.setShader(new LinearGradient(rect.left, 0, rect.right, 0,
                        indicatorColor, underlineColor, Shader.TileMode.CLAMP));
            } else {
                paint.setShader(null);
                paint.setColor(indicatorColor);
            }
            canvas.drawRoundRect(rect, indicatorCornerRadius, indicatorCornerRadius, paint);
        }

        /** Left and right of the line under a tab: fixed width if set, else the text width. */
        private float[] lineSpan(TextView tab) {
            float center = tab.getLeft() + tab.getWidth() / 2f;
            float width = indicatorWidth > 0
                    ? indicatorWidth
                    : Math.min(tab.getPaint().measureText(String.valueOf(tab.getText())),
                    Math.max(0, tab.getWidth() - tab.getPaddingLeft() - tab.getPaddingRight()));
            return new float[]{center - width / 2f, center + width / 2f};
        }
    }
}
