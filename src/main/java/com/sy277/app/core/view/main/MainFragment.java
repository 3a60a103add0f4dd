/*
 * Builds the main screen: a ViewPager of game list pages whose order comes from a cached JSON list
 * of page codes, with matching tab titles and two tab widgets bound to the pager. Codes outside 1
 * to 4 are dropped, and a list that is unreadable, null or left empty falls back to all four in
 * order. Selecting a page records a ClickStats count for its type and stores the index that
 * reloadCurrentPage uses. Separately, a cached style JSON can supply a header image and tab
 * colours. When that style has no header info, the plain style is used.
 */
package com.sy277.app.core.view.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.bdtracker.PageSelectedListener;
import com.bytedance.bdtracker.DisplayUtils;
import com.bytedance.bdtracker.ScreenWidth;
import com.bytedance.bdtracker.ClickStats;
import com.bytedance.bdtracker.FileCache;
import com.bytedance.bdtracker.AppFolders;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kcrason.dynamicpagerindicatorlibrary.DynamicPagerIndicator;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.dialog.NewUserCouponPopup;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.core.data.model.splash.SplashVo;
import com.sy277.app.core.vm.main.MainViewModel;
import com.sy277.app.newproject.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainFragment extends BaseFragment<MainViewModel> {
    /**
     * Set by initViews. onSupportVisible builds the views again only while this is false.
     */
    private boolean viewsInitialized = false;

    private ViewPager viewPager;
    private View topLine;
    private ImageView topBgImage;
    private DynamicPagerIndicator pagerIndicator;
    private SlidingTabLayout tabLayout;
    private int defaultTabColor;
    private int selectedTabColor;
    /**
     * The same list object is handed to MainPagerAdapter by assignment, so the adapter and this
     * fragment read one list.
     */
    private ArrayList<Fragment> fragments;

    private PageSelectedListener pageSelectListener;
    /**
     * Index of the selected page. onPageSelected updates it and reloadCurrentPage reads it. It is
     * 0 until the user switches pages.
     */
    private int currentPageIndex = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        showContentView();
        initViews();
        loadAppStyle();
        NewUserCouponPopup.show(_mActivity);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (!viewsInitialized){
            initViews();
        }
    }

    private void initViews() {
        viewPager = (ViewPager) findView(R.id.view_pager);
        topLine = findView(R.id.view_top_line);
        topBgImage = (ImageView) findView(R.id.iv_top_bg);
        pagerIndicator = (DynamicPagerIndicator) findView(R.id.dynamic_pager_indicator);
        tabLayout = (SlidingTabLayout) findView(R.id.sliding_tab_layout);

        setupPager(viewPager, pagerIndicator);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
        // The top margin is 38 scaled by density plus DisplayUtils.getStatusBarHeight. With density 3.0 that is 114 plus
        // DisplayUtils.getStatusBarHeight. applyStyleBean uses this margin as the minimum header image height.
        layoutParams.setMargins(0, (int) (38 * density) + DisplayUtils.getStatusBarHeight(_mActivity), 0, 0);
        viewPager.setLayoutParams(layoutParams);

        viewsInitialized=true;
    }

    private void setupPager(ViewPager viewPager, DynamicPagerIndicator viewIndicator) {
        List<Integer> pageFrame;
        try {
            // When nothing is cached under this key, Gson returns null for null input and the null
            // check below supplies the default pages. A parse error lands in the catch instead.
            String pageFrameJson = FileCache.of(_mActivity).get("APP_MAIN_PAGE_FRAME_JSON_KEY");
            Type type = new TypeToken<List<Integer>>() {
            }.getType();
            Gson gson = new Gson();
            pageFrame = gson.fromJson(pageFrameJson, type);
        } catch (Exception e) {
            e.printStackTrace();

            pageFrame = new ArrayList<>();
            pageFrame.add(1);
            pageFrame.add(2);
            pageFrame.add(3);
            pageFrame.add(4);
        }

        if (fragments==null)
            fragments=new ArrayList<>();

        // Only the codes 1 to 4 have a page; the others are dropped so titles and pages stay paired.
        if (pageFrame != null) {
            pageFrame.retainAll(Arrays.asList(1, 2, 3, 4));
        }
        // For example, a cached [3, 7, 1] becomes [3, 1], giving the pages H5 and then BT版, while
        // [7, 8] becomes empty and falls back to 1 to 4. Duplicates are kept, so [2, 2] gives two
        // discount pages.
        if (pageFrame == null || pageFrame.isEmpty()) {
            pageFrame = new ArrayList<>();
            pageFrame.add(1);
            pageFrame.add(2);
            pageFrame.add(3);
            pageFrame.add(4);
        }

        // Clearing first means a second setupPager call does not stack new pages on top of the old
        // ones.
        fragments.clear();
        // Titles are built from the same pageFrame, one for each fragment.
        fragments.addAll(createPageFragments(pageFrame));

        viewPager.setAdapter(new MainPagerAdapter(getChildFragmentManager(), buildTabTitles(pageFrame)));
        // A limit equal to the page count keeps the fragment of every page alive while swiping: 4
        // pages give a limit of 4.
        viewPager.setOffscreenPageLimit(fragments.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stored before the cast below, so reloadCurrentPage uses the new index even when
                // the cast fails.
                currentPageIndex = position;
                try {
                    // This cast assumes every page is a MainGamePageFragment. A wrong type or a
                    // bad index is caught below and only printed. Page type 1 sends no ClickStats call
                    // here.
                    MainGamePageFragment fragment = (MainGamePageFragment) fragments.get(position);
                    if(null != fragment) {
                        int pageType = fragment.getListType();
                        switch (pageType) {
                            case 2:
                                ClickStats.getInstance().count(2, 18);
                                break;
                            case 3:
                                ClickStats.getInstance().count(3, 37);
                                break;
                            case 4:
                                ClickStats.getInstance().count(4, 55);
                                break;
                            default:
                                break;
                        }
                    }
                    if (null != pageSelectListener) {
                        pageSelectListener.a(fragment);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The tab strip gets the same titles and fragment list as the adapter, so tab i and page i
        // match.
        tabLayout.setViewPager(viewPager, buildTabTitles(pageFrame), _mActivity, fragments);
        // Only the first tab is made bold, matching page 0, where the pager starts.
        TextView firstTabTitle = tabLayout.getTitleView(0);
        if (null != firstTabTitle) {
            firstTabTitle.getPaint().setFakeBoldText(true);
        }

    }

    /**
     * Makes one MainGamePageFragment for each code, in list order, passing the code to
     * newInstance. A null list gives an empty list.
     */
    private List<Fragment> createPageFragments(List<Integer> pageFrameList) {

        List<Fragment> list = new ArrayList<>();

        if (null != pageFrameList) {
            for (int type : pageFrameList) {
                switch (type) {
                    case 1:
                        list.add(MainGamePageFragment.newInstance(1));
                        break;
                    case 2:
                        list.add(MainGamePageFragment.newInstance(2));
                        break;
                    case 3:
                        list.add(MainGamePageFragment.newInstance(3));
                        break;
                    case 4:
                        list.add(MainGamePageFragment.newInstance(4));
                        break;
                    default:
                        break;
                }
            }
        }
        return list;
    }

    /**
     * Gives one title for each entry, in order. A null list gives an empty array, and a code
     * outside 1 to 4 gets an empty title.
     */
    private String[] buildTabTitles(List<Integer> pageFrameList) {
        if (pageFrameList == null) {
            pageFrameList = new ArrayList<>();
        }
        String[] titles = new String[pageFrameList.size()];
        for (int i = 0; i < pageFrameList.size(); i++) {
            int type = pageFrameList.get(i);
            String title = "";
            switch (type) {
                case 1:
                    title = "BT版";
                    break;
                case 2:
                    title = "折扣";
                    break;
                case 3:
                    title = "H5";
                    break;
                case 4:
                    title = "单机";
                    break;
            }
            titles[i] = title;
        }

        return titles;
    }

    private void loadAppStyle() {
        // If AppFolders.themeDir returns null, neither style is applied and the indicator colours are not
        // refreshed.
        File file = AppFolders.themeDir(_mActivity);
        if (null == file) {
            return;
        }

        // Creates the theme folder when it is absent, so the cache can be opened there.
        if (!file.exists()) {
            file.mkdirs();
        }

        try {
            String appStyleJson = FileCache.of(file).get("APP_STYLE_CONFIGS_JSON_KEY");
            Type type = new TypeToken<SplashVo.AppStyleVo.DataBean>() {
            }.getType();
            Gson gson = new Gson();
            // With nothing cached, Gson returns null here and the default style is used. An
            // exception anywhere in reading or parsing is only printed and leaves the current look
            // unchanged.
            SplashVo.AppStyleVo.DataBean appStyleVo = gson.fromJson(appStyleJson, type);

            if (appStyleVo != null && appStyleVo.getApp_header_info() != null) {
                applyStyleBean(appStyleVo);
            } else {
                applyDefaultStyle();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the header image and shows the top line, the reverse of applyStyleBean, and takes both
     * tab colours from app resources.
     */
    private void applyDefaultStyle() {
        if (topBgImage != null) {
            topBgImage.setImageBitmap(null);
            topBgImage.setVisibility(View.GONE);
        }
        if(topLine!=null){
            topLine.setVisibility(View.VISIBLE);
        }
        defaultTabColor = ContextCompat.getColor(_mActivity, trecyclerview.com.mvvm.R.color.color_666666);
        selectedTabColor = ContextCompat.getColor(_mActivity, R.color.main);

        refreshIndicatorColors();
    }

    private void applyStyleBean(SplashVo.AppStyleVo.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        try {
            setStatusBarStyle(0);
            topBgImage.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.GONE);

            // The header image is read from img_main_page_top_bg.png in the same theme folder that
            // holds the style JSON.
            Bitmap bitmap = BitmapFactory.decodeFile(new File(AppFolders.themeDir(_mActivity),
                    "img_main_page_top_bg.png").getPath());
            // The height keeps the bitmap's aspect ratio against ScreenWidth.get. A 1080x360 image with ScreenWidth.get
            // of 1440 gives 360 / 1080 * 1440 = 480. If the file cannot be decoded, the bitmap is
            // null, and the outer catch applies the default style.
            int imageHeight = (int) (bitmap.getHeight() * 1.0f / bitmap.getWidth() * ScreenWidth.get(_mActivity));

            if (viewPager.getLayoutParams() != null && viewPager.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                int pagerLayoutMarginTop = ((LinearLayout.LayoutParams) viewPager.getLayoutParams()).topMargin;
                // For example, a computed 100 px under a 180 px top margin becomes 180, so the
                // image is never shorter than the space above the pager.
                if (imageHeight < pagerLayoutMarginTop) {
                    imageHeight = pagerLayoutMarginTop;
                }
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, imageHeight);
            topBgImage.setLayoutParams(layoutParams);
            topBgImage.setImageBitmap(bitmap);

            try {
                // Both colours come from the style's header info. If either parse throws, both
                // fall back to resource colours, so one parsed colour is never paired with a
                // failed one.
                defaultTabColor = Color.parseColor(dataBean.getApp_header_info().getDefault_color());
                selectedTabColor = Color.parseColor(dataBean.getApp_header_info().getSelected_color());
            } catch (Exception e) {
                e.printStackTrace();
                defaultTabColor = ContextCompat.getColor(_mActivity, trecyclerview.com.mvvm.R.color.color_666666);
                selectedTabColor = ContextCompat.getColor(_mActivity, R.color.color_main);
            }

            // Reached only once the image and both colours are set. If anything earlier throws,
            // the catch calls applyDefaultStyle, which refreshes the colours instead.
            refreshIndicatorColors();
        } catch (Exception e) {
            e.printStackTrace();

            applyDefaultStyle();
        }
    }

    /**
     * Serves pages from the outer fragments list and titles from the array given at construction.
     * Both come from the same page codes, so getItem and getPageTitle index the same page.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {
        private String[] pageTitles;
        private List<Fragment> pageFragments;

        public MainPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            pageTitles = titles;
            pageFragments = fragments;
        }

        @Override
        public int getCount() {
            // A null list counts as no pages.
            return pageFragments == null ? 0 : pageFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }
    }

    /**
     * Writes the current two colours into both tab widgets: the selected colour drives the
     * indicator, underline and selected text, and the default colour drives unselected text. A
     * widget that is still null is skipped.
     */
    private void refreshIndicatorColors(){
        if (pagerIndicator != null) {
            pagerIndicator.selectedTextColor = selectedTabColor;
            pagerIndicator.normalTextColor = defaultTabColor;
            pagerIndicator.indicatorColor = selectedTabColor;
            pagerIndicator.underlineColor = selectedTabColor;
            pagerIndicator.applyStyle();
        }

        if (tabLayout != null) {
            tabLayout.setIndicatorColor(selectedTabColor);
            tabLayout.setTextSelectColor(selectedTabColor);
            tabLayout.setTextUnselectColor(defaultTabColor);
        }
    }


    /**
     * Asks the page at currentPageIndex to reload. If the list is null, the index is out of range
     * or the page is not a BaseListFragment, the exception is printed and nothing reloads.
     */
    public void reloadCurrentPage(){
        try {
            BaseListFragment fragment= (BaseListFragment) fragments.get(currentPageIndex);
            if (fragment != null) {
                fragment.reloadPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_main;
    }

    @Override
    public int getContentLayoutId() {
        return com.game277.store.R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        return null;
    }
}
