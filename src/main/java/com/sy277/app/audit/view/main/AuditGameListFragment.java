/*
 * Shows the game-circle screen as a four-column staggered grid: one game-type row followed by
 * genre rows, fetched through AuditMainViewModel. initData and pull-to-refresh both call
 * loadGameCircleData, which clears the list and refills it from the response. Tapping a genre row
 * opens AuditGameItemListFragment with a query map. start hands every navigation to the parent
 * fragment when one exists.
 */
package com.sy277.app.audit.view.main;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bytedance.bdtracker.LiveBusKeys;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.audit.data.model.circle.GameTypeVo;
import com.sy277.app.audit.data.model.recommended.ReGameCircleDataVo;
import com.sy277.app.audit.data.model.recommended.ReGameCircleVo;
import com.sy277.app.audit.view.game.AuditGameItemListFragment;
import com.sy277.app.audit.view.main.holder.GameGenreItemHolder;
import com.sy277.app.audit.view.main.holder.GameTypeItemHolder;
import com.sy277.app.audit.vm.main.AuditMainViewModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.newproject.R;

import java.util.List;
import java.util.TreeMap;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * 审核包-游戏Fragment
 */
public class AuditGameListFragment extends BaseListFragment<AuditMainViewModel> {
    @Override
    public Object getStateEventKey() {
        return LiveBusKeys.KEY_AUDIT_GAME_LIST;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The parent fragment is stored on the adapter under R.id.tag_fragment; it is null when
        // this fragment is not nested.
        BaseFragment fragment = (BaseFragment) getParentFragment();
        return new BaseRecyclerAdapter.Builder<>()
                .register(GameTypeVo.class, new GameTypeItemHolder(this._mActivity))
                .register(ReGameCircleVo.GenreDataBean.class, new GameGenreItemHolder(this._mActivity))
                .build().putExtra(R.id.tag_fragment, fragment);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.showSuccess();
        this.setPullRefreshEnabled(true);
        // Load-more is off because each load replaces the whole list rather than adding pages to
        // it.
        this.setLoadMoreEnabled(false);
        initListState();
        this.setOnItemClickListener((view, position, data) -> this.onGenreItemClick(view, position, data));
    }

    private void onGenreItemClick(View view, int position, Object data) {
        // Only genre rows react; a tap on the GameTypeVo row falls through with no action.
        if (data != null && data instanceof ReGameCircleVo.GenreDataBean) {
            ReGameCircleVo.GenreDataBean item = (ReGameCircleVo.GenreDataBean) data;
            // Example: a genre whose getGanere_id() is 12 gives the sorted map {api=gamelist_v3,
            // genre_id=12}, which is passed along with that genre's name.
            TreeMap<String, String> map = new TreeMap<>();
            map.put("api", "gamelist_v3");
            map.put("genre_id", item.getGanere_id());
            this.start(AuditGameItemListFragment.newInstance(item.getGenre_name(), map));
        }
    }

    @Override
    public void start(ISupportFragment supportFragment) {
        // When nested, the parent starts the new fragment rather than this child; without a
        // parent, this fragment starts it itself.
        BaseFragment fragment = (BaseFragment) this.getParentFragment();
        if (fragment != null) {
            fragment.start(supportFragment);
        } else {
            super.start(supportFragment);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        this.loadGameCircleData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        this.loadGameCircleData();
    }

    private void loadGameCircleData() {
        if (this.viewModel != null) {
            this.viewModel.requestGameCircleData(new DataCallback<ReGameCircleDataVo>() {
                @Override
                public void a() {
                    super.a();
                    AuditGameListFragment.this.finishLoad();
                }

                @Override
                public void a(ReGameCircleDataVo data) {
                    // Rows are rebuilt only when the state is OK and getData() is non-null;
                    // otherwise the current list is kept. A non-empty game-type list becomes one
                    // GameTypeVo row placed first, and each genre follows as its own row. So 3
                    // types and 5 genres give a list of 6 items.
                    if (data != null) {
                        if (data.isStateOK()) {
                            if (data.getData() != null) {
                                List<ReGameCircleVo.GameTypeDataBean> game_type_data = data.getData().getGame_type_data();
                                List<ReGameCircleVo.GenreDataBean> genre_data = data.getData().getGenre_data();
                                AuditGameListFragment.this.clearData();
                                if (game_type_data != null && !game_type_data.isEmpty()) {
                                    GameTypeVo gameTypeVo = new GameTypeVo(game_type_data);
                                    AuditGameListFragment.this.addData(gameTypeVo);
                                }
                                if (genre_data != null) {
                                    AuditGameListFragment.this.addAllData(genre_data);
                                }
                                AuditGameListFragment.this.notifyData();
                            }
                        } else {
                            ToastUtils.a(_mActivity, data.getMsg());
                        }
                    }
                }
            });
        }
    }
}
