/*
 * Turns a jump description into a page start from the given activity, chosen by page_type. A
 * missing activity, jump info, type or needed param makes it a no-op, so callers may pass any
 * banner's data as it is.
 */
package com.sy277.app.core;

import com.sy277.app.base.BaseActivity;
import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.browser.BrowserActivity;
import com.sy277.app.core.view.game.GameDetailInfoFragment;

/**
 * Follows an in-app jump (a banner, a card): page_type "url" opens param.target_url in the browser,
 * "gameinfo" opens game param.gameid's detail page; other types lead nowhere.
 */
public class AppJumpAction {
    private final BaseActivity activity;

    public AppJumpAction(BaseActivity activity) {
        this.activity = activity;
    }

    public void jump(AppBaseJumpInfoBean jumpInfo) {
        if (activity == null || jumpInfo == null || jumpInfo.getPage_type() == null) return;
        AppBaseJumpInfoBean.ParamBean param = jumpInfo.getParam();
        // Matching is exact and case-sensitive: "URL" or "GameInfo" fall to default and do
        // nothing.
        switch (jumpInfo.getPage_type()) {
            case "url":
                if (param != null && param.getTarget_url() != null) {
                    BrowserActivity.start(activity, param.getTarget_url());
                }
                break;
            case "gameinfo":
                // A gameid of 0 or below counts as missing, so no detail page opens for it.
                if (param != null && param.getGameid() > 0) {
                    // The detail page reads the game type from the game it loads.
                    FragmentHolderActivity.startFragmentInActivity(activity, GameDetailInfoFragment.newInstance(param.getGameid(), 0));
                }
                break;
            default:
                break;
        }
    }
}
