package com.sy277.app.appstore

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView
import com.allen.library.CircleImageView
import com.bumptech.glide.Glide
import com.bytedance.bdtracker.MessageManager
import com.bytedance.bdtracker.DataCallback
import com.bytedance.bdtracker.ToastUtils
import com.bytedance.bdtracker.UserInfoModel
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.kefu.KefuLauncher
import com.sy277.app.core.view.transaction.record.TransactionRecordFragment
import com.sy277.app.core.view.user.UserInfoFragment
import com.sy277.app.core.vm.user.UserViewModel
import com.sy277.app.newproject.R
import com.tencent.mmkv.MMKV
import java.util.HashMap
import me.yokeyword.fragmentation.SupportActivity
import me.yokeyword.fragmentation.SupportFragment

class DealMeFragment : BaseFragment<UserViewModel?>() {
    private var viewCache: HashMap<*, *>? = null
    override fun createPresenter(): Any? {
        return getPresenter()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)
        initData()

        viewModel?.loadData()

        val v = getRootView() ?: return
        val trMessage = v.findViewById<TableRow>(R.id.trMessage)
        if (trMessage != null) {
            trMessage.setOnClickListener {
                val mmkv = MMKV.defaultMMKV()
                mmkv.encode("MESSAGE_TIMES", System.currentTimeMillis())
                val activity = getHostActivity(this)
                if (activity != null && activity is DealActivity) {
                    (activity as DealActivity).selectTab(2)
                }
            }
        }
        val trKefu = v.findViewById<TableRow>(R.id.trKefu)
        if (trKefu != null) {
            trKefu.setOnClickListener { KefuLauncher.instance.openKefu(getHostActivity(this)!!, false) }
        }
        val trSettings = v.findViewById<TableRow>(R.id.trSettings)
        if (trSettings != null) {
            trSettings.setOnClickListener { startFragment(DealSettingManagerFragment(), false) }
        }
        val vUserAction = v.findViewById<View>(R.id.vUserAction)
        if (vUserAction != null) {
            vUserAction.setOnClickListener { launchFragmentFrom(this, UserInfoFragment(), true) }
        }
        val trKnow = v.findViewById<TableRow>(R.id.trKnow)
        if (trKnow != null) {
            trKnow.setOnClickListener { startFragment(DealTransactionNoticeFragment(), false) }
        }
        val trRecord = v.findViewById<TableRow>(R.id.trRecord)
        if (trRecord != null) {
            trRecord.setOnClickListener { launchFragmentFrom(this, TransactionRecordFragment(), true) }
        }
        val trDestroy = v.findViewById<TableRow>(R.id.trDestroy)
        if (trDestroy != null) {
            trDestroy.setOnClickListener {
                val userInfo = UserInfoModel.getInstance().userInfo
                if (userInfo != null) {
                    val uid = userInfo.uid
                    val token = userInfo.token ?: ""
                    getUserViewModel(this)?.destroyAccount(
                        uid.toString(),
                        token,
                        object : DataCallback<BaseVo?>() {
                            override fun a(vo: BaseVo?) {
                                if (vo != null && vo.isStateOK) {
                                    ToastUtils.show("账户注销成功!")
                                    UserInfoModel.getInstance().clearSession()
                                    refreshUserInfoFrom(this@DealMeFragment)
                                }
                            }
                        })
                }
            }
        }
        val trPrivacy = v.findViewById<TableRow>(R.id.trPrivacy)
        if (trPrivacy != null) {
            trPrivacy.setOnClickListener(PrivacyClickListener(v, this))
        }
        val trProtocol = v.findViewById<TableRow>(R.id.trProtocol)
        if (trProtocol != null) {
            trProtocol.setOnClickListener(RegisterAgreementClickListener(v, this))
        }
    }

    private fun startFragment(fragment: SupportFragment, isLogin: Boolean) {
        val act = mActivity
        if (isLogin) {
            if (isActive() && act != null) {
                FragmentHolderActivity.start(
                    act,
                    fragment
                )
            }
        } else {
            if (act != null) {
                FragmentHolderActivity.start(
                    act,
                    fragment
                )
            }
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        refreshUserInfo()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        refreshUserInfo()
    }

    private fun refreshUserInfo() {
        val v = getRootView()
        if (v != null) {
            val instance = UserInfoModel.getInstance()
            val user = instance.userInfo
            if (user != null) {
                Glide.with(this)
                    .asBitmap()
                    .load(user.user_icon)
                    .placeholder(R.mipmap.ic_user_login)
                    .error(R.mipmap.ic_user_login)
                    .into(v.findViewById<CircleImageView>(R.id.ivIcon)!!)
                var tvUsername = v.findViewById<TextView>(R.id.tvUsername)
                if (tvUsername != null) {
                    tvUsername.text = "用户名 : " + (user.username ?: "")
                }
                tvUsername = v.findViewById<TextView>(R.id.tvNickname)
                if (tvUsername != null) {
                    tvUsername.text = user.user_nickname ?: ""
                }
                tvUsername = v.findViewById<TextView>(R.id.tvMobile)
                if (tvUsername != null) {
                    tvUsername.text =
                        if (!TextUtils.isEmpty(user.mobile)) ("绑定手机 : " + user.mobile) else "绑定手机 : 未绑定"
                }
                tvUsername = v.findViewById<TextView>(R.id.tvTips)
                if (tvUsername != null) {
                    tvUsername.text = "注 : 若未绑定手机，则用户名为唯一登录凭证，请牢记！"
                }
                var iv = v.findViewById<ImageView>(R.id.ivRight)
                if (iv != null) {
                    iv.visibility = View.VISIBLE
                }
                val ll = v.findViewById<QMUIRoundLinearLayout>(R.id.qmuiLL4)
                if (ll != null) {
                    ll.visibility = View.VISIBLE
                }
            } else {
                var iv: ImageView? = v.findViewById<CircleImageView>(R.id.ivIcon)
                if (iv != null) {
                    iv.setImageResource(R.mipmap.ic_user_un_login)
                }
                var tvUsername = v.findViewById<TextView>(R.id.tvNickname)
                if (tvUsername != null) {
                    tvUsername.text = "请点击登录/注册"
                }
                tvUsername = v.findViewById<TextView>(R.id.tvMobile)
                if (tvUsername != null) {
                    tvUsername.text = ""
                }
                tvUsername = v.findViewById<TextView>(R.id.tvUsername)
                if (tvUsername != null) {
                    tvUsername.text = "欢迎您~"
                }
                tvUsername = v.findViewById<TextView>(R.id.tvTips)
                if (tvUsername != null) {
                    tvUsername.text = "注 : 用户名、邮箱、绑定手机号均可用于登录哦！"
                }
                iv = v.findViewById<ImageView>(R.id.ivRight)
                if (iv != null) {
                    iv.visibility = View.GONE
                }
                val ll = v.findViewById<QMUIRoundLinearLayout>(R.id.qmuiLL4)
                if (ll != null) {
                    ll.visibility = View.GONE
                }
            }
        }
        checkUnreadMessages()
    }

    private fun checkUnreadMessages() {
        val instance = UserInfoModel.getInstance()
        if (instance.isLogin) {
            Thread(Runnable {
                val unreadCount = MessageManager.getInstance().getUnreadCount(1)
                val mmkv = MMKV.defaultMMKV()
                val messageTimes = mmkv.decodeLong("MESSAGE_TIMES", 0)
                val diff = System.currentTimeMillis() - messageTimes
                val timesFlag = diff > 24 * 60 * 60 * 1000
                if (unreadCount > 0 && timesFlag) {
                    setMessageDotVisible(true)
                } else {
                    setMessageDotVisible(false)
                }
            }).start()
        }
    }

    private fun setMessageDotVisible(visible: Boolean) {
        val activity = mActivity
        if (activity != null) {
            activity.runOnUiThread {
                if (visible) {
                    val v = getRootView() ?: return@runOnUiThread
                    val vMessageDot = v.findViewById<View>(R.id.vMessageDot)
                    if (vMessageDot != null) {
                        vMessageDot.visibility = View.VISIBLE
                    }
                } else {
                    val v = getRootView() ?: return@runOnUiThread
                    val vMessageDot = v.findViewById<View>(R.id.vMessageDot)
                    if (vMessageDot != null) {
                        vMessageDot.visibility = View.GONE
                    }
                }
            }
        }
    }

    fun getPresenter(): Void? {
        return null
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_me_deal
    }

    override fun getContentViewId(): Int {
        return com.game277.store.R.id.ll_content_layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    companion object {
        @JvmStatic
        fun getHostActivity(fragment: DealMeFragment): SupportActivity? {
            return fragment._mActivity
        }

        private fun launchFragmentFrom(
            fragment: DealMeFragment,
            target: SupportFragment,
            isLogin: Boolean
        ) {
            fragment.startFragment(target, isLogin)
        }

        private fun getUserViewModel(fragment: DealMeFragment): UserViewModel? {
            return fragment.viewModel
        }

        private fun refreshUserInfoFrom(fragment: DealMeFragment) {
            fragment.refreshUserInfo()
        }
    }
}
