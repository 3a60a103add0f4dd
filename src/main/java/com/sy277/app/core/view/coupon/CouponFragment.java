/*
 * Hosts two pages in a ViewPager, the coupon list and a discount strategy page, below two text
 * tabs. A tap on a tab goes through Tab1ClickListener or Tab2ClickListener, which switch the pager
 * page and restyle the tabs. A swipe restyles them through onPageSelected. updateTabStyle is the
 * one place tab styling lives. It makes the chosen tab dark and bold and shows its indicator; the
 * other tab turns grey, normal weight, and its indicator is hidden.
 */
package com.sy277.app.core.view.coupon;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.vm.coupon.CouponViewModel;
import com.sy277.app.newproject.R;

import java.util.HashMap;

public final class CouponFragment extends BaseFragment<CouponViewModel> {

    private HashMap cachedViews;

    /**
     * Static entry point for the tab click listeners, which cannot call the private updateTabStyle
     * directly.
     */
    public static final void setTabSelected(CouponFragment fragment, boolean firstTab) {
        fragment.updateTabStyle(firstTab);
    }

    @Override
    public Object getPageTag() {
        // The page tag is always null, returned through getNullModel.
        return getNullModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon;
    }

    @Override
    public int getContentViewId() {
        // The content area id comes from the com.game277.store resource class, not from this
        // module's R.
        return com.game277.store.R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        // Content is shown at once; this fragment has no loading step of its own before the pages
        // appear.
        showContent();
        // When there is no root layout, the title, tabs and pager are all left unset.
        View root = getRootLayout();
        if (root != null) {
            setTitle("精选好券");
            TextView textView = (TextView) root.findViewById(R.id.tvTab1);
            if (textView != null) {
                textView.setOnClickListener(new Tab1ClickListener(root, this));
            }
            TextView textView2 = (TextView) root.findViewById(R.id.tvTab2);
            if (textView2 != null) {
                textView2.setOnClickListener(new Tab2ClickListener(root, this));
            }
            ViewPager viewPager = (ViewPager) root.findViewById(R.id.vp);
            // Throws when the layout has no vp view, instead of failing later with a plain
            // NullPointerException.
            Intrinsics.checkExpressionValueIsNotNull(viewPager, "vp");
            // Uses the child fragment manager so both pages follow this fragment's lifecycle, and
            // keeps only the visible page resumed.
            viewPager.setAdapter(new CouponPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, this));
            // Only onPageSelected acts: position 0 styles the first tab as chosen, and any other
            // position styles the second.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // updateTabStyle gives the same result when repeated with the same flag, so
                    // running it here and in a tab click listener changes nothing further.
                    CouponFragment.this.updateTabStyle(position == 0);
                }
            });
        }
    }

    /**
     * firstTab true selects tvTab1 and vTab1; false selects tvTab2 and vTab2. Colours are #333333
     * for the chosen tab and #666666 for the other, and each lookup is null-checked, so missing
     * views are skipped.
     */
    private final void updateTabStyle(boolean firstTab) {
        View root = getRootLayout();
        if (root != null) {
            // Chosen tab: dark text, bold typeface set on its paint, indicator image visible.
            if (firstTab) {
                TextView textView = (TextView) root.findViewById(R.id.tvTab1);
                if (textView != null) {
                    textView.setTextColor(Color.parseColor("#333333"));
                }
                TextView textView2 = (TextView) root.findViewById(R.id.tvTab1);
                if (textView2 != null) {
                    TextPaint textPaint = textView2.getPaint();
                    if (textPaint != null) {
                        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }
                TextView textView3 = (TextView) root.findViewById(R.id.tvTab2);
                if (textView3 != null) {
                    textView3.setTextColor(Color.parseColor("#666666"));
                }
                TextView textView4 = (TextView) root.findViewById(R.id.tvTab2);
                if (textView4 != null) {
                    TextPaint textPaint2 = textView4.getPaint();
                    if (textPaint2 != null) {
                        textPaint2.setTypeface(Typeface.DEFAULT);
                    }
                }
                TextView textView5 = (TextView) root.findViewById(R.id.tvTab2);
                if (textView5 != null) {
                    textView5.setTextColor(Color.parseColor("#666666"));
                }
                ImageView imageView = (ImageView) root.findViewById(R.id.vTab1);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
                ImageView imageView2 = (ImageView) root.findViewById(R.id.vTab2);
                if (imageView2 != null) {
                    imageView2.setVisibility(View.GONE);
                }
            } else {
                TextView textView6 = (TextView) root.findViewById(R.id.tvTab2);
                if (textView6 != null) {
                    textView6.setTextColor(Color.parseColor("#333333"));
                }
                TextView textView7 = (TextView) root.findViewById(R.id.tvTab2);
                if (textView7 != null) {
                    TextPaint textPaint3 = textView7.getPaint();
                    if (textPaint3 != null) {
                        textPaint3.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                }
                TextView textView8 = (TextView) root.findViewById(R.id.tvTab1);
                if (textView8 != null) {
                    textView8.setTextColor(Color.parseColor("#666666"));
                }
                TextView textView9 = (TextView) root.findViewById(R.id.tvTab1);
                if (textView9 != null) {
                    TextPaint textPaint4 = textView9.getPaint();
                    if (textPaint4 != null) {
                        textPaint4.setTypeface(Typeface.DEFAULT);
                    }
                }
                TextView textView10 = (TextView) root.findViewById(R.id.tvTab1);
                if (textView10 != null) {
                    textView10.setTextColor(Color.parseColor("#666666"));
                }
                ImageView imageView3 = (ImageView) root.findViewById(R.id.vTab2);
                if (imageView3 != null) {
                    imageView3.setVisibility(View.VISIBLE);
                }
                ImageView imageView4 = (ImageView) root.findViewById(R.id.vTab1);
                if (imageView4 != null) {
                    imageView4.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class tears the view down.
        clearCachedViews();
    }

    public Void getNullModel() {
        return null;
    }

    public void clearCachedViews() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
