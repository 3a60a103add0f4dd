/*
 * Shows a paged list of news items from NewsViewModel and opens a tapped item in BrowserFragment.
 * Refresh resets pageIndex to 0 and load-more advances it, and both then call loadNews. loadNews
 * fetches that page synchronously from the view model, replaces the list on page 0 and appends on
 * later pages. When a page comes back null or empty, it flags the footer as having no more.
 */
package com.sy277.app.audit.view.news;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.audit.data.model.news.AuditNewsVo;
import com.sy277.app.audit.vm.news.NewsViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.view.browser.BrowserFragment;
import com.sy277.app.newproject.R;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

import me.yokeyword.fragmentation.ISupportFragment;

public class AuditNewsListFragment extends BaseListFragment<NewsViewModel> {
    /**
     * Zero-based page that loadNews requests; onRefresh and onLoadMore both change it.
     */
    int pageIndex = 0;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(AuditNewsVo.class, new AuditNewsItemHolder(_mActivity));
        return builder.build().putExtra(R.id.tag_fragment, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public Object getEmptyData() {
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        setPullRefreshEnabled(true);
        setLoadingMoreEnabled(true);
        initData();

        setOnItemClickListener((view, position, data) -> onItemClick(view, position, data));
    }

    private void onItemClick(View view, int position, Object data) {
        if (data == null) return;
        if (data instanceof AuditNewsVo) {
            AuditNewsVo newsVo = (AuditNewsVo) data;
            // The URL and a no-picture flag go into the default MMKV store under these keys before
            // BrowserFragment starts; the fragment is created with no arguments, so these entries
            // are the only data handed over here.
            MMKV.defaultMMKV().putString("BROWSER_URL", newsVo.getTitleurl());
            MMKV.defaultMMKV().putBoolean("BROWSER_NO_PIC", true);
            start(new BrowserFragment());
        }
    }

    // Opens the fragment from the parent when this list is embedded in another fragment
    @Override
    public void start(ISupportFragment targetFragment) {
        BaseFragment fragment = (BaseFragment) getParentFragment();
        if (fragment != null) {
            fragment.start(targetFragment);
        } else {
            super.start(targetFragment);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        pageIndex = 0;
        loadNews();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        pageIndex += 1;
        loadNews();
    }

    private void loadNews() {
        if (viewModel != null) {
            ArrayList<AuditNewsVo> list = viewModel.getNewsList(pageIndex);
            if (list != null && list.size() > 0) {
                // Only page 0 clears first, so a refresh replaces the rows while later pages
                // append to them.
                if (pageIndex == 0) {
                    clearData();
                }
                addAllData(list);
                loadMoreLayout.setNoMore(false);

            } else {
                // An empty page leaves pageIndex advanced; the footer is marked as having no more
                // and a toast is shown.
                loadMoreLayout.setNoMore(true);
                ToastUtils.a(_mActivity, "没有更多资讯了!");
            }
            // Runs on both branches so the refresh or load-more indicator stops whether or not
            // data came back.
            refreshAndLoadMoreComplete();
        }
    }
}
