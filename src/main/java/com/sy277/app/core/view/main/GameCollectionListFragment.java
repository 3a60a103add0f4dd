/*
 * Shows one game collection, picked by the id given to newInstance, as a single list: a
 * description header followed by the collection's games, or else an empty placeholder. The title
 * bar takes the collection title once data arrives. First load, pull refresh and reload each fetch
 * the whole collection through GameViewModel, so load-more is turned off. The id also serves as
 * the state event tag under the game collection key.
 */
package com.sy277.app.core.view.main;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.LiveBusKeys;
import com.bytedance.bdtracker.DataCallback;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.game.GameCollectionHeaderVo;
import com.sy277.app.core.data.model.game.GameCollectionVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.game.holder.GameCollectionHeaderItemHolder;
import com.sy277.app.core.view.main.holder.GameNormalItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.game.GameViewModel;
import com.sy277.app.newproject.R;

public class GameCollectionListFragment extends BaseListFragment<GameViewModel> {
    /**
     * Stays 0 when the fragment was made without arguments.
     */
    int collectionId;

    public static GameCollectionListFragment newInstance(int collectionId) {
        GameCollectionListFragment fragment = new GameCollectionListFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read in initView.
        bundle.putInt("container_id", collectionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object getStateEventKey() {
        return LiveBusKeys.KEY_GAME_COLLECTION;
    }

    @Override
    protected String getStateEventTag() {
        // The tag is the id as text, so 42 becomes "42" and each collection gets its own tag under
        // the shared key.
        return String.valueOf(collectionId);
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(GameInfoVo.class, new GameNormalItemHolder(_mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .register(GameCollectionHeaderVo.class, new GameCollectionHeaderItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read before super.initView, so collectionId is set before the base setup runs.
        if (null != getArguments()) {
            collectionId = getArguments().getInt("container_id");
        }
        super.initView(savedInstanceState);
        initTitleBar("");
        // One request returns the full list, so there is never a next page to fetch.
        setLoadMoreEnabled(false);
    }

    @Override
    protected void initData() {
        super.initData();
        loadCollection();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadCollection();
    }

    @Override
    protected void onReloadData() {
        super.onReloadData();
        loadCollection();
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    private void loadCollection() {
        // With no view model nothing is requested and the current list stays.
        if (null == mViewModel) return;
        mViewModel.getGameCollectionList(collectionId, new DataCallback<GameCollectionVo>() {
            @Override
            public void a() {
                super.a();
                finishRefresh();
            }

            @Override
            public void a(GameCollectionVo data) {
                // A null reply leaves the list as it is. Any other reply replaces the whole list,
                // because clearData runs first.
                if(null == data) return;

                clearData();

                // A failed state or a missing data block shows only the empty placeholder and
                // leaves the title as it was.
                if (!data.isStateOK() || data.getData() == null) {
                    addData(new EmptyDataVo(R.mipmap.img_empty_data_2));
                    return;
                }

                // The header is added before the games so that it is the first row. A non-null but
                // empty list still sets the title and the header, with no game rows. A null list
                // gets the placeholder and no title.
                if (data.getData().getList() != null) {
                    setTitleText(data.getData().getTitle());

                    GameCollectionHeaderVo headerVo=new GameCollectionHeaderVo();
                    headerVo.setDescription(data.getData().getDescription());
                    addData(headerVo);

                    addAllData(data.getData().getList());
                } else {
                    addData(new EmptyDataVo(R.mipmap.img_empty_data_2));
                }
            }
        });
    }
}
