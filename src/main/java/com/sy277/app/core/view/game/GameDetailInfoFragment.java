/*
 * Shows one game's detail page. It has a collapsing header with the icon, labels, discount badge,
 * and play and Q&A texts, and a bottom bar for favorite, write-comment and download. Below sits a
 * three-page pager with welfare items, paged comments and paged trade listings. initData reads the
 * arguments, builds every view and calls loadAll, which asks the GameViewModel for the detail, the
 * first trade page and the first comment page; each callback binds its response into views or an
 * adapter. The download button drives an OkDownload task keyed by the game's download tag, and one
 * shared downloadListener feeds progress back into the button and DownloadNotifications. Each
 * adapter carries this fragment as its R.id.tag_fragment extra, and the public card, reply, like
 * and pay-card methods have no caller in this class.
 */
package com.sy277.app.core.view.game;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.bdtracker.KeyValueStore;
import com.bytedance.bdtracker.AppBarStateChangeListener;
import com.bytedance.bdtracker.Logger;
import com.bytedance.bdtracker.LiveBusKeys;
import com.bytedance.bdtracker.uz;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.InstalledApps;
import com.bytedance.bdtracker.ToastUtils;
import com.bytedance.bdtracker.EventCenter;
import com.bytedance.bdtracker.CardDialogHelper;
import com.bytedance.bdtracker.UserInfoModel;
import com.bytedance.bdtracker.DownloadNotifications;
import com.bytedance.bdtracker.AppFolders;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.sy277.app.adapter.SimplePagerAdapter;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.community.CommunityInfoVo;
import com.sy277.app.core.data.model.community.comment.CommentInfoVo;
import com.sy277.app.core.data.model.community.comment.CommentListVo;
import com.sy277.app.core.data.model.game.GameDataVo;
import com.sy277.app.core.data.model.game.GameExtraVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.data.model.game.GetCardInfoVo;
import com.sy277.app.core.data.model.game.detail.GameActivityVo;
import com.sy277.app.core.data.model.game.detail.GameCardListVo;
import com.sy277.app.core.data.model.game.detail.GameDesVo;
import com.sy277.app.core.data.model.game.detail.GameLikeListVo;
import com.sy277.app.core.data.model.game.detail.GameRebateVo;
import com.sy277.app.core.data.model.game.detail.GameServerListVo;
import com.sy277.app.core.data.model.game.detail.GameWelfareVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.data.model.nodata.NoMoreDataVo;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.sy277.app.core.data.model.transaction.TradeGoodInfoVo;
import com.sy277.app.core.data.model.tryplay.TryGameItemVo;
import com.sy277.app.core.view.PayCardInfoFragment;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.community.comment.WriteCommentsFragment;
import com.sy277.app.core.view.community.comment.holder.CommentItemHolder;
import com.sy277.app.core.view.community.qa.GameQaCollListFragment;
import com.sy277.app.core.view.game.holder.GameActivityItemHolder;
import com.sy277.app.core.view.game.holder.GameCardItemHolder;
import com.sy277.app.core.view.game.holder.GameDesItemHolder;
import com.sy277.app.core.view.game.holder.GameLikeItemHolder;
import com.sy277.app.core.view.game.holder.GameRebateItemHolder;
import com.sy277.app.core.view.game.holder.GameServerItemHolder;
import com.sy277.app.core.view.game.holder.GameTryItemHolder;
import com.sy277.app.core.view.game.holder.GameWelfareItemHolder;
import com.sy277.app.core.view.invite.InviteFriendFragment;
import com.sy277.app.core.view.main.holder.GameNoMoreItemHolder;
import com.sy277.app.core.view.transaction.TransactionGoodDetailFragment;
import com.sy277.app.core.view.transaction.holder.TradeItemHolder;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.game.GameViewModel;
import com.sy277.app.glide.GlideImageLoader;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Clicks on the Q&A button and on the download frame or its progress bar arrive through onClick,
 * the View.OnClickListener this class implements; the other buttons use method references instead.
 */
public class GameDetailInfoFragment extends BaseFragment<GameViewModel> implements View.OnClickListener {
    /**
     * initData suffixes this with the game id, e.g. GameDetailInfoFragment_1024 for gameId 1024.
     */
    private String logTag = GameDetailInfoFragment.class.getSimpleName();
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView gameBgImage;
    private SlidingTabLayout tabLayout;
    private LinearLayout titleLayout;
    private ViewPager viewPager;
    private FrameLayout tabLayoutContainer;
    private TextView titleBottomLine, playedCountText, solvedCountText, askQuestionsText;
    private SimplePagerAdapter pagerAdapter;
    private FrameLayout writeCommentTipsLayout;

    private BaseRecyclerAdapter welfareAdapter;
    private RecyclerView welfareRecycler;

    private BaseRecyclerAdapter commentAdapter;
    private XRecyclerView commentRecycler;
    /**
     * Next comment page to request. loadAll and a RESULT_OK from the write-comment page reset it
     * to 1. It is set to -1 once a short or empty page arrives, which onLoadMore treats as the end
     * of the list.
     */
    private int commentPage;
    /**
     * Page size sent with every comment request; onCommentListLoaded treats any page shorter than
     * 12 items as the last one.
     */
    private int commentPageSize = 12;
    /**
     * Key under which a tap on the write-comment tip is recorded in the SP_COMMON_NAME store.
     */
    private final String writeCommentTipsKey = "SP_GAME_DETAIL_WRITE_COMMENT_TIPS";

    private BaseRecyclerAdapter tradeAdapter;
    private XRecyclerView tradeRecycler;
    /**
     * Next trade page, with the same rules as commentPage: 1 after a reset, -1 after the last page
     * so no further requests go out.
     */
    private int tradePage;
    private int tradePageSize = 12;
    /**
     * Matched in onFragmentResult, where a RESULT_OK with this code reloads the trade list from
     * page 1.
     */
    private final int tradeRequestCode = 1382;

    /**
     * Read from the arguments written by newInstance. gameType is replaced by the server's
     * game_type once the detail loads, and every later label, discount and welfare decision
     * follows the new value.
     */
    protected int gameId;
    protected int gameType;
    /**
     * fromSdk and sdkPackageName are only passed through to the card dialogs in showCardInfo and
     * showCardDetail.
     */
    protected boolean fromSdk;
    protected String sdkPackageName;

    private FrameLayout topDownloadLayout;
    private ImageView shareIcon, downloadManagerIcon;
    private View downloadTipView;
    private TextView shareText, downloadText, favoriteText;
    private ImageView gameIcon, downloadIcon;
    private TextView gameNameText, gameSizeText, gameIntroText, discountText;
    private LinearLayout gameTypeLayout, recycleDiscountLayout;
    private View midLineView;
    private FrameLayout discountLayout, downloadLayout, cloudLayout;
    private LinearLayout discountContainer;
    private TextView strDiscountText;
    private FlexboxLayout labelsFlexbox;
    /**
     * Null until the first successful detail response; the favorite, comment, download and
     * pay-card handlers return early while it is null.
     */
    private GameInfoVo gameInfo;
    private LinearLayout qaLayout;

    /**
     * Shown as the toolbar title in the collapsed style; it stays null until bindGameInfo runs.
     */
    private String gameName;

    /**
     * Holds addFavorite's showToast flag for its asynchronous callback. The callback reads the
     * field when the response arrives, so it sees the flag of the most recent addFavorite call.
     */
    private boolean favoriteToastEnabled;

    /**
     * #####################游戏点评 start######################
     */

    private final int commentRequestCode = 1092;

    /**
     * #####################游戏点评 end########################
     */

    public static GameDetailInfoFragment newInstance(int gameId, int gameType) {
        // Defaults to not opened from an SDK; the next overload then adds an empty package name.
        return newInstance(gameId, gameType, false);
    }

    public static GameDetailInfoFragment newInstance(int gameId, int gameType, boolean fromSDK) {
        return newInstance(gameId, gameType, fromSDK, "");
    }

    /**
     * Packs every value under the argument keys that initData reads back ("gameid", "game_type",
     * "isFromSDK", "SDKPackageName").
     */
    public static GameDetailInfoFragment newInstance(int gameId, int gameType, boolean fromSDK, String sdkPackageName) {
        GameDetailInfoFragment gameInfoFragment = new GameDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameId);
        bundle.putInt("game_type", gameType);
        bundle.putBoolean("isFromSDK", fromSDK);
        bundle.putString("SDKPackageName", sdkPackageName);
        gameInfoFragment.setArguments(bundle);
        return gameInfoFragment;
    }

    @Override
    public Object getStatTag() {
        // Also cast to String in onShareClick and sent as the tag of the share request.
        return LiveBusKeys.KEY_GAME_DETAIL;
    }

    @Override
    public String getPageKey() {
        // One page key per game, e.g. "1024" for game 1024.
        return String.valueOf(gameId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Arguments must be read before initViews, because initDownloadViews picks the button
        // label from gameType. They must also come before loadAll, which requests everything by
        // gameId.
        if (getArguments() != null) {
            gameId = getArguments().getInt("gameid");
            gameType = getArguments().getInt("game_type");
            fromSdk = getArguments().getBoolean("isFromSDK", false);
            sdkPackageName = getArguments().getString("SDKPackageName");
            logTag += ("_" + gameId);
        }
        super.initData(savedInstanceState);
        initViews();
        loadAll();
    }

    private void expandAppBarDelayed() {
        // A zero delay still queues the expand on the view's message queue, so it runs after the
        // binding done in the same detail callback instead of in the middle of it.
        appBarLayout.postDelayed(this::expandAppBar, 0);
    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
        appBarLayout = (AppBarLayout) findView(R.id.appBarLayout);
        collapsingToolbar = (CollapsingToolbarLayout) findView(R.id.collapsing);
        gameBgImage = (ImageView) findView(R.id.iv_game_bg);
        titleLayout = (LinearLayout) findView(R.id.ll_game_title);
        // The divider under the title bar comes from a different R class than the rest of the
        // layout and is hidden right away.
        titleBottomLine = (TextView) findView(trecyclerview.com.mvvm.R.id.title_bottom_line);
        titleBottomLine.setVisibility(View.GONE);
        tabLayoutContainer = (FrameLayout) findView(R.id.fl_tab_layout);
        tabLayout = (SlidingTabLayout) findView(R.id.sliding_tab_layout);
        viewPager = (ViewPager) findView(R.id.viewpager);

        writeCommentTipsLayout = (FrameLayout) findView(R.id.fl_write_comment_tips);

        setTitle("");
        // initTopBar must run before initGameInfoViews. initAppBarListener, called from there,
        // ends with setExpandedStyle, which sets images on shareIcon and downloadManagerIcon found
        // by initTopBar.
        initTopBar();
        initGameInfoViews();
        initDownloadViews();

        swipeRefreshLayout.setColorSchemeResources(
                R.color.color_main,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
        // Moves the spinner's start to -20px and its resting position to 100px, with scaling on,
        // so it appears below the overlaid title bar.
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        // A pull reloads everything through loadAll; the detail request's no-argument a() override
        // stops the spinner again.
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);

        initViewPager();
    }

    private void refreshData() {
        loadAll();
    }

    private void initViewPager() {
        // Pages are plain views. Their order must match the title array, because bindCounts puts
        // the comment badge on tab 1 and the trade badge on tab 2.
        List<View> pagers = new ArrayList<>();
        //福利
        initWelfareList();
        pagers.add(welfareRecycler);
        initCommentList();
        pagers.add(commentRecycler);
        initTradeList();
        pagers.add(tradeRecycler);

        pagerAdapter = new SimplePagerAdapter(pagers, new String[]{"福利", "点评", "交易"});
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Recolors every tab so that only the tab of the chosen page carries the selected
                // colors.
                updateTabBadges(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 初始化所有Tab的样式
        initTabBadges();
    }

    /**
     * 初始化所有Tab标签样式
     */
    private void initTabBadges() {
        // Every tab starts with the unselected colors; a tab turns selected only when
        // onPageSelected reports it.
        if (tabLayout != null) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                // tabLayout.c(i) may return null, and such tabs are skipped.
                MsgView tv = tabLayout.c(i);
                if (tv != null) {
                    // 默认所有Tab都是未选中状态
                    setTabSelected(tv, false);
                }
            }
        }
    }

    /**
     * 页面切换时更新Tab样式
     */
    private void updateTabBadges(int selectedTabPosition) {
        if (tabLayout != null) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                MsgView tv = tabLayout.c(i);
                if (tv != null) {
                    // 设置选中状态：只有当前页的Tab为选中样式
                    setTabSelected(tv, i == selectedTabPosition);
                }
            }
        }
    }

    /**
     * Tab indexes for which tabLayout.a(index, 4, 2) has already run. Repeated detail loads then
     * update the badge count without calling it again.
     */
    private SparseArray<Boolean> badgeShown = new SparseArray<>();

    private void initWelfareList() {
        // Built in code rather than inflated; the MATCH_PARENT params let each list fill its pager
        // page.
        welfareRecycler = new RecyclerView(_mActivity);
        ViewGroup.LayoutParams welfareParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        welfareRecycler.setLayoutParams(welfareParams);
        welfareRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Maps each item class to its holder. loadGameDetail fills this adapter in a fixed order
        // that ends with a NoMoreDataVo footer. The fragment goes into the adapter's extras under
        // R.id.tag_fragment.
        welfareAdapter = new BaseRecyclerAdapter.Builder<>()
                .register(GameWelfareVo.class, new GameWelfareItemHolder(_mActivity))
                .register(GameRebateVo.class, new GameRebateItemHolder(_mActivity))
                .register(GameActivityVo.class, new GameActivityItemHolder(_mActivity))
                .register(GameDesVo.class, new GameDesItemHolder(_mActivity))
                .register(GameServerListVo.class, new GameServerItemHolder(_mActivity))
                .register(GameCardListVo.class, new GameCardItemHolder(_mActivity))
                .register(GameLikeListVo.class, new GameLikeItemHolder(_mActivity))
                .register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity))
                .register(TryGameItemVo.DataBean.class, new GameTryItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
        welfareRecycler.setAdapter(welfareAdapter);
    }

    private void initCommentList() {
        commentRecycler = new XRecyclerView(_mActivity);
        ViewGroup.LayoutParams commentParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        commentRecycler.setLayoutParams(commentParams);
        commentRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        commentAdapter = new BaseRecyclerAdapter.Builder<>()
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .register(CommentInfoVo.DataBean.class, new CommentItemHolder(_mActivity))
                .register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
        commentRecycler.setAdapter(commentAdapter);
        // List-level pull-to-refresh is off because the outer SwipeRefreshLayout already reloads
        // all lists; onRefresh below only resets the page number.
        commentRecycler.setPullRefreshEnabled(false);
        commentRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//下拉刷新时
                commentPage = 1;
            }

            @Override
            public void onLoadMore() {//上拉加载时
                // The -1 sentinel stops further requests. Example: page 1 returns 12 items and
                // page 2 returns 5, so page 2 sets -1 and the next scroll to the bottom does
                // nothing.
                if (commentPage < 0) return;
                commentPage++;
                loadComments();
            }
        });
    }

    private void initTradeList() {
        tradeRecycler = new XRecyclerView(_mActivity);
        ViewGroup.LayoutParams tradeParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        tradeRecycler.setLayoutParams(tradeParams);
        tradeRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        tradeAdapter = new BaseRecyclerAdapter.Builder<>()
                .register(TradeGoodInfoVo.class, new TradeItemHolder(_mActivity))
                .register(NoMoreDataVo.class, new GameNoMoreItemHolder(_mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
        tradeRecycler.setAdapter(tradeAdapter);
        tradeRecycler.setPullRefreshEnabled(false);
        // Same paging scheme as the comment list: pull-to-refresh disabled, load-more blocked by
        // the -1 sentinel.
        tradeRecycler.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {//下拉刷新时
                tradePage = 1;
            }

            @Override
            public void onLoadMore() {//上拉加载时
                if (tradePage < 0) return;
                tradePage++;
                loadTradeList();
            }
        });
        // Tapped trade rows open TransactionGoodDetailFragment through onTradeItemClick.
        tradeAdapter.setOnItemClickListener(this::onTradeItemClick);
    }

    private void onTradeItemClick(View view, int normalPos, Object itemData) {
        // Only TradeGoodInfoVo rows navigate; the empty placeholder and the NoMoreDataVo footer
        // are ignored.
        if (itemData == null) return;
        if (itemData instanceof TradeGoodInfoVo) {
            TradeGoodInfoVo itemBean = (TradeGoodInfoVo) itemData;
            start(TransactionGoodDetailFragment.newInstance(itemBean.getGid(),
                    itemBean.getGameid(),
                    itemBean.getGoods_pic()));
        }
    }

    /*===================================游戏信息========================================================*/
    private void initTopBar() {
        topDownloadLayout = (FrameLayout) findView(R.id.fl_top_download);
        downloadManagerIcon = (ImageView) findView(R.id.iv_download_manager);
        downloadTipView = findView(R.id.view_download_tip);
        shareIcon = (ImageView) findView(R.id.iv_share);
        if (shareIcon != null) {
            shareIcon.setOnClickListener(this::onShareClick);
        }
        // The icon stays GONE, while setExpandedStyle and setCollapsedStyle still swap its image.
        shareIcon.setVisibility(View.GONE);
        if (downloadManagerIcon != null) {
            downloadManagerIcon.setOnClickListener(this::onDownloadManagerClick);
        }
    }


    private void onShareClick(View view) {
        if (!checkLogin()) return;
        // When uz.isRunning() is true, an already prepared shareDialog and shareData are reused.
        // Otherwise the invite data is requested with the stat tag under a loading view. When it
        // is false, InviteFriendFragment opens instead.
        if (uz.isRunning()) {
            if (shareDialog != null && shareData != null) {
                shareDialog.show(shareData);
            } else {
                if (viewModel != null) {
                    showLoading();
                    viewModel.shareInvite((String) getStatTag());
                }
            }
        } else {
            start(new InviteFriendFragment());
        }
    }

    private void onDownloadManagerClick(View view) {
        // Needs a logged-in user; a false checkLogin ends the click.
        if (!checkLogin()) return;
        start(new GameDownloadManagerFragment());
    }

    private void initGameInfoViews() {
        gameIcon = (ImageView) findView(R.id.gameIconIV);
        gameNameText = (TextView) findView(R.id.tv_game_name);
        gameTypeLayout = (LinearLayout) findView(R.id.ll_game_type);
        gameSizeText = (TextView) findView(R.id.tv_game_size);
        midLineView = findView(R.id.view_mid_line);
        gameIntroText = (TextView) findView(R.id.tv_game_intro);
        cloudLayout = (FrameLayout) findView(R.id.fl_cloud_layout);
        labelsFlexbox = (FlexboxLayout) findView(R.id.flexbox_layout);

        discountLayout = (FrameLayout) findView(R.id.fl_discount);
        discountContainer = (LinearLayout) findView(R.id.ll_layout_game_discount);
        discountText = (TextView) findView(R.id.tv_game_discount);
        strDiscountText = (TextView) findView(R.id.tv_str_discount);//"折"

        recycleDiscountLayout = (LinearLayout) findView(R.id.ll_layout_game_recycle_discount);

        qaLayout = (LinearLayout) findView(R.id.ll_game_detail_qa);
        playedCountText = (TextView) findView(R.id.tv_user_count_played_game);
        solvedCountText = (TextView) findView(R.id.tv_question_count_solved);
        askQuestionsText = (TextView) findView(R.id.tv_ask_questions);

        initQaViews();
        initAppBarListener();

        initWriteCommentTips();
    }

    /**
     * 首次进入写鉴赏提示
     */
    private void initWriteCommentTips() {
        // The tip layout is hidden unconditionally here. A tap on it calls memStore.a with true
        // under writeCommentTipsKey and hides it again.
        KeyValueStore memStore = new KeyValueStore(_mActivity, "SP_COMMON_NAME");
        memStore.b(writeCommentTipsKey, false);
        writeCommentTipsLayout.setVisibility(View.GONE);
        writeCommentTipsLayout.setOnClickListener((v) -> onCommentTipsClick(memStore, v));
    }

    private void onCommentTipsClick(KeyValueStore memStore, View v) {
        memStore.a(writeCommentTipsKey, true);
        writeCommentTipsLayout.setVisibility(View.GONE);
    }

    private void initQaViews() {
        GradientDrawable gd = new GradientDrawable();
        // Radius is 16dp times the screen density, e.g. 32px at a density of 2.0.
        gd.setCornerRadius(16 * density);
        gd.setColor(Color.parseColor("#FFA200"));
        askQuestionsText.setBackground(gd);

        // Placeholder texts; bindPlayAndQa replaces them once the detail loads.
        playedCountText.setText("游戏好不好玩，问问大家吧！");

        solvedCountText.setText("游戏好不好玩？怎么玩？赶紧请教大神吧！");


        // Routes through onClick, which opens GameQaCollListFragment for this game.
        askQuestionsText.setOnClickListener(this);
    }

    private void initAppBarListener() {
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh works only while the app bar is fully expanded (offset 0). Any
                // collapse disables it, so scrolling the header up cannot start a refresh.
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }

                float totalScrollRange = appBarLayout.getTotalScrollRange() + 0F;
                // The title bar's alpha grows with collapse. Example: offset -150 of a 300px range
                // gives 150/300*255 = 127.5, rounded to 128, hex "80", color #80FFFFFF. The + 0F
                // keeps the division in float.
                int mAlpha = Math.round(Math.abs(verticalOffset) / totalScrollRange * 255);

                String alphaStr = Integer.toHexString(mAlpha).toUpperCase();
                // Pads a one-digit hex value so the string stays #AARRGGBB. Example: offset -5 of
                // 300 gives 4.25, rounded to 4, written as "04".
                if (alphaStr.length() == 1) {
                    alphaStr = "0" + alphaStr;
                }
                String colorStr = "#" + alphaStr + "FFFFFF";
                // Color.parseColor throws IllegalArgumentException on a malformed string, e.g.
                // when the ratio falls outside 0 to 255. The catch then keeps the previous
                // background.
                try {
                    titleLayout.setBackgroundColor(Color.parseColor(colorStr));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //AppBarLayout偏移量
                super.onOffsetChanged(appBarLayout, verticalOffset);
            }

            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                // Expanded shows white icons on a transparent bar, and collapsed shows dark icons
                // on white with the game name as title. The in-between IDLE state clears the
                // title.
                switch (state) {
                    case EXPANDED:
                        setExpandedStyle();
                        break;
                    case COLLAPSED:
                        setCollapsedStyle();
                        break;
                    case IDLE:
                        setToolbarTitle("");
                        break;
                    default:
                        break;
                }
            }
        });
        // Applied once up front, so the page shows the expanded look before any state change is
        // reported.
        setExpandedStyle();
    }

    private void setExpandedStyle() {
        titleLayout.setBackgroundColor(ContextCompat.getColor(_mActivity, com.sy277.app.core.R.color.transparent));
        setBackIcon(R.mipmap.ic_actionbar_back_white);
        shareIcon.setImageResource(R.mipmap.ic_new_game_detail_share_white);
        downloadManagerIcon.setImageResource(R.mipmap.ic_game_detail_download_white);
        // Integer.parseInt("CCCCCC", 16) is 0x00CCCCCC, whose alpha byte is zero, while the
        // collapsed style passes the opaque 0xFFCCCCCC.
        setTitleColor(Integer.parseInt("CCCCCC", 16));
    }

    private void setCollapsedStyle() {
        titleLayout.setBackgroundColor(ContextCompat.getColor(_mActivity, com.sy277.app.core.R.color.white));
        setBackIcon(trecyclerview.com.mvvm.R.mipmap.ic_actionbar_back);
        shareIcon.setImageResource(R.mipmap.ic_new_game_detail_share);
        downloadManagerIcon.setImageResource(R.mipmap.ic_game_detail_download);
        setTitleColor(0xFFCCCCCC);
        // gameName is still null if the bar collapses before the detail has loaded.
        setToolbarTitle(gameName);
    }

    /**
     * Visible while a stored download is loading, waiting, paused, failed or not started; hidden
     * when no record exists or the download has finished.
     */
    private ProgressBar downloadProgress;

    private void initDownloadViews() {
        favoriteText = (TextView) findView(R.id.tv_game_detail_favorite);
        downloadLayout = (FrameLayout) findView(R.id.fl_download);
        downloadProgress = (ProgressBar) findView(R.id.download_progress);
        downloadIcon = (ImageView) findView(R.id.iv_download);
        downloadText = (TextView) findView(R.id.tv_download);
        shareText = (TextView) findView(R.id.tv_game_detail_share);

        if (downloadLayout != null) {
            GradientDrawable gd = new GradientDrawable();
            // Rounded main-color background with a 39dp radius scaled by density.
            gd.setCornerRadius(39 * density);
            gd.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));
            downloadLayout.setBackground(gd);
        }
        // Both the frame and the progress bar over it forward clicks to onClick, so a tap anywhere
        // on the button reaches onDownloadClick.
        if (downloadLayout != null && downloadProgress != null) {
            downloadLayout.setOnClickListener(this);
            downloadProgress.setOnClickListener(this);
        }
        if (downloadText != null) {
            // onDownloadClick opens gameType 3 games in a browser instead of downloading. When the
            // detail later changes gameType, refreshDownloadState picks the label again.
            if (gameType == 3) {
                downloadText.setText("开始玩");
            } else {
                setDownloadButtonText();
            }
        }
        favoriteText.setOnClickListener(this::onFavoriteClick);
        // isFavorite is still false here; the server's state arrives through bindGameInfo.
        setFavoriteState(isFavorite);
        // This text opens the write-comment page, not sharing.
        shareText.setOnClickListener(this::onWriteCommentClick);
    }

    private void onFavoriteClick(View view) {
        // Toggles by the local isFavorite flag, which setFavoriteState keeps in step with the last
        // bound or confirmed state; sourcePage 1 marks a tap on the favorite button.
        if (!checkLogin() || gameInfo == null) return;
        if (isFavorite) {
            removeFavorite(gameId);
        } else {
            addFavorite(true, gameId, 1);
        }
    }

    private void onWriteCommentClick(View view) {
        if (!checkLogin() || gameInfo == null) return;
        // Started for a result so that onFragmentResult can reload the comments from page 1 after
        // RESULT_OK.
        startForResult(WriteCommentsFragment.newInstance(String.valueOf(gameId), gameInfo.getGamename()), commentRequestCode);
    }

    @Override
    public void onShareDataReceived(InviteDataVo.DataBean data) {
        super.onShareDataReceived(data);
    }

    @Override
    public void onUserStateChanged() {
        super.onUserStateChanged();
        if (viewModel != null) {
            // Argument 1 is passed unchanged to the view model.
            viewModel.refreshUserState(1);
        }
    }

    @Override
    public void onEvent(EventCenter event) {
        super.onEvent(event);
        // Event codes drive the download tip dot: 20020 shows it and 20021 hides it, and
        // startGameDownloadRequest posts 20020 itself. 20030 rereads the stored download state.
        if (event.a() == 20020) {
            if (downloadTipView != null) {
                downloadTipView.setVisibility(View.VISIBLE);
            }
        } else if (event.a() == 20021) {
            if (downloadTipView != null) {
                downloadTipView.setVisibility(View.GONE);
            }
        }
        if (event.a() == 20030) {
            refreshDownloadState();
        }
    }

    /**
     * Mirror of the favorite state shown on favoriteText; it changes only through
     * setFavoriteState.
     */
    boolean isFavorite = false;

    private void setFavoriteState(boolean isFavorite) {
        // Returning before the assignment leaves the flag unchanged while the view is missing.
        if (favoriteText == null) return;
        this.isFavorite = isFavorite;
        int iconResId = isFavorite ? R.mipmap.ic_game_favorite_2 : R.mipmap.ic_game_favorite_1;
        favoriteText.setCompoundDrawablesWithIntrinsicBounds(null,
                _mActivity.getResources().getDrawable(iconResId),
                null,
                null);
        favoriteText.setText(this.isFavorite ? "已收藏" : "收藏");
    }

    private void setDownloadButtonText() {
        if (this.downloadText != null) {
            downloadText.setText("立即下载");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both ids belong to the download button, since the progress bar sits over the frame.
        if (id == R.id.fl_download || id == R.id.download_progress) {
            onDownloadClick();
        } else if (id == R.id.tv_ask_questions) {
            start(GameQaCollListFragment.newInstance(gameId));
        }
    }


    private void onDownloadClick() {
        // Requires login and a loaded detail, because both branches read gameInfo.
        if (!checkLogin() || gameInfo == null) return;
        Logger.debug("游戏下载地址为：" + gameInfo.getGame_download_url());
        // gameType 3 opens the download URL in BrowserActivity with the game name and id instead
        // of fetching a file.
        if (gameType == 3) {
            BrowserActivity.open(
                    _mActivity,
                    gameInfo.getGame_download_url(),
                    true,
                    gameInfo.getGamename(),
                    String.valueOf(gameId)
            );
        } else {
            startDownload();
        }
        // Any download tap also favorites the game silently (showToast false, sourcePage 2) while
        // the server reports it as not favorited. The success callback sets is_favorite to 1, so
        // later taps skip this.
        if (gameInfo.getIs_favorite() == 0) {
            addFavorite(false, gameInfo.getGameid(), 2);
        }
    }

    private void refreshDownloadState() {
        // Needs the detail for the download tag and a logged-in user; otherwise the button keeps
        // its current label.
        if (gameInfo == null) return;
        if (!UserInfoModel.getInstance().isLogin()) return;
        //判断游戏是否已在下载
        Progress progress = DownloadManager.getInstance().get(gameInfo.getGameDownloadTag());
        // Without a record, the label depends on gameType just as in initDownloadViews.
        if (progress == null) { //如果空说明没有下载，重置进度条显示为：立即下载
            downloadProgress.setVisibility(View.GONE);
            if (gameType == 3) {
                downloadText.setText("开始玩");
            } else {
                downloadText.setText("立即下载");
            }
        } else { //说明已添加到下载队列，需要更新显示状态
            // With a stored record, the button mirrors it and the restored task gets
            // downloadListener. A download started on an earlier visit therefore keeps updating
            // this page.
            updateDownloadProgress(progress);
            DownloadTask task = OkDownload.restore(progress);
            if (task != null) {
                //重新注册回调
                task.register(downloadListener);
            }
        }
    }

    /**
     * One listener instance, tagged "download", is registered on every task this page starts or
     * restores and removed in onDestroy. Its callbacks update the button and
     * DownloadNotifications.
     */
    DownloadListener downloadListener = new DownloadListener("download") {
        @Override
        public void onFinish(Object o, Progress progress) {
            // Called when the task completes; installs the file right away.
            installDownloadedFile((File) o, progress);
        }

        @Override
        public void onProgress(Progress progress) {
            updateDownloadProgress(progress);
            // Each progress tick redraws both the button and the notification.
            DownloadNotifications.getInstance().show(_mActivity, progress);
        }

        @Override
        public void onError(Progress progress) {
            progress.exception.printStackTrace();
            // extra1 holds the GameExtraVo saved by startGameDownloadRequest, and its game id keys
            // the notification to remove.
            GameExtraVo gameExtraVo = (GameExtraVo) progress.extra1;
            DownloadNotifications.getInstance().remove(gameExtraVo.getGameid());

            Toast.makeText(_mActivity, R.string.string_download_game_fail, Toast.LENGTH_SHORT).show();
        }

        public void installDownloadedFile(File file, Progress progress) {
            // Installs from the path recorded in the Progress; if that file no longer exists,
            // nothing happens.
            File apkFile = new File(progress.filePath);
            if (apkFile.exists()) {
                InstalledApps.install(_mActivity, apkFile);
            }

        }

        @Override
        public void onRemove(Progress progress) {
            // Removing a task also drops its notification, keyed by the same game id as in
            // onError.
            GameExtraVo gameExtraVo = (GameExtraVo) progress.extra1;
            DownloadNotifications.getInstance().remove(gameExtraVo.getGameid());
        }

        @Override
        public void onStart(Progress progress) {

        }
    };

    private void startDownload() {
        // These checks run in order, and each ends the click with a toast: download denied,
        // iOS-only game, server error text, invalid URL.
        if (gameInfo.getIs_deny() == 1) {
            ToastUtils.f(_mActivity, "(T ^ T) 亲亲，此游戏暂不提供下载服务呢！");
            return;
        }

        if (gameInfo.isIOSGameOnly()) {
            ToastUtils.f(_mActivity, "此为苹果游戏，请使用苹果手机下载哦！");
            return;
        }

        String gameError = gameInfo.getGame_download_error();
        if (!TextUtils.isEmpty(gameError)) {
            ToastUtils.f(_mActivity, gameError);
            return;
        }

        if (!AppUtils.isValidUrl(gameInfo.getGame_download_url())) {
            ToastUtils.f(_mActivity, "_(:з」∠)_ 下载异常，请重登或联系客服看看哟~");
            return;
        }

        //判断游戏是否已在下载
        Progress progress = DownloadManager.getInstance().get(gameInfo.getGameDownloadTag());
        if (progress == null) { //如果空说明没有下载
            // A new download is started inside runWithPermission.
            runWithPermission(() -> startGameDownload());
        } else { //说明已添加到下载队列
            if (progress != null) {
                DownloadTask task = OkDownload.restore(progress);
                // The restored task gets downloadListener before any state change, so the button
                // follows what happens next.
                task.register(downloadListener);

                // Not-started, failed, paused or waiting tasks start again, and a loading one is
                // paused, so the same button toggles between pause and resume.
                if (progress.status == Progress.NONE
                        || progress.status == Progress.ERROR
                        || progress.status == Progress.PAUSE
                        || progress.status == Progress.WAITING) {//未开始/出错/暂停/等待
                    //立即启动
                    runWithPermission(() -> startTaskNow(task));
                } else if (progress.status == Progress.LOADING) {//下载中
                    //暂停
                    if (task != null) {
                        task.pause();
                    }

                } else if (progress.status == Progress.FINISH) {
                    // A finished download launches the app when its package name is known and
                    // installed. Otherwise it installs the file if it still exists, or downloads
                    // again if not.
                    GameExtraVo gameExtraVo = (GameExtraVo) progress.extra1;
                    // A missing GameExtraVo gives an empty package name, which skips the launch
                    // check.
                    String pkgName = gameExtraVo == null ? "" : gameExtraVo.getClient_package_name();

                    if (!TextUtils.isEmpty(pkgName) && InstalledApps.isInstalled(_mActivity, pkgName)) {
                        InstalledApps.launch(_mActivity, pkgName);
                    } else {
                        File file = new File(progress.filePath);
                        if (file.exists()) { //安装
                            InstalledApps.install(_mActivity, file);
                        } else { //重新下载
                            runWithPermission(() -> startTaskDelayed(task));
                        }
                    }
                }
            }
            // Redrawn from the record read before acting; later changes arrive through
            // downloadListener.
            updateDownloadProgress(progress);
        }
    }

    private void startGameDownload() {
        startGameDownloadRequest(gameInfo);
    }

    /**
     * Both static helpers start the task only when it is not null.
     */
    private static void startTaskNow(final DownloadTask task) {
        if (task != null) {
            task.start();
        }
    }

    private void startTaskDelayed(final DownloadTask task) {
        // Wraps the start in a second runWithPermission call.
        runWithPermission(() -> startTaskInBackground(task));
    }

    private static void startTaskInBackground(final DownloadTask task) {
        if (task != null) {
            task.start();
        }
    }

    /**
     * 更新下载进度
     */
    private void updateDownloadProgress(Progress progress) {
        // fraction runs from 0 to 1. Example: 0.4567 fills 45 of 100 on the bar, and the #0.00
        // pattern writes 45.67 into the percentage text.
        if (progress == null) return;
        if (progress.status == Progress.LOADING
                || progress.status == Progress.WAITING) {//下载中
            float fraction = progress.fraction;
            this.downloadProgress.setVisibility(View.VISIBLE);
            this.downloadProgress.setMax(100);
            this.downloadProgress.setProgress((int) (fraction * 100));
            DecimalFormat fnum = new DecimalFormat("#0.00");
            this.downloadText.setText("已下载" + fnum.format(fraction * 100) + "%");
        } else if (progress.status == Progress.PAUSE) {//暂停
            float fraction = progress.fraction;
            this.downloadProgress.setVisibility(View.VISIBLE);
            this.downloadProgress.setMax(100);
            this.downloadProgress.setProgress((int) (fraction * 100));
            this.downloadText.setText("暂停中...");
        } else if (progress.status == Progress.ERROR) {//错误
            // An error keeps the bar visible at its last value and offers to continue.
            this.downloadProgress.setVisibility(View.VISIBLE);
            this.downloadText.setText("下载暂停，点击继续");
        } else if (progress.status == Progress.FINISH) {//下载完成,
            final GameExtraVo gameExtra = (GameExtraVo) progress.extra1;
            // Makes the same open, install or download-again choice as the FINISH branch of
            // startDownload, shown as a label only.
            String pkgName = gameExtra == null ? "" : gameExtra.getClient_package_name();
            this.downloadProgress.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(pkgName) && InstalledApps.isInstalled(_mActivity, pkgName)) {
                this.downloadText.setText("打开");
            } else {
                File apkFile = new File(progress.filePath);
                if (apkFile.exists()) {
                    this.downloadText.setText("安装");
                } else {
                    this.downloadText.setText("立即下载");
                }
            }
        } else if (progress.status == Progress.NONE) {//未开始
            // A stored record in NONE state shows its saved fraction with a continue label.
            float fraction = progress.fraction;
            this.downloadProgress.setVisibility(View.VISIBLE);
            this.downloadProgress.setMax(100);
            this.downloadProgress.setProgress((int) (fraction * 100));
            this.downloadText.setText("继续下载");
        }
    }

    private void startGameDownloadRequest(final GameInfoVo gameInfo) {
        GetRequest<File> request = OkGo.<File>get(gameInfo.getGame_download_url());

        // Keyed by the game's download tag, so DownloadManager.get finds the record on later
        // visits, and save() stores it before start(). extra1 carries the GameExtraVo that the
        // listener and the FINISH branch read back. The file is named after the game in
        // AppFolders' download directory.
        OkDownload.request(gameInfo.getGameDownloadTag(), request)//
                .folder(AppFolders.getInstance().downloadDir().getPath())//
                .fileName(gameInfo.getGamename())//
                .extra1(gameInfo.getGameExtraVo())
                .register(downloadListener)//
                .save()//
                .start()//
        ;

        // Posts event 20020, the code onEvent uses to show downloadTipView.
        EventBus.getDefault().post(new EventCenter<>(20020));
    }

    /*===================================游戏信息========================================================*/

    @Override
    protected void onFragmentVisible() {
        super.onFragmentVisible();
        // Reloads the detail on every visibility and rereads the download record at once, without
        // waiting for the response.
        loadGameDetail();
        refreshDownloadState();
    }

    private void expandAppBar() {
        appBarLayout.setExpanded(true, true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back from hidden rereads the stored record, which may have changed on another
        // page.
        if (!hidden) {
            refreshDownloadState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume, onHiddenChanged and onFragmentVisible all reread the download record, so the
        // button catches changes made while another page was in front.
        refreshDownloadState();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The download task outlives this page, so its listener is taken off again.
        if (gameInfo != null) {
            DownloadTask task = OkDownload.getInstance().getTask(gameInfo.getGameDownloadTag());
            if (task != null) {
                task.unRegister(downloadListener);
            }
        }
    }

    @Override
    protected void onRetryLoad() {
        super.onRetryLoad();
        // A retry reloads the detail and the first pages of both lists.
        loadAll();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; any other result leaves the lists as they are.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == commentRequestCode) {
            commentPage = 1;
            loadComments();
        } else if (requestCode == tradeRequestCode) {
            tradePage = 1;
            loadTradeList();
        }
    }

    /*======================bindGameInfo=========================================================*/

    private void bindGameInfo() {
        // Runs only from the detail callback, right after gameInfo and gameType are set.
        if (gameInfo == null) return;
        if (midLineView != null) {
            midLineView.setVisibility(View.VISIBLE);
        }
        gameName = gameInfo.getGamename();
        GlideImageLoader.loadImage(_mActivity, gameInfo.getGameicon(), gameIcon);
        // Glide.with throws on a destroyed activity, so the background bitmap load is skipped
        // then; the icon itself loads through GlideImageLoader.
        if (!_mActivity.isDestroyed()) {
            Glide.with(_mActivity)
                    .asBitmap()
                    .load(gameInfo.getGameicon())
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (resource != null) {
                                AppUtils.setBackgroundBitmap(gameBgImage, resource);
                            }
                        }
                    });
        }
        if (gameNameText != null) gameNameText.setText(gameInfo.getGamename());
        bindTopLabels();

        if (gameSizeText != null) {
            gameSizeText.setText(gameInfo.getClient_size() + "M");
            // The size and its divider are hidden for gameType 3 or a size of 0, which would
            // otherwise read "0M".
            if (gameType == 3 || gameInfo.getClient_size() == 0) {
                if (midLineView != null) {
                    midLineView.setVisibility(View.GONE);
                }
                gameSizeText.setVisibility(View.GONE);
            }
        }
        if (gameIntroText != null) {
            // The summary is quoted, so an empty summary still shows two quote marks while the
            // divider is hidden.
            gameIntroText.setText("\"" + gameInfo.getGame_summary() + "\"");
            if (TextUtils.isEmpty(gameInfo.getGame_summary())) {
                midLineView.setVisibility(View.GONE);
            }
        }
        if (discountText != null) {
            discountText.setText(String.valueOf(gameInfo.getDiscount()));
        }
        // bindDiscount may overwrite the plain discount text just set, with the two-line flash
        // version.
        bindDiscount();

        bindGameLabels();

        // A server flag of 1 shows the favorited state; any other value shows the plain one.
        setFavoriteState(gameInfo.getIs_favorite() == 1);
        bindCounts();
        bindPlayAndQa();
    }

    private void bindGameLabels() {
        // The label cloud appears only for gameType 1 with a non-empty label list; every other
        // case hides cloudLayout.
        if (gameType == 1) {//游戏标签
            labelsFlexbox.removeAllViews();
            if (cloudLayout != null && labelsFlexbox != null) {
                if (gameInfo.getGame_labels() != null && gameInfo.getGame_labels().size() > 0) {
                    cloudLayout.setVisibility(View.VISIBLE);
                    for (int j = 0; j < gameInfo.getGame_labels().size(); j++) {
                        View labelView = createColorLabel(gameInfo.getGame_labels().get(j));
                        FlexboxLayout.LayoutParams lp =
                                new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // 4dp at the sides and 3dp above and below each chip, e.g. 8px and 6px at
                        // density 2.0.
                        lp.setMargins((int) (4 * density), (int) (3 * density), (int) (4 * density), (int) (3 * density));
                        labelsFlexbox.addView(labelView, lp);
                    }
                } else {
                    cloudLayout.setVisibility(View.GONE);
                }
            }
        } else {
            cloudLayout.setVisibility(View.GONE);
        }
    }

    private void bindDiscount() {
        // The recycle discount row is always hidden here.
        recycleDiscountLayout.setVisibility(View.GONE);
        if (1 == gameType) {
            discountLayout.setVisibility(View.GONE);
        } else {
            //显示折扣
            discountLayout.setVisibility(View.VISIBLE);
            discountContainer.setVisibility(View.VISIBLE);

            try {
                // showDiscount 0 hides the badge, 1 shows the plain discount next to the separate
                // 折 view, and 2 stacks the flash discount over the regular one.
                if (gameInfo.showDiscount() == 0) {
                    discountLayout.setVisibility(View.GONE);
                } else if (gameInfo.showDiscount() == 1) {
                    discountText.setText(String.valueOf(gameInfo.getDiscount()));
                    strDiscountText.setVisibility(View.VISIBLE);
                    discountLayout.setBackgroundResource(R.mipmap.ic_game_detail_discount);
                } else if (gameInfo.showDiscount() == 2) {
                    strDiscountText.setVisibility(View.GONE);
                    discountLayout.setBackgroundResource(R.mipmap.ic_game_detail_discount_2);
                    String discountsStr = gameInfo.getDiscount() + "折";
                    String flashDiscountStr = gameInfo.getFlash_discount() + "折";
                    String discountLines = flashDiscountStr + "\n" + discountsStr;
                    SpannableString mSpannableString = new SpannableString(discountLines);
                    // The flash line comes first at 17dp. The second span starts at the newline
                    // and runs to the end at 12dp with a strikethrough, so the regular discount
                    // reads as the old price.
                    mSpannableString.setSpan(new AbsoluteSizeSpan(17, true), 0, flashDiscountStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mSpannableString.setSpan(new AbsoluteSizeSpan(12, true), flashDiscountStr.length(), mSpannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mSpannableString.setSpan(new StrikethroughSpan(), flashDiscountStr.length(), mSpannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    this.discountText.setMovementMethod(LinkMovementMethod.getInstance());
                    this.discountText.setText(mSpannableString);
                }
                discountText.setGravity(Gravity.CENTER);
            } catch (Exception e) {
                // Any failure while binding hides the whole badge rather than leaving it half
                // drawn.
                e.printStackTrace();
                discountLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindTopLabels() {
        gameTypeLayout.removeAllViews();

        View labelView;
        // gameType 1 uses outlined gray chips and other types use filled colored chips; each chip
        // gets a 6dp right margin.
        for (int i = 0; i < gameInfo.getTop_labels().size(); i++) {
            if (gameType == 1) {
                labelView = createLightLabel(gameInfo.getTop_labels().get(i));
            } else {
                labelView = createColorLabel(gameInfo.getTop_labels().get(i));
            }
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, (int) (6 * density), 0);
            gameTypeLayout.addView(labelView, lp);
        }
    }

    private View createLightLabel(GameInfoVo.GameLabelsBean labelBean) {
        TextView tv = new TextView(_mActivity);
        tv.setTextColor(ContextCompat.getColor(_mActivity, com.sy277.app.core.R.color.white));
        tv.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
        tv.setIncludeFontPadding(false);
        tv.setGravity(Gravity.CENTER);
        tv.setText(labelBean.getLabel_name());
        // Overrides the white color set above, so the chip text ends up gray on a white pill with
        // a gray outline.
        tv.setTextColor(ContextCompat.getColor(_mActivity, R.color.color_8e8e94));

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(24 * density);
        gd.setColor(ContextCompat.getColor(_mActivity, com.sy277.app.core.R.color.white));
        gd.setStroke((int) (1 * density), ContextCompat.getColor(_mActivity, R.color.color_cccccc));
        tv.setBackground(gd);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        return tv;
    }

    private View createColorLabel(GameInfoVo.GameLabelsBean labelBean) {
        TextView tv = new TextView(_mActivity);
        tv.setTextColor(ContextCompat.getColor(_mActivity, com.sy277.app.core.R.color.white));
        tv.setPadding((int) (4 * density), (int) (1 * density), (int) (4 * density), (int) (1 * density));
        tv.setIncludeFontPadding(false);
        tv.setGravity(Gravity.CENTER);
        tv.setText(labelBean.getLabel_name());

        GradientDrawable gd = new GradientDrawable();
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        try {
            // bgcolor comes from the server; a missing or malformed value falls back to
            // color_main.
            gd.setColor(Color.parseColor(labelBean.getBgcolor()));
        } catch (Exception e) {
            e.printStackTrace();
            gd.setColor(ContextCompat.getColor(_mActivity, R.color.color_main));
        }

        gd.setCornerRadius(24 * density);
        int hPadding = (int) (6 * density);
        int vPadding = (int) (1 * density);
        // Replaces the 4dp horizontal padding set earlier with 6dp.
        tv.setPadding(hPadding, vPadding, hPadding, vPadding);
        tv.setBackgroundDrawable(gd);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (20 * density)
        );
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    private void bindCounts() {
        // Tab 1 (comments) and tab 2 (trades) get a number badge for a positive count; a zero
        // count calls tabLayout.b with that index instead.
        if (gameInfo == null || tabLayout == null) {
            return;
        }

        int reviewCnt = gameInfo.getComment_count();
        if (reviewCnt > 0) {
            setTabBadge(1, reviewCnt);
        } else {
            tabLayout.b(1);
        }

        // 交易tab显示交易商品数量
        int tradeCnt = gameInfo.getGoods_count();
        if (tradeCnt > 0) {
            setTabBadge(2, tradeCnt);
        } else {
            tabLayout.b(2);
        }
    }

    private void setTabBadge(int index, int count) {
        try {
            if (tabLayout == null) {
                return;
            }
            int tabCount = tabLayout.getTabCount();
            // An index past the end is clamped to the last tab, e.g. 2 with only two tabs becomes
            // 1.
            if (index >= tabCount) {
                index = tabCount - 1;
            }
            /* 4.1 通过SlidingTabLayout获取整个Tab布局 */
            LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
            if (tabStrip == null) {
                return;
            }
            /* 4.2 通过LinearLayout可以获取 指定位置的 Tab */
            View tab = tabStrip.getChildAt(index);
            /* 4.3 获取Tab下的消息提示节点 */
            MsgView tv = tab.findViewById(R.id.rtv_msg_tip);
            if (tv != null) {
                setBadgeCount(tv, count);
                // The count is written on every call, but tabLayout.a(index, 4, 2) runs only once
                // per tab, as recorded in badgeShown.
                if (badgeShown.get(index) != null && badgeShown.get(index)) {
                    return;
                }
                tabLayout.a(index, 4, 2);
                badgeShown.put(index, true);
            }
        } catch (Exception e) {
            // A missing tab or an unexpected view type throws inside the try, and that badge is
            // skipped.
            e.printStackTrace();
        }
    }

    /**
     * Sizes the badge by count. Zero or less gives a 5dp dot with no text, 1 to 9 an 18dp-wide
     * badge, 10 to 999 a wrap-width pill with 6dp side padding, and anything larger the text 999+.
     * Every positive count is 18dp high.
     */
    public static void setBadgeCount(MsgView tv, int count) {
        if (tv == null) return;
        // Assumes the badge sits in a RelativeLayout, since the cast throws otherwise.
        RelativeLayout.LayoutParams msgTipLayoutParams = (RelativeLayout.LayoutParams) tv.getLayoutParams();
        DisplayMetrics dm = tv.getResources().getDisplayMetrics();

        tv.setVisibility(View.VISIBLE);
        if (count <= 0) {
            tv.setStrokeWidth(0);
            tv.setText("");
            msgTipLayoutParams.width = (int) (5 * dm.density);
            msgTipLayoutParams.height = (int) (5 * dm.density);
            tv.setLayoutParams(msgTipLayoutParams);
        } else {
            msgTipLayoutParams.height = (int) (18 * dm.density);
            if (count > 0 && count < 10) {
                msgTipLayoutParams.width = (int) (18 * dm.density);
                tv.setText("" + count);
            } else if (count > 9 && count < 1000) {
                msgTipLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                tv.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                tv.setText("" + count);
            } else {
                msgTipLayoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                tv.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                tv.setText("999+");
            }
            tv.setLayoutParams(msgTipLayoutParams);
        }
    }

    private void bindPlayAndQa() {
        // A play count of 0 keeps a prompt text; any other count sets the Q&A area title.
        if (gameInfo.getPlay_count() == 0) {
            playedCountText.setText("游戏好不好玩，问问大家把！");
        } else {
            StringBuilder sb = new StringBuilder();
            String playCountStr = gameInfo.getPlayCountStr();
            int countStart = sb.append("有").toString().length();
            int countEnd = sb.append(playCountStr).toString().length();
            sb.append("人玩过该游戏");
            SpannableString ss = new SpannableString(sb.toString());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA200")), countStart, countEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            if (playCountStr.endsWith("万")) {
                // 数量最后是万时, 最后一个字不使用大字号
                ss.setSpan(new AbsoluteSizeSpan((int) (17 * density)), countStart, countEnd - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                ss.setSpan(new AbsoluteSizeSpan((int) (17 * density)), countStart, countEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            playedCountText.setText("玩家问答区");
        }

        int finishedQuestionCount = gameInfo.getAnswer_count();
        int unfinishedQuestionCount = gameInfo.getQuestion_count();
        // With no questions a prompt is shown. Otherwise string_game_solved_count is filled with
        // the formatted question count first and the answer count second, then parsed as HTML.
        if (unfinishedQuestionCount == 0) {
            solvedCountText.setText("游戏好不好玩？怎么玩？赶紧请教大神吧！");
        } else {

            solvedCountText.setText(Html.fromHtml(
                    _mActivity.getResources().getString(R.string.string_game_solved_count,
                            AppUtils.formatCount(unfinishedQuestionCount),
                            AppUtils.formatCount(finishedQuestionCount))
            ));
        }
    }
    /*======================bindGameInfo=========================================================*/

    private void setTabSelected(MsgView tv, boolean isSelected) {
        // Selected tabs get a light orange background with orange text; the others get light gray
        // with dark gray text.
        if (tv != null) {
            if (isSelected) {
                // 选中状态：浅橙色背景，橙色文字
                tv.setBackgroundColor(Color.parseColor("#FFE6D9"));
                tv.setTextColor(Color.parseColor("#FF5400"));
            } else {
                tv.setBackgroundColor(Color.parseColor("#EBEBEB")); // 浅灰色背景
                tv.setTextColor(Color.parseColor("#666666")); // 深灰色文字
            }
        }
    }


    /**
     * Detail, first trade page and first comment page are requested independently. The page
     * counters go back to 1 so that their callbacks replace the lists instead of appending.
     */
    private void loadAll() {
        loadGameDetail();
        tradePage = 1;
        loadTradeList();

        commentPage = 1;
        loadComments();
    }

    private void loadGameDetail() {
        if (viewModel != null) {
            viewModel.getGameDetail(gameId, new DataCallback<GameDataVo>() {
                @Override
                public void a() {
                    super.a();
                    // The no-argument a() override stops the pull-to-refresh spinner if one is
                    // running.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void a(GameDataVo vo) {
                    if (vo == null) return;
                    if (vo.isStateOK()) {
                        GameInfoVo gameInfoVo = vo.getData();
                        if (gameInfoVo != null) {
                            gameInfo = gameInfoVo;
                            // The server's game_type replaces the argument value before binding,
                            // so labels, discount and welfare items all follow it.
                            gameType = gameInfo.getGame_type();

                            bindGameInfo();

                            // Welfare items are rebuilt from scratch in a fixed order: trial info
                            // (gameType 1 only), welfare text, rebate, activities, description,
                            // servers, cards, similar games, then a NoMoreDataVo footer.
                            welfareAdapter.clearItems();
                            if (gameType == 1 && gameInfo.getTrial_info() != null) {
                                welfareAdapter.addItem(gameInfo.getTrial_info());
                            }

                            if (!TextUtils.isEmpty(gameInfo.getBenefit_content())) {
                                welfareAdapter.addItem(gameInfo.getGameWelfareVo());
                            }
                            if (!TextUtils.isEmpty(gameInfo.getRebate_content())
                                    || (!TextUtils.isEmpty(gameInfo.getRebate_flash_content()))) {
                                welfareAdapter.addItem(gameInfo.getGameRebateVo());
                            }
                            GameActivityVo activityVo = gameInfo.getGameActivityVo();
                            // The activity block is added only when it holds at least one item.
                            if (activityVo.getItemCount() > 0) {
                                welfareAdapter.addItem(activityVo);
                            }

                            welfareAdapter.addItem(gameInfo.getGameDesVo());
                            welfareAdapter.addItem(gameInfo.getGameServerListVo());
                            welfareAdapter.addItem(gameInfo.getGameCardListVo());

                            if (gameInfo.getLike_game_list() != null
                                    && !gameInfo.getLike_game_list().isEmpty()) {
                                welfareAdapter.addItem(gameInfo.getGameLikeListVo());
                            }
                            welfareAdapter.addItem(new NoMoreDataVo());
                            welfareAdapter.notifyDataSetChanged();

                            // The download record is reread now that the download tag is known,
                            // and the header is expanded after the rebinding.
                            refreshDownloadState();
                            expandAppBarDelayed();
                        }
                    } else {
                        // A non-OK state shows the server's message and keeps the old binding.
                        ToastUtils.a(_mActivity, vo.getMsg());
                    }
                }
            });
        }
    }

    private void loadTradeList() {
        if (viewModel != null) {
            // Page 1 clears the no-more flag, so scrolling can load again after a reset.
            if (tradePage == 1 && tradeRecycler != null) {
                tradeRecycler.setNoMore(false);
            }
            viewModel.getTradeList(gameId,
                    tradePage,
                    tradePageSize,
                    new DataCallback<TradeGoodInfoListVo>() {
                        @Override
                        public void a() {
                            super.a();
                            if (tradeRecycler != null) {
                                tradeRecycler.a();
                            }
                        }

                        @Override
                        public void a(TradeGoodInfoListVo vo) {
                            onTradeListLoaded(vo);
                        }
                    });
        }
    }

    private void loadComments() {
        if (viewModel != null) {
            if (commentPage == 1 && commentRecycler != null) {
                commentRecycler.setNoMore(false);
            }
            viewModel.getComments(gameId, commentPage, commentPageSize, new DataCallback<CommentListVo>() {
                @Override
                public void a() {
                    super.a();
                    if (commentRecycler != null) {
                        commentRecycler.a();
                    }
                }

                @Override
                public void a(CommentListVo vo) {
                    onCommentListLoaded(vo);
                }
            });
        }
    }

    private void onTradeListLoaded(TradeGoodInfoListVo vo) {
        if (vo == null) {
            return;
        }
        if (vo.isStateOK()) {
            // For an empty page, page 1 shows the empty placeholder and later pages get a
            // NoMoreDataVo footer; either way paging stops at -1.
            if (vo.getData() == null || vo.getData().isEmpty()) {
                if (tradePage == 1) {
                    tradeAdapter.clearItems();
                    EmptyDataVo emptyDataVo = new EmptyDataVo(R.mipmap.img_empty_data_2)
                            .setLayout(2)
                            .setPaddingTop((int) (24 * density));
                    tradeAdapter.addItem(emptyDataVo);
                } else {
                    tradeAdapter.addItem(new NoMoreDataVo());
                }
                tradePage = -1;
                tradeRecycler.setNoMore(true);
            } else {
                if (tradePage == 1) {
                    tradeAdapter.clearItems();
                }
                tradeAdapter.addItems(vo.getData());
                // A page shorter than 12 ends paging, with a footer only after page 1. Example: 12
                // then 7 items leave 19 rows plus a footer, while a first page of 7 shows no
                // footer.
                if (vo.getData().size() < tradePageSize) {
                    if (tradePage > 1) {
                        tradeAdapter.addItem(new NoMoreDataVo());
                    }
                    tradePage = -1;
                    tradeRecycler.setNoMore(true);
                }
            }
            tradeAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.a(_mActivity, vo.getMsg());
        }
    }

    private void onCommentListLoaded(CommentListVo vo) {
        if (vo == null) {
            return;
        }
        if (vo.isStateOK()) {
            // Same handling as onTradeListLoaded: the empty placeholder on page 1, a footer on
            // later pages, and -1 to stop.
            if (vo.getData() == null || vo.getData().isEmpty()) {
                if (commentPage == 1) {
                    commentAdapter.clearItems();
                    EmptyDataVo emptyDataVo = new EmptyDataVo(R.mipmap.img_empty_data_2)
                            .setLayout(2)
                            .setPaddingTop((int) (24 * density));
                    commentAdapter.addItem(emptyDataVo);
                } else {
                    commentAdapter.addItem(new NoMoreDataVo());
                }
                commentPage = -1;
                commentRecycler.setNoMore(true);
            } else {
                if (commentPage == 1) {
                    commentAdapter.clearItems();
                }
                commentAdapter.addItems(vo.getData());
                // A page shorter than 12 items ends comment paging, with a footer only after page
                // 1.
                if (vo.getData().size() < tradePageSize) {
                    if (commentPage > 1) {
                        commentAdapter.addItem(new NoMoreDataVo());
                    }
                    commentPage = -1;
                    commentRecycler.setNoMore(true);
                }
            }
            commentAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.a(_mActivity, vo.getMsg());
        }
    }

    /*==================================各种接口=======================================================*/

    /**
     * 收藏
     *
     * @param sourcePage 2--点击下载收藏，1--点击收藏收藏
     */
    private void addFavorite(boolean showToast, int gameId, int sourcePage) {
        if (viewModel == null) return;
        // Stored in a field because the callback reads it later.
        favoriteToastEnabled = showToast;
        viewModel.addFavorite(gameId, sourcePage, new DataCallback<BaseVo>() {
            @Override
            public void a(BaseVo vo) {
                if (vo == null) return;
                if (vo.isStateOK()) {
                    // Success updates both the button and gameInfo, so onDownloadClick does not
                    // favorite again.
                    setFavoriteState(true);
                    if (gameInfo != null) {
                        gameInfo.setIs_favorite(1);
                    }
                    if (favoriteToastEnabled) {
                        ToastUtils.a(_mActivity, R.string.string_game_favorite_success);
                    }
                } else if (favoriteToastEnabled) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                }
            }
        });
    }

    /**
     * 取消收藏
     */
    private void removeFavorite(int gameId) {
        if (viewModel == null) return;
        viewModel.removeFavorite(gameId, new DataCallback<BaseVo>() {
            @Override
            public void a(BaseVo vo) {
                if (vo == null) return;
                if (vo.isStateOK()) {
                    setFavoriteState(false);
                    if (gameInfo != null) {
                        gameInfo.setIs_favorite(0);
                    }
                    // Unlike addFavorite, the outcome is always shown as a toast.
                    ToastUtils.a(_mActivity, R.string.string_game_cancel_favorite_success);
                } else {
                    ToastUtils.a(_mActivity, vo.getMsg());
                }
            }
        });
    }

    private CardDialogHelper cardDialog;

    public void showCardInfo(int cardId) {
        if (viewModel == null) return;
        viewModel.getCardInfo(gameId, cardId, new DataCallback<GetCardInfoVo>() {
            @Override
            public void a(GetCardInfoVo vo) {
                if (vo == null) return;
                if (vo.isStateOK()) {
                    if (vo.getData() == null) return;
                    // One CardDialogHelper is created lazily and shared by showCardInfo and
                    // showCardDetail.
                    if (cardDialog == null) {
                        cardDialog = new CardDialogHelper(GameDetailInfoFragment.this);
                    }
                    // Passes the card together with the SDK flag and package name read from the
                    // arguments.
                    cardDialog.a(vo.getData().getCard(), fromSdk, sdkPackageName);
                } else {
                    ToastUtils.a(_mActivity, vo.getMsg());
                }
            }
        });
    }

    public void showCardDetail(int cardId) {
        if (viewModel == null) return;
        viewModel.getCardDetail(gameId, cardId, new DataCallback<GetCardInfoVo>() {
            @Override
            public void a(GetCardInfoVo vo) {
                if (vo == null) return;
                if (vo.isStateOK()) {
                    if (vo.getData() == null) return;
                    if (cardDialog == null) {
                        cardDialog = new CardDialogHelper(GameDetailInfoFragment.this);
                    }
                    // Same flow as showCardInfo, but the card goes to cardDialog.b instead of
                    // cardDialog.a.
                    cardDialog.b(vo.getData().getCard(), fromSdk, sdkPackageName);
                } else {
                    ToastUtils.a(_mActivity, vo.getMsg());
                }
            }
        });
    }

    public void openPayCard(GameInfoVo.CardlistBean cardListBean) {
        // Ignores the call until the detail has loaded.
        if (gameInfo == null) {
            return;
        }
        start(PayCardInfoFragment.newInstance(cardListBean));
    }

    public void sendComment(Dialog dialog, View view, String content, String toName, int parentCid) {
        if (viewModel == null) return;
        viewModel.sendComment(parentCid, content, toName, new DataCallback<BaseVo>() {
            @Override
            public void a() {
                super.a();
                // The view is disabled with the loading indicator shown in b(), and re-enabled
                // with it hidden in a().
                view.setEnabled(true);
                hideLoading();
            }

            @Override
            public void b() {
                super.b();
                view.setEnabled(false);
                showLoading();
            }

            @Override
            public void a(BaseVo vo) {
                if (vo == null) return;
                if (vo.isStateOK()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastUtils.b(_mActivity, "回复成功");
                    // Inserts the reply locally, so the comment shows it without reloading the
                    // list.
                    addReplyLocally(content, parentCid);
                } else {
                    ToastUtils.a(_mActivity, vo.getMsg());
                }
            }
        });
    }

    private void addReplyLocally(String content, int cid) {
        if (commentAdapter == null || !UserInfoModel.getInstance().isLogin()) return;
        int userId = UserInfoModel.getInstance().getUserInfo().getUid();
        String userName = UserInfoModel.getInstance().getUserInfo().getUser_nickname();
        String userIcon = UserInfoModel.getInstance().getUserInfo().getUser_icon();
        try {
            int i = 0;
            // Walks the adapter data and counts rows with i before the match test, so the first
            // row gives i = 1. A row that is not a CommentInfoVo.DataBean throws
            // ClassCastException, and the catch ends the search.
            for (Object item : commentAdapter.getData()) {
                CommentInfoVo.DataBean commentInfoBean = (CommentInfoVo.DataBean) item;
                i++;
                if (commentInfoBean.getCid() == cid) {
                    CommentInfoVo.ReplyInfoVo replyInfoVo = new CommentInfoVo.ReplyInfoVo();
                    replyInfoVo.setCid(cid);
                    replyInfoVo.setContent(content);
                    replyInfoVo.setUid(userId);
                    CommunityInfoVo communityInfoBean = new CommunityInfoVo();
                    communityInfoBean.setUser_id(userId);
                    communityInfoBean.setUser_nickname(userName);
                    communityInfoBean.setUser_icon(userIcon);
                    replyInfoVo.setCommunity_info(communityInfoBean);
                    //更新回复数
                    commentInfoBean.setReply_count(commentInfoBean.getReply_count() + 1);
                    //更新回复列表
                    if (commentInfoBean.getReply_list() == null) {
                        List<CommentInfoVo.ReplyInfoVo> replyInfoVoList = new ArrayList<>();
                        replyInfoVoList.add(replyInfoVo);
                        commentInfoBean.setReply_list(replyInfoVoList);
                    } else {
                        // The newest reply goes to the front; a comment without a reply list gets
                        // a new one-element list.
                        commentInfoBean.getReply_list().add(0, replyInfoVo);
                    }
                    // Notifies position i, the 1-based count of the matched row.
                    commentAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void likeComment(final int cid) {
        if (viewModel == null) return;
        viewModel.likeComment(cid, new DataCallback<BaseVo>() {
            @Override
            public void a(BaseVo vo) {
                if (vo == null) return;
                if (vo.isStateOK()) {
                    // Only likes are sent from here, so isLike is always 1.
                    updateCommentLike(cid, 1);
                } else {
                    ToastUtils.a(_mActivity, vo.getMsg());
                }
            }
        });
    }

    private void updateCommentLike(int cid, int isLike) {
        if (commentAdapter == null || !UserInfoModel.getInstance().isLogin()) return;
        try {
            int i = 0;
            for (Object item : commentAdapter.getData()) {
                CommentInfoVo.DataBean commentInfoBean = (CommentInfoVo.DataBean) item;
                i++;
                // On a match, the like flag is set and the like count goes up by one whatever
                // isLike is; the row at the 1-based count i is then refreshed.
                if (commentInfoBean.getCid() == cid) {
                    //更新点赞
                    commentInfoBean.setMe_like(isLike);
                    //更新点赞数
                    commentInfoBean.setLike_count(commentInfoBean.getLike_count() + 1);
                    commentAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*==================================各种接口=======================================================*/

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_detail_info;
    }

    @Override
    public int getContentViewId() {
        return com.game277.store.R.id.ll_content_layout;
    }
}
