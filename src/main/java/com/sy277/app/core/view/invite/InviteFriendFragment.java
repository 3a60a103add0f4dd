/*
 * Asks GameViewModel.shareInvite for the invite data under KEY and observes the LiveData for that
 * key. Replies arrive in showInvite, which fills the title, content and link views. The link is
 * kept in inviteUrl, which the copy button reads; until a good reply arrives it stays null, and a
 * tap on copy does nothing.
 */
package com.sy277.app.core.view.invite;

import android.os.Bundle;
import android.widget.TextView;

import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.share.InviteDataVo;
import com.sy277.app.core.vm.game.GameViewModel;
import com.sy277.app.newproject.R;
import com.sy277.app.utils.AppUtils;

/** Inviting friends: the invite (share_invite) with its link, which "复制链接" copies. */
public class InviteFriendFragment extends BaseFragment<GameViewModel> {
    /**
     * The same string is used for the request and for the observed LiveData; if the two differ,
     * the reply never reaches showInvite.
     */
    private static final String KEY = "KEY_INVITE_FRIEND";
    private String inviteUrl;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invite_friend;
    }

    @Override
    protected boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitleText("邀请好友");
        // Observing with the view's lifecycle owner stops updates once the view is destroyed, so
        // showInvite does not write into views that are gone.
        getLiveData(KEY, InviteDataVo.class).observe(getViewLifecycleOwner(), this::showInvite);
        findView(R.id.tv_invite_copy).setOnClickListener(v -> {
            // The toast appears only when a link is held and copyText reports true.
            if (inviteUrl != null && AppUtils.copyText(_mActivity, inviteUrl)) {
                ToastUtils.b(_mActivity, "邀请链接已复制");
            }
        });
        if (viewModel != null) viewModel.shareInvite(KEY);
    }

    private void showInvite(InviteDataVo vo) {
        if (vo == null) return;
        // A bad state or missing data shows the server message and keeps any link shown earlier.
        if (!vo.isStateOK() || vo.getData() == null) {
            ToastUtils.a(_mActivity, vo.getMsg());
            return;
        }
        inviteUrl = vo.getData().getInvite_url();
        ((TextView) findView(R.id.tv_invite_title)).setText(vo.getData().getTitle());
        ((TextView) findView(R.id.tv_invite_content)).setText(vo.getData().getContent());
        ((TextView) findView(R.id.tv_invite_url)).setText(inviteUrl);
    }
}
