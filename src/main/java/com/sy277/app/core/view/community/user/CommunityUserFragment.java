/*
 * Shows one user's profile header above a paged list of the games they played, both fetched
 * through CommunityViewModel for the uid from the arguments. A refresh resets page to 1 and runs
 * the profile and first-page requests side by side. Load-more bumps page and asks for the next
 * footprint page only. Each footprint request captures the page it asked for, so its reply is
 * judged by that number. a(String) for a later page rolls page back.
 */
package com.sy277.app.core.view.community.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.community.CommunityUserVo;
import com.sy277.app.core.data.model.community.user.FootprintListVo;
import com.sy277.app.core.data.model.game.GameInfoVo;
import com.sy277.app.core.view.community.user.holder.GameFootPrintItemHolder;
import com.sy277.app.core.vm.community.CommunityViewModel;
import com.sy277.app.newproject.R;

/**
 * A user's community page: name, uid, points and activity value (community_user) above the games
 * the user has played (user_footprint, GameFootPrintItemHolder), a page at a time.
 */
public class CommunityUserFragment extends BaseListFragment<CommunityViewModel> {
    private static final String KEY_UID = "uid";
    /**
     * Whose page this is. Read from the arguments in initView; 0 when there are none.
     */
    private int uid;
    /**
     * Next footprint page to request, counting from 1.
     */
    private int page = 1;
    private View header;

    /**
     * Creating the fragment through here puts the uid in its arguments, where initView reads it.
     */
    public static CommunityUserFragment newInstance(int uid) {
        CommunityUserFragment fragment = new CommunityUserFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new BaseRecyclerAdapter.Builder<>()
                .register(GameInfoVo.class, new GameFootPrintItemHolder(_mActivity))
                .build()
                .putExtra(R.id.tag_fragment, this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Read before super.initView, so uid is already set when the base setup runs. Missing
        // arguments give 0.
        uid = getArguments() != null ? getArguments().getInt(KEY_UID) : 0;
        super.initView(savedInstanceState);
        setTitleText("个人主页");
        // Inflated with no parent, so the layout root's own params are dropped. The explicit
        // MATCH_PARENT width and WRAP_CONTENT height on the next line replace them.
        header = LayoutInflater.from(_mActivity).inflate(R.layout.layout_community_user_header, null);
        header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(header);
    }

    /** The first load, and a retry from the error or empty state. */
    @Override
    protected void onRetryLoad() {
        // A retry goes through the full refresh, so both the header and page 1 are reloaded.
        onRefresh();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // Reset before the requests, so loadFootprints asks for page 1 and clears the old rows.
        page = 1;
        loadUser();
        loadFootprints();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Incremented before the request. If a(String) comes back for this page, the callback
        // steps page back.
        page++;
        loadFootprints();
    }

    private void loadUser() {
        if (viewModel == null) return;
        viewModel.loadUser(uid, new DataCallback<CommunityUserVo>() {
            @Override
            public void a(CommunityUserVo vo) {
                // With no header there is nothing to fill, and a null response is dropped
                // silently.
                if (vo == null || header == null) return;
                if (!vo.isStateOK() || vo.getData() == null) {
                    ToastUtils.a(_mActivity, vo.getMsg());
                    return;
                }
                CommunityUserVo.DataBean user = vo.getData();
                ((TextView) header.findViewById(R.id.tv_community_user_nickname)).setText(user.getUser_nickname());
                ((TextView) header.findViewById(R.id.tv_community_user_uid)).setText("UID : " + user.getUid());
                ((TextView) header.findViewById(R.id.tv_community_user_integral)).setText(String.valueOf(user.getIntegral()));
                ((TextView) header.findViewById(R.id.tv_community_user_act_value)).setText(String.valueOf(user.getAct_value()));
                CircleImageView icon = header.findViewById(R.id.iv_community_user_icon);
                // An empty icon URL leaves the image view as it is. Otherwise Glide, tied to this
                // fragment, loads it, with ic_user_login shown while loading and on error.
                if (!TextUtils.isEmpty(user.getUser_icon())) {
                    Glide.with(CommunityUserFragment.this).load(user.getUser_icon())
                            .placeholder(R.mipmap.ic_user_login).error(R.mipmap.ic_user_login).into(icon);
                }
            }
        });
    }

    private void loadFootprints() {
        if (viewModel == null) return;
        // Captured so the callback works with the page this request asked for, even if page
        // changes before the reply.
        int requested = page;
        viewModel.loadFootprintPage(uid, requested, getPageSize(), new DataCallback<FootprintListVo>() {
            @Override
            public void a() {
                super.a();
                // Only the footprint request stops the refresh indicator; the profile request does
                // not.
                finishRefresh();
            }

            @Override
            public void a(FootprintListVo vo) {
                if (vo == null || !vo.isStateOK()) return;
                // Page 1 replaces the list and later pages append, so a refresh never shows stale
                // rows beneath new ones.
                if (requested == 1) clearData();
                // A short page ends paging. For example, with a page size of 10 and 4 games back,
                // setNoMore(true) is called. A null list ends it too.
                if (vo.getData() == null || vo.getData().size() < getPageSize()) setNoMore(true);
                if (vo.getData() != null) addAllData(vo.getData());
            }

            @Override
            public void a(String msg) {
                super.a(msg);
                // After a request for page 3, page goes back to 2, so the next load-more asks for
                // page 3 again. A page 1 request leaves page as it is.
                if (requested > 1) page = requested - 1;
            }
        });
    }
}
