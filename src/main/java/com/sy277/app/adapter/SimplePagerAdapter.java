/*
 * The pages are the caller's views, kept for the adapter's lifetime and added back to the
 * container when the pager needs them. Each view serves as its own key object.
 */
package com.sy277.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/** A pager over ready-made views, one title each. */
public class SimplePagerAdapter extends PagerAdapter {
    private final List<View> pages;
    private final String[] titles;

    public SimplePagerAdapter(List<View> pages, String[] titles) {
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself, so identity is the match.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = pages.get(position);
        // A view can have only one parent, and adding one that is still attached would throw. An
        // attached page is therefore returned as it is.
        if (page.getParent() == null) container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles read as "" here, whereas the fragment pager returns null.
        return titles != null && position < titles.length ? titles[position] : "";
    }
}
