/*
 * A paged list of game questions that never fetches data itself: each page request is handed to a
 * parent GameQaCollListFragment, which later pushes the result back through onQuestionListLoaded.
 * pageIndex is the state shared by both sides. requestFirstPage resets it to 1 and onLoadMore
 * raises it before asking for the next page, so the result handler can tell a first page, which
 * replaces the rows, from a later page, which appends. A short page appends a BlankDataVo footer
 * and stops load-more, and a null first page shows an EmptyDataVo placeholder. Navigation goes
 * through the parent fragment whenever one exists.
 */
package com.sy277.app.core.view.community.qa.list;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sy277.app.audit.view.qa.AuditGameQADetailFragment;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.community.qa.QuestionInfoVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.nodata.BlankDataVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.BlankItemHolder;
import com.sy277.app.core.view.community.qa.GameQaCollListFragment;
import com.sy277.app.core.view.community.qa.holder.QuestionItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.newproject.R;

import java.util.List;

import me.yokeyword.fragmentation.ISupportFragment;

public class GameQaChildListFragment extends BaseListFragment {
    /**
     * 1-based page number, written only by requestFirstPage (reset) and onLoadMore (increment),
     * and read by onQuestionListLoaded to decide whether to clear the list first.
     */
    private int pageIndex = 1;
    /**
     * Used both as the size sent to the parent and as the short-page threshold: a page with fewer
     * than 12 items ends paging.
     */
    private int pageSize = 12;

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // Each item class maps to one holder, and this fragment is stored on the adapter under
        // R.id.tag_fragment.
        return new BaseRecyclerAdapter.Builder<>()
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .register(QuestionInfoVo.class, new QuestionItemHolder(_mActivity))
                .register(BlankDataVo.class, new BlankItemHolder(_mActivity))
                .build().putExtra(R.id.tag_fragment, this);
    }

    @Override
    public Object getDefaultData() {
        return null;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Pull-to-refresh is off, so the first load comes only from the requestFirstPage call
        // below.
        this.setPullRefreshEnabled(false);
        this.setOnItemClickListener((view, position, item) -> onItemClick(view, position, item));
        requestFirstPage();
    }

    private void onItemClick(View view, int position, Object item) {
        if (item == null) {
            return;
        }
        if (item instanceof QuestionInfoVo) {
            // The question id is passed as a string, and the detail page is opened for a result
            // with request code 1110.
            QuestionInfoVo vo = (QuestionInfoVo) item;
            //open qa detail
            startForResult(AuditGameQADetailFragment.newInstance(String.valueOf(vo.getQid())), 1110);
        }
    }

    @Override
    public void start(ISupportFragment toFragment) {
        // A nested child pushes new pages through its parent; the parent must be a BaseFragment or
        // the cast throws ClassCastException.
        if (getParentFragment() != null) {
            ((BaseFragment) getParentFragment()).start(toFragment);
        } else {
            super.start(toFragment);
        }
    }

    @Override
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        // Same routing as start: with a parent, the parent issues startForResult with this request
        // code.
        if (getParentFragment() != null) {
            ((BaseFragment) getParentFragment()).startForResult(toFragment, requestCode);
        } else {
            super.startForResult(toFragment, requestCode);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        requestFirstPage();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Example: after the first page pageIndex is 1, so the first load-more makes it 2 and asks
        // the parent for page 2 of size 12.
        ++pageIndex;
        requestNextPage();
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    public void requestFirstPage() {
        // Without a GameQaCollListFragment parent, nothing is requested and pageIndex keeps its
        // old value.
        if (getParentFragment() != null && getParentFragment() instanceof GameQaCollListFragment) {
            pageIndex = 1;
            ((GameQaCollListFragment) getParentFragment()).refreshQaList(pageSize);
        }
    }

    private void requestNextPage() {
        if (getParentFragment() != null && getParentFragment() instanceof GameQaCollListFragment) {
            ((GameQaCollListFragment) getParentFragment()).loadQaPage(pageIndex, pageSize);
        }
    }


    public void onQuestionListLoaded(GameInfoVo vo) {
        showSuccess();

        List<QuestionInfoVo> data = vo.getQuestion_list();
        if (data != null) {
            // Only page 1 replaces the existing rows; later pages are appended below them.
            if (pageIndex == 1) {
                clearData();
            }
            addAllData(data);
            // Example: with pageSize 12, a response of 7 items adds the 7 rows, then a blank
            // footer, and disables load-more; exactly 12 items leaves load-more on.
            if (data.size() < pageSize) {
                addData(new BlankDataVo());
                setListNoMore(true);
            }
            refreshAndLoadMoreComplete();
        } else {
            // A null list on page 1 replaces everything with a single empty-state row whose top
            // padding is 24 times density. On later pages only a footer is added.
            if (pageIndex == 1) {
                clearData();
                addData(new EmptyDataVo(R.mipmap.img_empty_data_2)
                        .setLayout(2)
                        .setPaddingTop((int) (24 * density))
                );
            } else {
                //无更多了
                addData(new BlankDataVo());
            }
            // A null list always ends paging, whichever page it arrived on.
            setListNoMore(true);
            refreshAndLoadMoreComplete();
        }
    }
}
