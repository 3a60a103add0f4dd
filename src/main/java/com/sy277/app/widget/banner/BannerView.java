/*
 * Holds one ViewPager fed from the views list through an inner PagerAdapter. setBannerData
 * rebuilds that list from the ViewProvider, wires the clicks, returns to page 0 and restarts the
 * timer. The turn runnable advances one page and reschedules itself. schedule posts it only while
 * the banner is attached, has more than one page and has a positive interval, and detaching
 * removes it. Pages come only from the provider, and getBannerCount counts those views.
 */
package com.sy277.app.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sy277.app.core.data.model.banner.BannerVo;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner carousel: the pictures the ViewProvider makes, one page each, turned every interval
 * seconds while the banner is on screen; a tap on a picture tells the listener its position.
 */
public class BannerView extends FrameLayout {

    /** Makes one ImageView per banner (the caller loads the pictures into them). */
    public interface ViewProvider {
        /**
         * Called once per setBannerData. The returned views are copied into views, and null counts
         * as an empty list.
         */
        List<ImageView> getImageViews();
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private final ViewPager pager;
    private final List<ImageView> views = new ArrayList<>();
    private final List<BannerVo> banners = new ArrayList<>();
    private ViewProvider viewProvider;
    private OnBannerItemClickListener listener;
    /**
     * The default is 3 seconds; a value of 0 or less stops the automatic turn.
     */
    private int intervalSeconds = 3;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (views.size() > 1) {
                // Wraps from the last page back to 0, which ViewPager animates backwards across
                // every page.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % views.size(), true);
            }
            // Rescheduling after every turn keeps the cycle going. schedule removes any pending
            // turn first, so only one is ever queued.
            schedule();
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        // A generated id lets the ViewPager save and restore its state.
        pager.setId(View.generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView view = views.get(position);
                // A view that is still attached elsewhere is detached first, because addView
                // throws for a child that already has a parent.
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and re-add every page, so a new
                // views list shows at once.
                return POSITION_NONE;
            }
        });
    }

    public BannerView setInterval(int seconds) {
        // The new value applies from the next schedule call, such as the next turn or the next
        // setBannerData.
        this.intervalSeconds = seconds;
        return this;
    }

    public BannerView setViewProvider(ViewProvider provider) {
        this.viewProvider = provider;
        return this;
    }

    /** Shows the banners: one picture each, from the ViewProvider. */
    public BannerView setBannerData(List<BannerVo> data) {
        banners.clear();
        if (data != null) banners.addAll(data);
        // The old views are discarded before the provider is asked again. Without a provider, the
        // banner becomes empty.
        views.clear();
        if (viewProvider != null) {
            List<ImageView> made = viewProvider.getImageViews();
            if (made != null) views.addAll(made);
        }
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            // Each handler captures its own index and reads listener at click time, so a listener
            // set later still receives taps.
            views.get(i).setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(position);
            });
        }
        // The adapter must learn of the change before setCurrentItem(0), so that the pager sees
        // the new count.
        pager.getAdapter().notifyDataSetChanged();
        pager.setCurrentItem(0, false);
        schedule();
        return this;
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    /** The banner shown now. */
    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    public int getBannerCount() {
        return views.size();
    }

    private void schedule() {
        removeCallbacks(turn);
        if (isAttachedToWindow() && views.size() > 1 && intervalSeconds > 0) {
            // The seconds are widened to long before the multiply, so 3 gives 3000 ms.
            postDelayed(turn, intervalSeconds * 1000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching restarts the cycle that detaching stopped.
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }
}
