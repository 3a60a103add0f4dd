/*
 * Fetches a game's questions on behalf of a child list fragment that owns the list UI. The child
 * calls refreshQaList or loadQaPage with its own page and size, and this fragment asks
 * QaViewModel. Data goes back to the child through onQuestionListLoaded; a refused answer or a
 * failure goes to refreshAndLoadMoreComplete instead.
 */
package com.sy277.app.core.view.community.qa;

import android.os.Bundle;

import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.community.qa.QaListVo;
import com.sy277.app.core.view.community.qa.list.GameQaChildListFragment;
import com.sy277.app.core.vm.community.qa.QaViewModel;
import com.sy277.app.newproject.R;

/**
 * A game's questions ("问答"): hosts a GameQaChildListFragment and fetches its pages
 * (refreshQaList, loadQaPage), handing each back through onQuestionListLoaded.
 */
public class GameQaCollListFragment extends BaseFragment<QaViewModel> {
    private int gameId;
    private GameQaChildListFragment child;

    public static GameQaCollListFragment newInstance(int gameId) {
        GameQaCollListFragment fragment = new GameQaCollListFragment();
        Bundle args = new Bundle();
        args.putInt("gameid", gameId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_qa_coll;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Without arguments the game id is 0.
        gameId = getArguments() == null ? 0 : getArguments().getInt("gameid");
        setTitleText("问答");
        showSuccess();
        // The child is looked up first because, after re-creation, the child fragment manager
        // already holds the restored child; adding one unconditionally would stack a second list.
        child = findChildFragment(GameQaChildListFragment.class);
        if (child == null) {
            child = new GameQaChildListFragment();
            getChildFragmentManager().beginTransaction().add(R.id.fl_qa_list, child).commit();
        }
    }

    /** The first page again. */
    public void refreshQaList(int pageSize) {
        loadQaPage(1, pageSize);
    }

    /**
     * Page numbering belongs to the caller; this fragment keeps no page state of its own.
     */
    public void loadQaPage(int page, int pageSize) {
        if (viewModel == null) return;
        // QaViewModel's names are labels: this one pages a game's questions.
        viewModel.loadQuestions(gameId, page, pageSize, new DataCallback<QaListVo>() {
            @Override
            public void a(QaListVo vo) {
                // A null response returns without notifying the child.
                if (vo == null) return;
                if (vo.isStateOK() && vo.getData() != null) {
                    child.onQuestionListLoaded(vo.getData());
                } else {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    child.refreshAndLoadMoreComplete();
                }
            }

            @Override
            public void a(String msg) {
                super.a(msg);
                child.refreshAndLoadMoreComplete();
            }
        });
    }
}
