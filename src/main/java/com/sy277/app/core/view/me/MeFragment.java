package com.sy277.app.core.view.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.allen.library.CircleImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.MessageManager;
import com.bytedance.bdtracker.UserInfoModel;
import com.sy277.app.base.BaseFragment;
import com.sy277.app.core.data.model.user.UserInfoVo;
import com.sy277.app.core.view.FragmentHolderActivity;
import com.sy277.app.core.view.activity.ActivityAnnouncementFragment;
import com.sy277.app.core.view.community.integral.CommunityIntegralMallFragment;
import com.sy277.app.core.view.community.task.NewTaskCenterFragment;
import com.sy277.app.core.view.community.user.CommunityUserFragment;
import com.sy277.app.core.view.coupon.CouponFragment;
import com.sy277.app.core.view.currency.CurrencyMainFragment;
import com.sy277.app.core.view.kefu.NewKeFuCenterFragment;
import com.sy277.app.core.view.message.MessageMainFragment;
import com.sy277.app.core.view.pay.RechargeFragment;
import com.sy277.app.appstore.DealSettingManagerFragment;
import com.sy277.app.core.view.user.welfare.GameWelfareFragment;
import com.sy277.app.core.vm.user.UserViewModel;
import com.sy277.app.newproject.R;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 「我的」页面
 */
public final class MeFragment extends BaseFragment<UserViewModel> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public int getContentViewId() {
        return com.game277.store.R.id.ll_content_layout;
    }

    @Override
    public Object getEventKey() {
        return createEventKey();
    }

    public Void createEventKey() {
        // Always null, so getEventKey always returns null.
        return null;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Switches the base view to its content state before the rows are wired up.
        showContent();

        {
            UserViewModel userViewModel = getViewModel();
            if (userViewModel != null) {
                // Called once per view creation. The labels themselves are written by
                // refreshUserInfo, not here.
                userViewModel.refreshUserData();
            }
        }

        View view = getRootView();
        if (view != null) {
            // Rows that pass false to showFragment (integral mall, kefu, tips, settings) open
            // without a login check. All other rows, including the message row, require login.
            TableRow trDaiBi = (TableRow) view.findViewById(R.id.trDaiBi);
            if (trDaiBi != null) {
                trDaiBi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        MeFragment.this.showFragment(RechargeFragment.Companion.newInstance(true), true);
                    }
                });
            }
            TableRow trJiFen = (TableRow) view.findViewById(R.id.trJiFen);
            if (trJiFen != null) {
                trJiFen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        MeFragment.this.showFragment(new CommunityIntegralMallFragment(), false);
                    }
                });
            }
            TableRow trMessage = (TableRow) view.findViewById(R.id.trMessage);
            if (trMessage != null) {
                trMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The time is stored only for a signed-in user, whom showFragment's login
                        // check lets into the message page. checkMessageDot then hides the dot
                        // for the next 24 hours.
                        if (UserInfoModel.getInstance().isLogin()) {
                            MMKV.defaultMMKV().encode("MESSAGE_TIMES", System.currentTimeMillis());
                        }
                        MeFragment.this.showFragment(new MessageMainFragment(), true);
                    }
                });
            }
            TableRow trKefu = (TableRow) view.findViewById(R.id.trKefu);
            if (trKefu != null) {
                trKefu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        MeFragment.this.showFragment(new NewKeFuCenterFragment(), false);
                    }
                });
            }
            TableRow trMyGame = (TableRow) view.findViewById(R.id.trMyGame);
            if (trMyGame != null) {
                trMyGame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        MeFragment.this.showFragment(new GameWelfareFragment(), true);
                    }
                });
            }
            TableRow trTask = (TableRow) view.findViewById(R.id.trTask);
            if (trTask != null) {
                trTask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        MeFragment.this.showFragment(new NewTaskCenterFragment(), true);
                    }
                });
            }
            TableRow trCoupon = (TableRow) view.findViewById(R.id.trCoupon);
            if (trCoupon != null) {
                trCoupon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        MeFragment.this.showFragment(new CouponFragment(), true);
                    }
                });
            }
            TableRow trTips = (TableRow) view.findViewById(R.id.trTips);
            if (trTips != null) {
                trTips.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        MeFragment.this.showFragment(new ActivityAnnouncementFragment(), false);
                    }
                });
            }
            TableRow trRecords = (TableRow) view.findViewById(R.id.trRecords);
            if (trRecords != null) {
                trRecords.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        MeFragment.this.showFragment(new CurrencyMainFragment(), true);
                    }
                });
            }
            TableRow trSettings = (TableRow) view.findViewById(R.id.trSettings);
            if (trSettings != null) {
                trSettings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        MeFragment.this.showFragment(new DealSettingManagerFragment(), false);
                    }
                });
            }

            //点击用户信息区域
            View vUserAction = view.findViewById(R.id.vUserAction);
            if (vUserAction != null) {
                vUserAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // The profile page opens only after checkLogin(). The uid is read from
                        // UserInfoModel.getInstance().getUserInfo() at tap time, so it reflects the data current at the moment of
                        // the click.
                        if (checkLogin()) {
                            //已登录
                            UserInfoModel userInfoModel = UserInfoModel.getInstance();
                            Intrinsics.checkExpressionValueIsNotNull(userInfoModel, "UserInfoModel.getInstance()");
                            UserInfoVo.DataBean userInfo = userInfoModel.getUserInfo();
                            Intrinsics.checkExpressionValueIsNotNull(userInfo, "UserInfoModel.getInstance().userInfo");
                            int uid = userInfo.getUid();
                            CommunityUserFragment userFragment = CommunityUserFragment.newInstance(uid);
                            Intrinsics.checkExpressionValueIsNotNull(userFragment, "CommunityUserFragment.newInstance(uid)");
                            MeFragment.this.showFragment(userFragment, true);
                        }
                    }
                });
            }
        }
    }

    /**
     * requestLogin 为 true 时需已登录才打开页面
     */
    private final void showFragment(SupportFragment supportFragment, boolean requestLogin) {
        // If requestLogin is true and checkLogin() is false, nothing opens. If hostActivity is
        // null, nothing opens in either branch.
        if (requestLogin) {
            if (checkLogin()) {
                //已登录
                if (this.hostActivity != null) {
                    FragmentHolderActivity.startFragmentInActivity(this.hostActivity, supportFragment);
                }
            }
        } else if (this.hostActivity != null) {
            FragmentHolderActivity.startFragmentInActivity(this.hostActivity, supportFragment);
        }
    }

    /**
     * Runs every time the page becomes visible again, not only on first load, so data changed on
     * pages opened from here shows up on return.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refreshUserInfo();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first display is filled here. Later displays are filled by onSupportVisible.
        refreshUserInfo();
    }

    /**
     * Both branches write the same set of views, so switching between logged-in and logged-out
     * leaves no stale text. The message dot is checked even when the root view is null.
     */
    private final void refreshUserInfo() {
        View view = getRootView();
        if (view != null) {
            UserInfoModel userInfoModel = UserInfoModel.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(userInfoModel, "UserInfoModel.getInstance()");
            UserInfoVo.DataBean userInfo = userInfoModel.getUserInfo();
            if (userInfo != null) {
                RequestBuilder req = Glide.with((Fragment) this).asBitmap().load(userInfo.getUser_icon());
                RequestBuilder builder = (RequestBuilder) ((RequestBuilder) req.placeholder(R.mipmap.ic_user_login)).error(R.mipmap.ic_user_login);
                builder.into((CircleImageView) view.findViewById(R.id.ivIcon));
                TextView tvUsername = (TextView) view.findViewById(R.id.tvUsername);
                if (tvUsername != null) {
                    StringBuilder stringBuilder = new StringBuilder().append("用户名 : ");
                    String username = userInfo.getUsername();
                    // Without this, StringBuilder.append would print the literal "null" after the
                    // label.
                    if (username == null) {
                        username = "";
                    }
                    tvUsername.setText(stringBuilder.append(username).toString());
                }

                TextView tvNickname = (TextView) view.findViewById(R.id.tvNickname);
                if (tvNickname != null) {
                    String nickname = userInfo.getUser_nickname();
                    if (nickname == null) {
                        nickname = "";
                    }
                    tvNickname.setText(nickname);
                }

                TextView tvMobile = (TextView) view.findViewById(R.id.tvMobile);
                if (tvMobile != null) {
                    // Both a null and an empty mobile number show the "未绑定" text.
                    tvMobile.setText(!TextUtils.isEmpty(userInfo.getMobile()) ? ("绑定手机 : " + userInfo.getMobile()) : "绑定手机 : 未绑定");
                }

                TextView tvDaibi = (TextView) view.findViewById(R.id.tvDaibi);
                if (tvDaibi != null) {
                    String pingtaibi = userInfo.getPingtaibi();
                    // A null balance shows "0" here, while the logged-out branch shows "0.00".
                    if (pingtaibi == null) {
                        pingtaibi = "0";
                    }
                    tvDaibi.setText(pingtaibi);
                }

                TextView tvJifen = (TextView) view.findViewById(R.id.tvJifen);
                if (tvJifen != null) {
                    tvJifen.setText(String.valueOf(userInfo.getIntegral()));
                }

                TextView tvTips = (TextView) view.findViewById(R.id.tvTips);
                if (tvTips != null) {
                    tvTips.setText("注 : 若未绑定手机，则用户名为唯一登录凭证，请牢记！");
                }

                ImageView ivRight = (ImageView) view.findViewById(R.id.ivRight);
                if (ivRight != null) {
                    // The arrow is shown only while logged in and is set to GONE in the other
                    // branch.
                    ivRight.setVisibility(View.VISIBLE);
                }

            } else
            {
                CircleImageView ivIcon = (CircleImageView) view.findViewById(R.id.ivIcon);
                if (ivIcon != null) {
                    ivIcon.setImageResource(R.mipmap.ic_user_un_login);
                }
                TextView tvNickname = (TextView) view.findViewById(R.id.tvNickname);
                if (tvNickname != null) {
                    tvNickname.setText("请点击登录/注册");
                }
                TextView tvMobile = (TextView) view.findViewById(R.id.tvMobile);
                if (tvMobile != null) {
                    tvMobile.setText("");
                }
                TextView tvUsername = (TextView) view.findViewById(R.id.tvUsername);
                if (tvUsername != null) {
                    tvUsername.setText("欢迎您~");
                }
                TextView tvDaibi = (TextView) view.findViewById(R.id.tvDaibi);
                if (tvDaibi != null) {
                    tvDaibi.setText("0.00");
                }
                TextView tvJiFen = (TextView) view.findViewById(R.id.tvJifen);
                if (tvJiFen != null) {
                    tvJiFen.setText("0");
                }
                TextView tvTips = (TextView) view.findViewById(R.id.tvTips);
                if (tvTips != null) {
                    tvTips.setText("注 : 用户名、邮箱、绑定手机号均可用于登录哦！");
                }

                ImageView ivRight = (ImageView) view.findViewById(R.id.ivRight);
                if (ivRight != null) {
                    ivRight.setVisibility(View.GONE);
                }
            }
        }

        checkMessageDot();
    }

    private final void checkMessageDot() {
        UserInfoModel instance = UserInfoModel.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(instance, "UserInfoModel.getInstance()");
        // When instance.isLogin() is false, no thread starts and the dot is hidden.
        if (instance.isLogin()) {
            // A new thread starts on each refresh, so MessageManager.getInstance().getUnreadCount(1) and the MMKV read run off the
            // main thread. Every view change goes back through updateMessageDot.
            Thread thread = new Thread(new Runnable() {
                @Override
                public final void run() {
                    int unreadCount = MessageManager.getInstance().getUnreadCount(1);
                    // A missing key gives 0, so a user who has never opened messages gets a huge
                    // elapsed time and sees the dot whenever unreadCount > 0. The limit 86400000
                    // is 24 × 60 × 60 × 1000 ms.
                    long lastTimes = MMKV.defaultMMKV().decodeLong("MESSAGE_TIMES", 0L);
                    // 距上次查看消息超过一天才显示红点
                    boolean dayPassedSinceLastRead = (System.currentTimeMillis() - lastTimes) > 86400000;
                    if (unreadCount > 0 && dayPassedSinceLastRead) {
                        MeFragment.this.updateMessageDot(true);
                    } else
                    {
                        MeFragment.this.updateMessageDot(false);
                    }
                }
            });
            thread.start();
        } else {
            updateMessageDot(false);
        }
    }

    /**
     * Posts to the main thread because views may only be touched there. If hostActivity is null
     * the update is dropped. The root view is looked up again inside the Runnable because it may
     * be gone by the time the Runnable runs.
     */
    private final void updateMessageDot(boolean visible) {
        FragmentActivity activity = this.hostActivity;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    if (visible) {
                        View view = MeFragment.this.getRootView();
                        if (view != null) {
                            View vMessageDot = view.findViewById(R.id.vMessageDot);
                            if (vMessageDot != null) {
                                vMessageDot.setVisibility(View.VISIBLE);
                            }
                        }
                    } else
                    {
                        View view = MeFragment.this.getRootView();
                        if (view != null) {
                            View vMessageDot = view.findViewById(R.id.vMessageDot);
                            if (vMessageDot != null) {
                                vMessageDot.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    private HashMap cache;

    public void clearCache() {
        if (this.cache != null) {
            this.cache.clear();
        }
    }
}
