/*
 * Shows one question's detail page: a header row built from the question, the asker and the game,
 * followed by answers loaded page by page from QAViewModel. loadDetail runs on refresh and retry:
 * it resets page to 1, clears the list, and adds the header and the first answers. loadAnswers
 * runs on load-more, asks for the next page and appends it. The page field is shared state. It is
 * raised before each answer request and stepped back when a request returns null or a failed
 * state. It is set to -1 once any answer list comes back empty, which blocks load-more until the
 * next refresh.
 */
package com.sy277.app.audit.view.qa;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.audit.data.model.qa.AuditAnswerInfoVo;
import com.sy277.app.audit.data.model.qa.AuditAnswerListVo;
import com.sy277.app.audit.data.model.qa.AuditQADetailInfoVo;
import com.sy277.app.audit.data.model.qa.AuditQADetailTopVo;
import com.sy277.app.audit.view.qa.holder.AuditAnswerItemHolder;
import com.sy277.app.audit.view.qa.holder.AuditQADetailTopItemHolder;
import com.sy277.app.audit.vm.qa.QAViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;

import java.util.List;

public class AuditGameQADetailFragment extends BaseListFragment<QAViewModel> {
    /**
     * Question id taken from the arguments and passed unchanged to every detail and answer
     * request.
     */
    private String qid;
    /**
     * Last answer page requested; 1 is the page that comes with the detail, and -1 means no more
     * pages.
     */
    private int page = 1;
    private int pageSize = 12;

    public static AuditGameQADetailFragment newInstance(String qid) {
        AuditGameQADetailFragment fragment = new AuditGameQADetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("qid", qid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        BaseRecyclerAdapter.Builder builder = new BaseRecyclerAdapter.Builder();
        builder.register(AuditQADetailTopVo.class, new AuditQADetailTopItemHolder(_mActivity));

        builder.register(AuditAnswerInfoVo.class, new AuditAnswerItemHolder(_mActivity));
        builder.register(EmptyDataVo.class, new EmptyItemHolder(_mActivity));
        return builder.build();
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
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Read before super.initView so qid is already set when the base setup runs.
            qid = bundle.getString("qid");
        }
        super.initView(savedInstanceState);
        initActionBar("");

        initData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadDetail();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadDetail();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // a negative page marks that all answers are loaded
        if (page < 0) return;
        loadAnswers();
    }


    @Override
    protected boolean isPagingEnabled() {
        return true;
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    private void loadDetail() {
        if (this.viewModel != null) {
            // Resetting to 1 also undoes a -1 left by an earlier empty page, so paging resumes
            // after a refresh.
            page = 1;
            this.viewModel.getQuestionDetail(qid, page, pageSize, new DataCallback<AuditQADetailInfoVo>() {
                @Override
                public void a() {
                    super.a();
                    // Shows the content state and stops the spinners; no list data is touched
                    // here.
                    showSuccess();
                    refreshAndLoadMoreComplete();
                }

                @Override
                public void a(AuditQADetailInfoVo vo) {
                    if (vo == null) return;
                    if (vo.isStateOK()) {
                        if (vo.getData() != null) {
                            if (vo.getData().getGameinfo() != null) {
                                setTitleText(vo.getData().getGameinfo().getGamename());
                            }
                            // Cleared only once a good response carries data, so a failed refresh
                            // keeps the old rows.
                            clearData();
                            AuditQADetailTopVo topVo = new AuditQADetailTopVo();
                            if (vo.getData().getUserinfo() != null) {
                                topVo.setUser_icon(vo.getData().getUserinfo().getUser_icon());
                                topVo.setUser_nickname(vo.getData().getUserinfo().getUser_nickname());
                            }
                            if (vo.getData().getQuestion_info() != null) {
                                topVo.setQa_time(vo.getData().getQuestion_info().getLast_answer_time());
                                topVo.setAnswerCount(vo.getData().getQuestion_info().getA_count());
                                topVo.setQuesion_content(vo.getData().getQuestion_info().getContent());
                            }
                            // The header is added first so it stays the top row above all answers.
                            addData(topVo);
                            showAnswers(vo.getData().getAnswer_list());
                            notifyData();
                        }
                    } else {
                        ToastUtils.a(_mActivity, vo.getMsg());
                    }
                }
            });
        }
    }

    private void loadAnswers() {
        if (this.viewModel != null) {
            // The increment comes before the request: after the detail has loaded page 1, the
            // first load-more asks for page 2.
            page += 1;
            this.viewModel.getAnswerList(qid, page, pageSize, new DataCallback<AuditAnswerListVo>() {
                @Override
                public void a() {
                    super.a();
                    refreshAndLoadMoreComplete();
                }

                @Override
                public void a(AuditAnswerListVo vo) {
                    // A failed page is asked for again by the next load-more.
                    if (vo == null) {
                        page -= 1;
                        return;
                    }
                    if (vo.isStateOK()) {
                        showAnswers(vo.getData());
                        notifyData();
                    } else {
                        // Same rollback for an error state: if page 3 fails, page returns to 2, so
                        // the next load-more asks for page 3 again.
                        page -= 1;
                        ToastUtils.a(_mActivity, vo.getMsg());
                    }
                }
            });
        }
    }

    private void showAnswers(List<AuditAnswerInfoVo> list) {
        // A null or empty list from either the detail or an answer page ends paging: if page 3
        // returns nothing, page becomes -1 and onLoadMore returns early until loadDetail resets
        // it.
        if (list == null || list.isEmpty())
        {
            page = -1;
            setListNoMore(true);
            return;
        }
        addAllData(list);
    }
}
