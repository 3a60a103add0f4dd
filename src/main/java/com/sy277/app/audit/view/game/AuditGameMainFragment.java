/*
 * Home-style feed for one game category, chosen by the gameType argument. Refresh and retry reset
 * page to 1 and load the index, whose response rebuilds the whole list: banner, featured block,
 * hot/newest tabs and the first selected games. Load-more increments page and appends plain
 * game-list pages. page doubles as the end marker: a response with no games sets it to -1, appends
 * a no-more row and blocks further load-more calls until the next refresh. The adapter carries
 * this fragment under R.id.tag_fragment for its holders.
 */
package com.sy277.app.audit.view.game;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.bdtracker.LiveBusKeys;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.audit.data.model.mainpage.AuditGameInfoVo;
import com.sy277.app.audit.data.model.mainpage.AuditGameListVo;
import com.sy277.app.audit.data.model.mainpage.AuditHomeGameIndexVo;
import com.sy277.app.audit.data.model.mainpage.banner.AuditBannerListVo;
import com.sy277.app.audit.data.model.mainpage.boutique.AuditBoutiqueGameListVo;
import com.sy277.app.audit.data.model.mainpage.figurepush.AuditGameFigurePushVo;
import com.sy277.app.audit.data.model.mainpage.gamealbum.AuditGameAlbumListVo;
import com.sy277.app.audit.data.model.mainpage.gamealbum.AuditGameAlbumVo;
import com.sy277.app.audit.data.model.mainpage.tabgame.AuditTabGameInfoVo;
import com.sy277.app.audit.view.game.mainholder.AuditBannerHolder;
import com.sy277.app.audit.view.game.mainholder.AuditBoutiqueGameItemHolder;
import com.sy277.app.audit.view.game.mainholder.AuditGameAlbumItemHolder;
import com.sy277.app.audit.view.game.mainholder.AuditGameAlbumListItemHolder;
import com.sy277.app.audit.view.game.mainholder.AuditGameFigurePushItemHolder;
import com.sy277.app.audit.view.game.mainholder.AuditGameNormalItemHolder;
import com.sy277.app.audit.view.game.mainholder.AuditTabGameItemHolder;
import com.sy277.app.audit.vm.game.AuditGameViewModel;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder;
import com.sy277.app.newproject.R;

public class AuditGameMainFragment extends BaseListFragment<AuditGameViewModel> {


    /**
     * Category code sent with every request; it also serves as the fragment key and selects the
     * title.
     */
    protected int gameType;
    /**
     * 1 for the index, above 1 for appended pages, -1 once no more games exist.
     */
    protected int page = 1;
    protected int pageSize = 10;
    /**
     * Read from the arguments; newInstance(int) passes true.
     */
    protected boolean hasActionBar;

    public static AuditGameMainFragment newInstance(int gameType) {
        return newInstance(gameType, true);
    }

    public static AuditGameMainFragment newInstance(int gameType, boolean hasActionBar) {
        AuditGameMainFragment fragment = new AuditGameMainFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("game_type", gameType);
        bundle.putBoolean("hasActionBar", hasActionBar);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object getPageKey() {
        return LiveBusKeys.KEY_AUDIT_GAME_MAIN;
    }

    @Override
    protected String getFragmentKey() {
        return String.valueOf(gameType);
    }

    @Override
    protected boolean isActionBarEnabled() {
        return hasActionBar;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(AuditBannerListVo.class, new AuditBannerHolder(_mActivity))
                .register(AuditBoutiqueGameListVo.class, new AuditBoutiqueGameItemHolder(_mActivity))
                .register(AuditTabGameInfoVo.class, new AuditTabGameItemHolder(_mActivity))
                .register(AuditGameInfoVo.class, new AuditGameNormalItemHolder(_mActivity))
                .register(AuditGameAlbumVo.class, new AuditGameAlbumItemHolder(_mActivity))
                .register(AuditGameFigurePushVo.class, new AuditGameFigurePushItemHolder(_mActivity))
                .register(AuditGameAlbumListVo.class, new AuditGameAlbumListItemHolder(_mActivity))
                .register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(_mActivity);
    }

    @Override
    public void initFragment(Bundle bundle) {
        // The arguments are read only after super.initFragment returns, so gameType and
        // hasActionBar hold 0 and false during the base setup.
        super.initFragment(bundle);

        if (getArguments() != null) {
            gameType = getArguments().getInt("game_type");
            hasActionBar = getArguments().getBoolean("hasActionBar");
        }

        setTitleByGameType();
        initView();
        // The title frame is removed from the layout once the view is set up; a null lookup is
        // ignored.
        hideTitleLayout();
    }

    private void hideTitleLayout() {
        FrameLayout layout = findViewById(R.id.fl_layout_title);
        if (layout != null)
            layout.setVisibility(View.GONE);
    }

    /**
     * Maps gameType 1 to 4 to fixed titles; any other value leaves the title empty.
     */
    private void setTitleByGameType() {
        String title = "";
        switch (gameType) {
            case 1:
                title = "BT游戏";
                break;
            case 2:
                title = "折扣手游";
                break;
            case 3:
                title = "H5游戏";
                break;
            case 4:
                title = "单机游戏";
                break;
        }
        setTitle(title);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadFirstPage();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Stops when page is -1. Otherwise loadNextPage increments page before requesting, so the
        // first load-more asks for page 2.
        if (this.page < 0) return;
        loadNextPage();
    }

    /**
     * Both paging helpers skip silently while no view model exists, and page changes only when a
     * request will actually be made.
     */
    private void loadFirstPage() {
        if (viewModel != null) {
            page = 1;
            loadHomeIndex();
        }
    }

    private void loadNextPage() {
        if (viewModel != null) {
            page++;
            loadGameList();
        }
    }


    /**
     * The index response goes entirely to showHomeIndex; the no-argument a() only shows and then
     * hides the loading indicator.
     */
    private void loadHomeIndex() {
        viewModel.loadGameIndex(gameType, page, new DataCallback<AuditHomeGameIndexVo>() {

            @Override
            public void a(AuditHomeGameIndexVo vo) {
                showHomeIndex(vo);
            }

            @Override
            public void a() {
                showLoading();
                hideLoading();
            }

        });
    }

    private void loadGameList() {
        viewModel.loadGameListByType(gameType, page, pageSize, new DataCallback<AuditGameListVo>() {

            @Override
            public void a() {
                hideLoading();
            }

            @Override
            public void a(AuditGameListVo vo) {
                if (vo != null) {
                    if (vo.isStateOK()) {
                        // A null or empty page ends paging: page becomes -1, setNoMore is set, and
                        // a no-more row closes the list.
                        if (vo.getData() == null || vo.getData().isEmpty()) {
                            page = -1;
                            setNoMore(true);
                            addItem(new NoMoreDataVo());
                        } else {
                            // tp_type picks the row object: 1 adds the figure-push object, 2 the
                            // album object, 3 the album-list object, and any other value the game
                            // info itself. One response can therefore mix row types.
                            for (AuditGameInfoVo info : vo.getData()) {
                                if (info.getTp_type() == 1) {
                                    addItem(info.getGameFigurePushVo());
                                } else if (info.getTp_type() == 2) {
                                    addItem(info.getGameAlbumVo());
                                } else if (info.getTp_type() == 3) {
                                    addItem(info.getGameAlbumListVo());
                                } else {
                                    addItem(info);
                                }
                            }
                        }
                        // Rows are only appended here, never cleared, so earlier pages stay above
                        // the new ones; the adapter is notified once per page.
                        notifyListChanged();
                    } else {
                        ToastUtils.a(_mActivity, vo.getMsg());
                    }
                }
            }

        });
    }

    /**
     * A null response is ignored, and a successful state with null data leaves the old list
     * untouched. Only a failed state reaches ToastUtils.a, with the server message.
     */
    private void showHomeIndex(AuditHomeGameIndexVo vo) {
        if (vo != null) {
            if (vo.isStateOK()) {
                AuditHomeGameIndexVo.DataBean data = vo.getData();
                if (data != null) {
                    // Rebuilds from empty in a fixed order: a banner row from slider_list, a
                    // featured block, then the hot/newest tab row, which also carries max_gameid.
                    clearList();
                    addItem(new AuditBannerListVo(data.getSlider_list()));
                    // Category 2 fills the featured block from fuli_list and every other category
                    // from recommend_list; either way the block is tagged with gameType.
                    if(gameType==2){
                        AuditBoutiqueGameListVo boutiqueVo = new AuditBoutiqueGameListVo(data.getFuli_list());
                        boutiqueVo.setGame_type(gameType);
                        addItem(boutiqueVo);
                    }else{
                        AuditBoutiqueGameListVo boutiqueVo = new AuditBoutiqueGameListVo(data.getRecommend_list());
                        boutiqueVo.setGame_type(gameType);
                        addItem(boutiqueVo);
                    }
                    AuditTabGameInfoVo tabGameInfoVo = new AuditTabGameInfoVo(data.getHot_list(), data.getNewest_list(), data.getMax_gameid());
                    tabGameInfoVo.setGame_type(gameType);
                    addItem(tabGameInfoVo);
                    // Selected games are handled like a later page: none means page -1 plus a
                    // no-more row, otherwise each is added by tp_type as in loadGameList.
                    if (data.getSelected_list() == null || data.getSelected_list().isEmpty()) {
                        page = -1;
                        addItem(new NoMoreDataVo());
                        setNoMore(true);
                    } else {
                        for (AuditGameInfoVo info : data.getSelected_list()) {
                            if (info.getTp_type() == 1) {
                                addItem(info.getGameFigurePushVo());
                            } else if (info.getTp_type() == 2) {
                                addItem(info.getGameAlbumVo());
                            } else if (info.getTp_type() == 3) {
                                addItem(info.getGameAlbumListVo());
                            } else {
                                addItem(info);
                            }
                        }
                    }
                    // The adapter is told once, after every row of the rebuilt list has been
                    // added.
                    notifyListChanged();
                }
            } else {
                ToastUtils.a(_mActivity, vo.getMsg());
            }
        }
    }
}
