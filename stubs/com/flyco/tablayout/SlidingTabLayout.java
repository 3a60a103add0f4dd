// Stand-in for FlycoTabLayout (com.flyco.tablayout), not served here: SlidingTabLayout, a HorizontalScrollView tab strip bound to a ViewPager, with a sliding indicator line and a MsgView badge per tab.
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.widget.MsgView;
import com.sy277.app.newproject.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of text tabs inside a horizontal scroll view; {@code getChildAt(0)} is the LinearLayout
 * holding the tabs, and each tab is inflated from {@code layout/stub_flyco_tab} (a title
 * {@code tv_tab_title} with a hidden badge {@code rtv_msg_tip} at its top right).
 *
 * <p>Tabs share the width equally when they fit, and scroll otherwise. The indicator is a line
 * under the current title that follows the pager's scroll offset; tapping a tab selects its page.
 * No XML attributes are read: colours come from the setters (defaults: dark selected text, grey
 * unselected text, the theme's colorAccent for the line).
 *
 * <p>The app calls three of the library's methods by obfuscated names, and those are the names
 * declared here: {@link #c(int)} = getMsgView, {@link #b(int)} = hideMsg,
 * {@link #a(int, float, float)} = setMsgMargin.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF indicatorRect = new RectF();
    private final float density;
    private final float tabPaddingPx;
    private final float textSizePx;
    private final float indicatorHeightPx;
    private final float indicatorCornerPx;
    private final List<CharSequence> titles = new ArrayList<>();

    private ViewPager viewPager;
    private int currentTab;
    private float currentOffset;
    private int lastScrollX;

    private int indicatorColor;
    private int textSelectColor = Color.parseColor("#333333");
    private int textUnselectColor = Color.parseColor("#999999");

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentTab = position;
            currentOffset = positionOffset;
            scrollToCurrentTab();
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike FlycoTabLayout, whose indicator, text and tab sizes come from layout attributes,
     * every size here is fixed: 20dp tab padding, 14sp text and a 2dp line.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        tabPaddingPx = 20 * density;
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        indicatorHeightPx = 2 * density;
        indicatorCornerPx = 1 * density;
        indicatorColor = themeAccent(context);

        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static int themeAccent(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent, androidx.appcompat.R.attr.colorAccent});
        try {
            int color = a.getColor(1, 0);
            if (color == 0) color = a.getColor(0, 0);
            return color != 0 ? color : Color.parseColor("#FF5400");
        } finally {
            a.recycle();
        }
    }

    /** Binds to a pager that already has an adapter; the titles are the adapter's page titles. */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        bind(vp);
    }

    /**
     * Gives the pager an adapter over {@code fragments} (held by the activity's FragmentManager),
     * titled by {@code titles}, then binds to it. This replaces any adapter the pager had.
     */
    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, ArrayList<Fragment> fragments) {
        if (vp == null) {
            throw new IllegalStateException("ViewPager can not be NULL !");
        }
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        vp.setAdapter(new InnerPagerAdapter(fa.getSupportFragmentManager(), fragments, titles));
        bind(vp);
    }

    private void bind(ViewPager vp) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = vp;
        viewPager.addOnPageChangeListener(pageListener);
        titles.clear();
        PagerAdapter adapter = vp.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            CharSequence title = adapter.getPageTitle(i);
            titles.add(title == null ? "" : title);
        }
        currentTab = vp.getCurrentItem();
        currentOffset = 0;
        buildTabs();
    }

    private void buildTabs() {
        tabsContainer.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < titles.size(); i++) {
            View tab = inflater.inflate(R.layout.stub_flyco_tab, tabsContainer, false);
            TextView title = tab.findViewById(R.id.tv_tab_title);
            title.setText(titles.get(i));
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
            int pad = (int) tabPaddingPx;
            tab.setPadding(pad, 0, pad, 0);
            final int position = i;
            tab.setOnClickListener(v -> {
                if (viewPager != null && viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1: measured as wrap_content while the row scrolls, equal shares
            // once the scroll view stretches the row to its own width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabSelection(currentTab);
        invalidate();
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = tabsContainer.getChildAt(i).findViewById(R.id.tv_tab_title);
            if (title != null) {
                title.setTextColor(i == position ? textSelectColor : textUnselectColor);
            }
        }
    }

    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null || getWidth() == 0) {
            return;
        }
        int offset = (int) (currentOffset * tab.getWidth());
        int target = tab.getLeft() + offset - (getWidth() / 2 - tab.getWidth() / 2);
        if (target != lastScrollX) {
            lastScrollX = target;
            scrollTo(target, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null || isInEditMode()) {
            return;
        }
        float left = titleLeft(tab);
        float right = titleRight(tab);
        View next = tabsContainer.getChildAt(currentTab + 1);
        if (next != null && currentOffset > 0f) {
            left += currentOffset * (titleLeft(next) - left);
            right += currentOffset * (titleRight(next) - right);
        }
        float bottom = getHeight() - getPaddingBottom();
        indicatorRect.set(left, bottom - indicatorHeightPx, right, bottom);
        indicatorPaint.setColor(indicatorColor);
        canvas.drawRoundRect(indicatorRect, indicatorCornerPx, indicatorCornerPx, indicatorPaint);
    }

    private float titleLeft(View tab) {
        View title = tab.findViewById(R.id.tv_tab_title);
        return tabsContainer.getLeft() + tab.getLeft() + (title != null ? title.getLeft() : 0);
    }

    private float titleRight(View tab) {
        View title = tab.findViewById(R.id.tv_tab_title);
        return tabsContainer.getLeft() + tab.getLeft() + (title != null ? title.getRight() : tab.getWidth());
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public TextView getTitleView(int tab) {
        View tabView = tabsContainer.getChildAt(tab);
        return tabView == null ? null : tabView.findViewById(R.id.tv_tab_title);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        updateTabSelection(viewPager != null ? viewPager.getCurrentItem() : currentTab);
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabSelection(viewPager != null ? viewPager.getCurrentItem() : currentTab);
    }

    /** The library's getMsgView(position): the badge of that tab, or null past the last tab. */
    public MsgView c(int position) {
        if (position >= getTabCount()) position = getTabCount() - 1;
        View tab = tabsContainer.getChildAt(position);
        return tab == null ? null : tab.findViewById(R.id.rtv_msg_tip);
    }

    /** The library's hideMsg(position): hides that tab's badge. */
    public void b(int position) {
        MsgView badge = c(position);
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * The library's setMsgMargin(position, leftPadding, bottomPadding): moves the badge
     * {@code leftPadding} dp right of the title's end and {@code bottomPadding} dp above its top.
     */
    public void a(int position, float leftPadding, float bottomPadding) {
        MsgView badge = c(position);
        if (badge == null) {
            return;
        }
        MarginLayoutParams lp = (MarginLayoutParams) badge.getLayoutParams();
        lp.leftMargin = (int) (leftPadding * density);
        lp.topMargin = -(int) (bottomPadding * density);
        badge.setLayoutParams(lp);
    }

    /** Pages over the given fragments; pages are kept once created (destroyItem keeps them). */
    private static final class InnerPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments;
        private final String[] titles;

        @SuppressWarnings("deprecation")
        InnerPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position < titles.length ? titles[position] : "";
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Kept alive, as the library does, so a page's views survive swiping away.
        }
    }
}
