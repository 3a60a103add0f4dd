/*
 * Base class for list item holders that forward taps through the hosting fragment, held in the
 * inherited fragment field. Every helper first checks that field and does nothing when no fragment
 * is attached. jumpTo either wraps a url and parameters in an AppJumpInfoBean or takes a ready
 * bean. It then hands the bean to an AppJumpAction built on the fragment's activity, cast to
 * BaseActivity. startGameDetail and startFragment open screens through the fragment instead.
 */
package com.sy277.app.audit.view.game;

import android.content.Context;

import com.sy277.app.base.BaseActivity;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.base.holder.AbsHolder;
import com.sy277.app.base.holder.BaseItemHolder;
import com.sy277.app.core.AppJumpAction;
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.sy277.app.core.data.model.jump.AppJumpInfoBean;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.game.GameDetailInfoFragment;
import com.sy277.app.core.view.main.MainActivity;

public abstract class AuditGameBaseHolder<T, VH extends AbsHolder> extends BaseItemHolder<T, VH> {

    public AuditGameBaseHolder(Context context) {
        super(context);
    }

    protected void jumpTo(String url, AppBaseJumpInfoBean.ParamBean param) {
        AppJumpInfoBean jumpInfoBean = new AppJumpInfoBean(url, param);
        if (fragment != null) {
            BaseActivity mActivity = (BaseActivity) fragment.getActivity();
            new AppJumpAction(mActivity).jump(jumpInfoBean);
        }
    }

    protected void jumpTo(AppBaseJumpInfoBean jumpInfoBean) {
        if (fragment != null) {
            BaseActivity mActivity = (BaseActivity) fragment.getActivity();
            new AppJumpAction(mActivity).jump(jumpInfoBean);
        }
    }

    /**
     * The host decides how the detail screen opens. Inside MainActivity it opens in a separate
     * FragmentHolderActivity. Inside a FragmentHolderActivity, or when the fragment has no parent
     * fragment, it is pushed with fragment.start. Any other nested case falls back to a new
     * FragmentHolderActivity.
     */
    protected void startGameDetail(int gameId, int gameType) {
        if (fragment != null) {
            GameDetailInfoFragment targetFragment = GameDetailInfoFragment.newInstance(gameId, gameType);
            if(fragment.getActivity() instanceof MainActivity){
                FragmentHolderActivity.startFragmentInActivity(fragment.getActivity(), targetFragment);
            }else if(fragment.getActivity() instanceof FragmentHolderActivity||fragment.getParentFragment()==null){
                fragment.start(targetFragment);
            }else{
                FragmentHolderActivity.startFragmentInActivity(fragment.getActivity(), targetFragment);
            }
        }
    }

    protected void startFragment(BaseFragment targetFragment) {
        if (fragment != null) {
            fragment.start(targetFragment);
        }
    }

    /**
     * Returns false when no fragment is attached, otherwise whatever the fragment's isReady
     * reports.
     */
    protected boolean isHostReady() {
        boolean ready = false;
        if (fragment != null) {
            ready = fragment.isReady();
        }
        return ready;
    }
}
