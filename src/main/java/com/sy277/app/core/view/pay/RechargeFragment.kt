/*
 * Runs the in-app top-up store. Once the user is logged in, it fetches store data through
 * RechargeViewModel, turns the server's pay-type order into a two-column grid, fills one amount
 * list per currency and keeps conversion rates to CNY. Choosing a pay type opens a pay-page sheet,
 * either directly or after a bottom sheet of sub-channels (the MyCard, GASH, MOL or GASH telecom
 * list). showPayPage, applyPayCurrency, applyCurrency and showAmount set shared fields such as
 * selectedPayType, selectedAmount, currencyCode and currentRate, which payNow then reads to send
 * the order. The reply is routed to the Alipay or WeChat helper, an in-app BrowserFragment or an
 * external browser. Results from the SDKs and the WeChat receiver event lead to a user-info
 * refresh, and a missing user sends the screen to login once.
 */
package com.sy277.app.core.view.pay

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bytedance.bdtracker.UserInfoModel
import com.bytedance.bdtracker.WxPayCallBack
import com.bytedance.bdtracker.Logger
import com.bytedance.bdtracker.LiveBusKeys
import com.bytedance.bdtracker.AlipayCallback
import com.bytedance.bdtracker.DataCallback
import com.bytedance.bdtracker.PayCallback
import com.bytedance.bdtracker.AlipayHelper
import com.bytedance.bdtracker.ToastUtils
import com.bytedance.bdtracker.EventCenter
import com.bytedance.bdtracker.WxPayHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mvvm.event.LiveBus
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.sy277.app.App
import com.sy277.app.base.BaseFragment
import com.sy277.app.core.data.model.pay.PayH5UrlVo
import com.sy277.app.core.data.model.pay.PayRecommendArr
import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.core.data.model.pay.PayUrlVo
import com.sy277.app.core.data.model.pay.RateBean
import com.sy277.app.core.data.model.pay.StoreBean
import com.sy277.app.core.data.model.pay.StoreDataBean
import com.sy277.app.core.data.model.pay.StoreDataVo
import com.sy277.app.core.data.model.user.PayInfoVo
import com.sy277.app.core.data.model.user.UserInfoVo
import com.sy277.app.core.view.browser.BrowserFragment
import com.sy277.app.core.view.currency.CurrencyMainFragment
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.core.view.user.CertificationFragment
import com.sy277.app.core.vm.pay.RechargeViewModel
import com.sy277.app.newproject.R
import com.sy277.app.receiver.WxPayReceiver
import com.sy277.app.utils.WxUtils
import com.tencent.mmkv.MMKV

import java.text.DecimalFormat

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeFragment : BaseFragment<RechargeViewModel>() {

    /**
     * Copied from the store data's PayPal-show value on each successful load, and 0 when that
     * field is absent.
     */
    private var rechargeIndex = 0
    /**
     * Shortcut pay type built from the first server recommendation. It is replaced only when a new
     * qualifying recommendation arrives, so a later load without one keeps the previous value.
     */
    private var recommendPayType: PayTypeBean? = null

    /**
     * Rates from each currency to CNY, filled by applyRates. A rate the server omits becomes 0,
     * which makes showAmount display 0.00 as the CNY value for that currency.
     */
    private var twdToCny = 0f
    private var usdToCny = 0f
    private var myrToCny = 0f
    private var hkdToCny = 0f
    private var sgdToCny = 0f
    private var vndToCny = 0f
    private var thbToCny = 0f
    private var idrToCny = 0f
    /**
     * Set to true only in pop(). Once set, it blocks the LiveBus header refresh and
     * refreshOnResume.
     */
    private var popped = false
    /**
     * Sub-channel list sheet. After an item click it is hidden but still referenced, so the pay
     * page's dismiss listener can show it again; the Cancel button drops the reference.
     */
    private var typeDialog: Dialog? = null
    /**
     * Pay-page sheet currently on screen. It is assigned only after the sheet is shown and cleared
     * both by its own dismiss listener and by dismissDialogs.
     */
    private var payPageDialog: Dialog? = null

    /**
     * Both adapters are created anew each time a pay page opens. applyCurrency reaches
     * storeAdapter, so it must not run before showPayPage has assigned it, or the lateinit access
     * throws even through the safe call.
     */
    internal lateinit var currencyAdapter: CurrencyTypeAdapter
    internal lateinit var storeAdapter: StoreAdapter
    /**
     * Views of the open pay page, bound in showPayPage and set to null in its dismiss listener.
     * Writes through them after the sheet closes therefore do nothing.
     */
    private var customNumEdit: EditText? = null
    private var amountText: TextView? = null
    private var rightText1: TextView? = null
    internal var currencyText: TextView? = null
    internal var rightText2: TextView? = null
    private var daibiText: TextView? = null
    private var rechargeButton: QMUIRoundButton? = null

    /**
     * Rate used by showAmount. applyPayCurrency sets it for the chosen pay type (1.0 for CNY) and
     * applyCurrency sets it for a picked currency.
     */
    private var currentRate = 0f

    /**
     * Builds the screen once. It runs base setup, an optional white title bar, a button to
     * CurrencyMainFragment, the pay-type grid and a LiveBus listener for user refreshes, and
     * finally starts the first store-data load.
     */
    override fun initData(bundle: Bundle?) {
        super.initData(bundle)

        initBase()

        // The title bar is styled only when newInstance(true) put needTitle into the arguments;
        // plain newInstance() leaves the header unchanged.
        if (arguments?.getBoolean("needTitle", false) == true) {
            setActionBackIcon(R.mipmap.ic_actionbar_back_white)
            setTitleColor(com.sy277.app.core.R.color.white)
            initActionBackBarAndTitle("代币储值", true)
            getRootView()?.findViewById<View>(R.id.include_header)?.setBackgroundColor(resources.getColor(R.color.main))
            getRootView()?.findViewById<TextView>(com.game277.store.R.id.tv_title)?.setTextColor(resources.getColor(com.sy277.app.core.R.color.white))
        }

        getRootView()?.let {
            it.findViewById<QMUIRoundLinearLayout>(R.id.qmuillBtn)?.setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View?) {
                    start(CurrencyMainFragment())
                }
            })

            // Two-column vertical grid. The adapter starts with an empty list, and applyStoreData
            // fills it when the store reply arrives.
            it.findViewById<RecyclerView>(R.id.rlvAll)?.setLayoutManager(
                GridLayoutManager(
                    _mActivity,
                    2,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            )

            // allAdapter is lateinit and is assigned only here, inside the root-view block.
            // applyStoreData needs this assignment to have happened, which is why initLoad runs at
            // the end of initData.
            allAdapter = StoreTypeAdapter(
                R.layout.item_grid_store_type,
                mutableListOf(),
                this
            )

            it.findViewById<RecyclerView>(R.id.rlvAll)?.setAdapter(allAdapter)
        }

        // Observer tied to this fragment's lifecycle. The payload is cast to a user bean, and the
        // header is redrawn only for a non-null bean while the fragment has not been popped.
        LiveBus.getDefault().subscribe<Any>(LiveBusKeys.KEY_RECHARGE_REFRESH).observe(this, object: Observer<Any?> {
            override fun onChanged(o: Any?) {
                    val userBean = o as UserInfoVo.DataBean?
                    if (userBean != null && !popped) {
                        refreshUserInfoView()
                    }

            }
        })
        // First store request; refreshOnResume repeats it on later lazy loads.
        initLoad()
    }

    /**
     * Static state reached through the class rather than an instance. storeIndex and
     * molCurrencyIndex are reset whenever a pay page opens. wxPayType and aliPayType are
     * overwritten by every successful store load, fall back to "app", and go with every pay
     * request.
     */
    companion object {
        var storeIndex = 0
        var molCurrencyIndex = 0
        var wxPayType = "app"
        var aliPayType = "app"

        fun newInstance(): RechargeFragment {
            return RechargeFragment()
        }

        /**
         * Variant that puts needTitle into the arguments, so initData styles the title bar white
         * on the main colour.
         */
        fun newInstance(needTitle: Boolean): RechargeFragment {
            val fragment = RechargeFragment()
            val bundle = Bundle()
            bundle.putBoolean("needTitle", needTitle)
            fragment.setArguments(bundle)
            return fragment
        }
    }

    private var dataLoaded = false
    internal var amountReady = false

    private fun initLoad() {
        loadStoreData()
    }

    /**
     * Every time the fragment becomes visible, leftover sheets are closed and the header is
     * redrawn from the cached user.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        dismissDialogs()
        refreshUserInfoView()
    }

    /**
     * Groups thousands and fixes the number of decimals. For example, 1234.5 gives "1,234.50" with
     * the default pattern and "1,234.50000" with the Turkish one.
     */
    private fun formatAmount(price: Double, isTurkish: Boolean = false): String {
        val pattern = if (isTurkish) "#,##0.00000" else "#,##0.00"
        val df = DecimalFormat(pattern)
        return df.format(price)
    }

    /**
     * Sends the order for selectedPayType and selectedAmount in currencyCode. The checks run in
     * order: WeChat installed for type 3, an amount above 0 unless the code id is -2, login, and a
     * three-second gap since the last accepted click. The reply arrives through one of the
     * PayCallback overrides below, each handling a different response type.
     */
    internal fun payNow() {
        selectedPayType?.let { payTypeCurrent ->
            val payType = payTypeCurrent.getPayType()
            val payTypeCodeId: Int = selectedPayType?.getPayTypeCodeId()?:0

            // The plain returns here and at the throttle leave payNow itself. A missing WeChat app
            // therefore stops the request before the click timer is touched.
            if(payType==3){
                if(!WxUtils.isWeChatInstalled(_mActivity)){
                    ToastUtils.a(R.string.toast_wechat_not_install)
                    return
                }
            }
            // Code id -2 reaches here straight from showPayPage without a pay page, so it skips
            // the amount check. Every other type needs selectedAmount above 0.
            if (payTypeCodeId != -2 && selectedAmount <= 0) {
                return@let
            }

            if (selectedPayType == null) {
                ToastUtils.a(R.string.chuzhifangshichucuo)
                return@let
            }

            if (!isLoggedIn()) return@let

            // Example: clicks at 1000 ms and 3500 ms are 2500 ms apart, so the second click only
            // toasts. lastPayClickTime moves forward only when a request goes ahead.
            val now: Long = System.currentTimeMillis()
            if ((now - lastPayClickTime) < 3000) {
                ToastUtils.a(R.string.toast_dianjipingfan)
                return
            }
            lastPayClickTime = now

            showLoading()
            payLocked = false

            if (viewModel != null) {
                // The amount is sent as its decimal string, for example "100", together with the
                // server-supplied WeChat and Alipay mode strings.
                viewModel?.pay(wxPayType, aliPayType, payType, payTypeCodeId, selectedAmount.toString(), currencyCode, object : PayCallback() {
                    // Handles a response with SDK pay data. An ID-check state opens the
                    // certification page, and any other failure shows the server message or a
                    // fallback text. Usable data closes both sheets and goes to handlePayResult.
                    override fun a(vo: PayInfoVo?) {
                        if (vo == null || !vo.isStateOK) {
                            if (vo != null && vo.isStateIDCheck) {
                                startFragment(CertificationFragment.newInstanceWithTips(_mActivity.getResources().getString(R.string.string_certification_tip_2)))
                            } else {
                                ToastUtils.d(vo?.msg ?: "未知错误")
                            }
                        } else {
                            vo.data?.let {
                                dismissDialogs()
                                handlePayResult(payType, vo)
                            } ?: run {
                                ToastUtils.d("支付数据异常")
                            }
                        }
                    }

                    // Handles an error string. "empty_idcard" closes the sheets and opens
                    // certification; any other text is toasted as is.
                    override fun b(msg: String?) {
                        if (msg == "empty_idcard") {
                            dismissDialogs()
                            startFragment(CertificationFragment.newInstanceWithTips(_mActivity.getResources().getString(R.string.string_certification_tip_2)))
                        } else {
                            ToastUtils.d(msg)
                        }
                    }

                    // Handles a response with a pay URL; a null response is ignored. On success
                    // the URL and a store flag are written to MMKV, and a BrowserFragment is
                    // started with no arguments, so the URL reaches it only through those keys.
                    override fun a(vo: PayUrlVo?) {
                        if (vo == null) return
                        if (!vo.isStateOK || vo.data == null) {
                            if (vo.isStateIDCheck) {
                                startFragment(CertificationFragment.newInstanceWithTips(_mActivity.getResources().getString(R.string.string_certification_tip_2)))
                            } else {
                                ToastUtils.d(vo.msg ?: "未知支付异常")
                            }
                        } else {
                            dismissDialogs()
                            val data = vo.data
                            MMKV.defaultMMKV().encode("BROWSER_URL", data?.pay_url ?: "")
                            MMKV.defaultMMKV().encode("BROWSER_STORE", true)
                            start(BrowserFragment())
                        }
                    }

                    // Handles an H5 pay response. The URL is opened outside the app with a scheme
                    // name and this app's package appended as query parameters; the leading "&"
                    // expects the URL to already carry a query string. A failed state or an empty
                    // URL does nothing.
                    override fun a(vo: PayH5UrlVo?) {
                        if (vo != null && vo.isStateOK) {
                            val url = vo.data?.getPay_url() ?: ""
                            if (!TextUtils.isEmpty(url)) {
                                // Falls back to a fixed package name only if the application
                                // returns none.
                                val packageName = App.mInstance.getPackageName() ?: "com.game277.btgame"
                                val uri = Uri.parse(url + "&schemeUrl=sdk277sy&packageName=" + packageName)
                                val intent = Intent(Intent.ACTION_VIEW, uri)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) // 确保新任务栈
                                // The intent is started from App.mInstance rather than the
                                // activity, and Android requires FLAG_ACTIVITY_NEW_TASK when an
                                // activity is started from a non-Activity context.
                                App.mInstance.startActivity(intent)
                            }
                        }
                    }

                    // Runs the base callback's handling, then initBase again.
                    override fun a() {
                        super.a()
                        initBase()
                    }
                })
            } else {
                ToastUtils.a(R.string.toast_store_jine)
            }
        }
    }

    /**
     * Leaving the screen asks the view model for fresh user info, so the data can be current when
     * the screen shows again.
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        requestUserInfo()
    }

    private fun requestUserInfo() {
        viewModel?.refreshUserInfo()
    }

    /**
     * The pay page is dismissed before typeDialog. Its dismiss listener tries to show typeDialog
     * again, but the list sheet still ends up closed and both references end up null.
     */
    private fun dismissDialogs() {
        payPageDialog?.dismiss()
        typeDialog?.dismiss()
        payPageDialog = null
        typeDialog = null
    }


    /**
     * Called from onLazyLoad. It reloads store data and redraws the header, but does nothing once
     * the fragment has been popped.
     */
    private fun refreshOnResume() {
        if (popped) return
        loadStoreData()
        refreshUserInfoView()
    }

    /**
     * Makes the jump to login happen once. While it is set, store replies are no longer applied
     * and handlePayResult starts no SDK.
     */
    private var loginRedirected = false

    /**
     * Fills the nickname, the balance ("0" when absent) and the avatar from the cached user. With
     * no cached user, it pops this fragment and starts LoginFragment, only the first time.
     */
    private fun refreshUserInfoView() {
        val userBean = UserInfoModel.getInstance().userInfo
        if (userBean != null) {
            getRootView()?.let { rootView ->
                rootView.findViewById<TextView>(R.id.tvNickName)?.text =
                    userBean.getUsername() ?: ""
                rootView.findViewById<TextView>(R.id.tvBalance)?.text =
                    userBean.getPingtaibi() ?: "0"

                val iconUrl = userBean.getUser_icon()
                // A null or empty icon URL shows the default login icon; otherwise Glide loads the
                // bitmap with the same icon as placeholder.
                if (iconUrl.isNullOrEmpty()) {
                    rootView.findViewById<QMUIRadiusImageView>(R.id.qmuiUserIcon)
                        ?.setImageResource(R.mipmap.ic_user_login)
                } else {
                    val request = Glide.with(_mActivity as FragmentActivity).asBitmap().load(userBean.getUser_icon())
                        .placeholder(R.mipmap.ic_user_login)
                    rootView.findViewById<QMUIRadiusImageView>(R.id.qmuiUserIcon)?.let {
                        request.into(it)
                    }
                }
            }
        } else if (!loginRedirected) {
            // pop() also sets popped, which stops later lazy-load refreshes and LiveBus redraws.
            pop()
            loginRedirected = true
            start(LoginFragment())
        }
    }

    /**
     * Requests store data only for a logged-in user. A successful reply sets the pay flags and
     * calls applyStoreData, then marks the data as loaded.
     */
    private fun loadStoreData() {
        if (UserInfoModel.getInstance().isLogin) {
            viewModel?.getStoreData(object : DataCallback<StoreDataVo>() {
                override fun a(vo: StoreDataVo?) {
                    when {
                        // A failed reply opens certification for an ID-check state and otherwise
                        // shows the server message.
                        vo == null || !vo.isStateOK -> {
                            if (vo != null && vo.isStateIDCheck) {
                                startFragment(CertificationFragment.newInstanceWithTips(_mActivity.getResources().getString(R.string.string_certification_tip_2)))
                            } else {
                                ToastUtils.e(vo?.msg)
                            }
                        }
                        loginRedirected -> { /* skip apply after bounce to login */ }
                        else -> {
                            storeData = vo.getData()
                            rechargeIndex = storeData?.getPaypalShow() ?: 0
                            // Server pay modes overwrite the shared companion values, falling back
                            // to "app".
                            wxPayType = storeData?.getWx_pay_type() ?: "app"
                            aliPayType = storeData?.getAli_pay_type() ?: "app"
                            applyStoreData()
                            dataLoaded = true
                        }
                    }
                }
            })
        }
    }

    /**
     * Public getter for the shortcut pay type; it is null until a qualifying recommendation has
     * been built.
     */
    fun getRecommendPayType(): PayTypeBean? {
        return recommendPayType
    }

    /**
     * Grid of top-level pay types, created in initData and refilled here from payTypes.
     */
    lateinit var allAdapter: BaseQuickAdapter<PayTypeBean, BaseViewHolder>
    /**
     * Rebuilds everything derived from storeData: the default amount slot, the rates, the coupon
     * text, the pay-type grid, the per-currency amount lists and the recommendation shortcut. With
     * null storeData only payTypes is cleared, and the grid is left as it was.
     */
    private fun applyStoreData() {
        payTypes.clear()
        storeData?.let { data ->
            defaultAmountIndex = (data.getDefault_amount_index() ?: 1) - 1
            applyRates(data.getRateArr())
            couponIntro = data.getCouponIntro() ?: ""
            // Grid order follows the server's paySort. Codes not listed here are skipped, and code
            // 6 adds both a GASH entry and a GASH telecom entry (301), so the grid can hold more
            // items than the sort list.
            data.getPaySort()?.forEach { typePay ->
                when (typePay) {
                    2 -> payTypes.add(PayTypeBean(R.string.recharge_type_ali, R.mipmap.ic_top_up_alipay, typePay, 0))
                    3 -> payTypes.add(PayTypeBean(R.string.recharge_type6, R.mipmap.ic_store_dlg_wechat, typePay, 0))
                    4 -> payTypes.add(PayTypeBean(R.string.recharge_type1, R.mipmap.ic_store_dlg_mycard, typePay, 0, true))
                    5 -> payTypes.add(PayTypeBean(R.string.recharge_type2, R.mipmap.ic_store_dlg_paypal, typePay, 0))
                    6 -> {
                        payTypes.add(PayTypeBean(R.string.recharge_type3, R.mipmap.ic_store_dlg_gash, typePay, 0, true))
                        payTypes.add(PayTypeBean(R.string.gash_dianxinzhifu, R.mipmap.ic_store_dlg_gash, 301, 0, true))
                    }

                    8 -> payTypes.add(PayTypeBean(R.string.recharge_type8, R.mipmap.ic_store_dlg_mol_icon, typePay, 0, true))
                    301 -> payTypes.add(PayTypeBean(R.string.gash_dianxinzhifu, R.mipmap.ic_store_dlg_gash, typePay, 0, true))
                }
            }
            allAdapter.setNewInstance(payTypes)
            allAdapter.notifyDataSetChanged()

            // Each list is cleared before refilling, so repeated loads don't duplicate amounts; a
            // list missing from the reply stays empty.
            cnyStores.clear()
            (data.getCny() ?: emptyList()).forEach { cnyStores.add(StoreBean("CNY", it, "")) }

            twdStores.clear()
            (data.getTwd() ?: emptyList()).forEach { twdStores.add(StoreBean("TWD", it, "")) }

            // Credit amounts also carry the MYR label, but getStoresFor returns them only for code
            // id 60.
            creditStores.clear()
            (data.getCredit() ?: emptyList()).forEach { creditStores.add(StoreBean("MYR", it, "")) }

            usdStores.clear()
            (data.getUsd() ?: emptyList()).forEach { usdStores.add(StoreBean("USD", it, "")) }

            myrStores.clear()
            (data.getMyr() ?: emptyList()).forEach { myrStores.add(StoreBean("MYR", it, "")) }

            sgdStores.clear()
            (data.getSgd() ?: emptyList()).forEach { sgdStores.add(StoreBean("SGD", it, "")) }

            hkdStores.clear()
            (data.getHkd() ?: emptyList()).forEach { hkdStores.add(StoreBean("HKD", it, "")) }

            idrStores.clear()
            (data.getIdr() ?: emptyList()).forEach { idrStores.add(StoreBean("IDR", it, "")) }

            thbStores.clear()
            (data.getThb() ?: emptyList()).forEach { thbStores.add(StoreBean("THB", it, "")) }

            vndStores.clear()
            (data.getVnd() ?: emptyList()).forEach { vndStores.add(StoreBean("VND", it, "")) }

            // Only the first recommendation counts, and only when its isSuccessPay is 1 and its
            // paytype is non-zero. Otherwise the shortcut row keeps its current state.
            with(data.getPayRecommendArr()) {
                if (this != null && this.size > 0 && (this[0].isSuccessPay() ?: 0) == 1 && (this[0].getPaytype() ?: 0) != 0) {
                    recommendPayType = buildRecommendPayType(this[0])
                    showRecommendPayType()
                }
            }
        }
    }

    /**
     * Shows or hides the quick-pay row. With no shortcut, or one with pay type 0, the row and its
     * label are hidden and given a click listener that does nothing. Otherwise the row shows the
     * icon and name and opens the matching flow.
     */
    private fun showRecommendPayType() {
        getRootView()?.let { v ->
            val recommendPayType = recommendPayType ?: run {
                v.findViewById<TextView>(R.id.tvFast)?.visibility = View.GONE
                v.findViewById<QMUIRoundLinearLayout>(R.id.qmuiRllFast)?.apply {
                    visibility = View.GONE
                    setOnClickListener(object: View.OnClickListener{
                        override fun onClick(v: View?) {
                        }
                    })
                }
                return
            }

            if (recommendPayType.getPayType() != 0) {
                v.findViewById<TextView>(R.id.tvFast)?.visibility = View.VISIBLE

                v.findViewById<QMUIRoundLinearLayout>(R.id.qmuiRllFast)?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener(object: View.OnClickListener{
                        override fun onClick(v: View?) {
                            // A recommendation of type 8 with code 0 names no fixed channel, so
                            // the MOL sub-channel list opens instead of a pay page.
                            if ((getRecommendPayType()?.getPayTypeCodeId() ?: 0) == 0 && (getRecommendPayType()?.getPayType() ?: 0) == 8) {
                                showPayTypeList(3)
                                return
                            }
                            getRecommendPayType()?.let { showPayPage(it) }
                        }
                    })

                }

                v.findViewById<ImageView>(R.id.ivFastIcon)?.apply {
                    setImageResource(recommendPayType.getIcon())
                }

                v.findViewById<TextView>(R.id.tvFastText)?.setText(recommendPayType.getName())

                return
            }

            v.findViewById<TextView>(R.id.tvFast)?.visibility = View.GONE
            v.findViewById<QMUIRoundLinearLayout>(R.id.qmuiRllFast)?.visibility = View.GONE
            v.findViewById<QMUIRoundLinearLayout>(R.id.qmuiRllFast)?.setOnClickListener(object: View.OnClickListener{
                override fun onClick(v: View?) {
                }
            })
        }
    }

    /**
     * A null rate bean leaves all previous rates in place, while a single missing rate becomes 0.
     */
    private fun applyRates(rateBean: RateBean?) {
        rateBean?.let {
            twdToCny = it.getTWDCNY() ?: 0f
            usdToCny = it.getUSDCNY() ?: 0f
            myrToCny = it.getMYRCNY() ?: 0f
            sgdToCny = it.getSGDCNY() ?: 0f
            vndToCny = it.getVNDCNY() ?: 0f
            thbToCny = it.getTHBCNY() ?: 0f
            idrToCny = it.getIDRCNY() ?: 0f
            hkdToCny = it.getHKDCNY() ?: 0f
        }
    }

    /**
     * Maps a recommendation to a pay type. A known code id picks a specific channel under its
     * parent type (4, 6 or 8); any other code falls back to a generic entry chosen by paytype.
     * Examples: code 202 gives type 6 with code 202, code 0 with paytype 7 gives type 6 with code
     * 0, and a missing paytype counts as 1 and so yields Alipay.
     */
    private fun buildRecommendPayType(recommendPay: PayRecommendArr): PayTypeBean {
        val recTypeCode = recommendPay.getPaytypeCodeId() ?: 0
        // Elvis binds tighter than ==, so this reads as (isSuccessPay() ?: 0) == 1.
        val successPay = recommendPay.isSuccessPay() ?: 0 == 1
        return when (recTypeCode) {
            1 -> PayTypeBean(R.string.recharge_type1_1, R.mipmap.ic_point_card, 4, 1, false, successPay, false)
            2 -> PayTypeBean(R.string.recharge_type1_2, R.mipmap.ic_vip, 4, 2, false, successPay, false)
            6 -> PayTypeBean(R.string.recharge_type1_6, R.mipmap.ic_e_cash_bag, 4, 6, false, successPay, false)
            28 -> PayTypeBean(R.string.recharge_type1_28, R.mipmap.ic_visa, 4, 28, false, successPay, false)
            60 -> PayTypeBean(R.string.recharge_type8_60, R.mipmap.ic_store_dlg_mol_credit_card, 8, 60, false, successPay, false)

            201 -> PayTypeBean(R.string.recharge_type3_42, R.mipmap.ic_point_card_gash, 6, 201, false, successPay, false)
            202 -> PayTypeBean(R.string.recharge_type3_43, R.mipmap.ic_e_cash_bag_gash, 6, 202, false, successPay, false)
            206 -> PayTypeBean(R.string.recharge_type3_44, R.mipmap.ic_visa, 6, 206, false, successPay, false)
            208 -> PayTypeBean(R.string.recharge_type3_61, R.mipmap.ic_store_dlg_gash, 6, 208, false, successPay, false)
            211 -> PayTypeBean(R.string.recharge_type3_64, R.mipmap.ic_store_dlg_gash, 6, 211, false, successPay, false)
            212 -> PayTypeBean(R.string.recharge_type3_66, R.mipmap.ic_store_dlg_gash, 6, 212, false, successPay, false)
            213 -> PayTypeBean(R.string.recharge_type3_65, R.mipmap.ic_store_dlg_gash, 6, 213, false, successPay, false)

            else -> when (recommendPay.getPaytype() ?: 1) {
                2 -> PayTypeBean(R.string.recharge_typeAliPay, R.mipmap.ic_top_up_alipay, 2, 0, false, successPay, false)
                3 -> PayTypeBean(R.string.recharge_type6, R.mipmap.ic_store_dlg_wechat, 3, 0, false, successPay, false)
                4 -> PayTypeBean(R.string.recharge_type1E, R.mipmap.ic_store_dlg_mycard, 4, 0, false, successPay, false)
                5 -> PayTypeBean(R.string.recharge_type2, R.mipmap.ic_store_dlg_paypal, 5, 0, false, successPay, false)
                6, 7 -> PayTypeBean(R.string.recharge_type3E, R.mipmap.ic_store_dlg_gash, 6, 0, false, successPay, false)
                8 -> PayTypeBean(R.string.recharge_type8, R.mipmap.ic_store_dlg_mol_icon, 8, 0, true, successPay, false)
                else -> PayTypeBean(R.string.recharge_typeAliPay, R.mipmap.ic_top_up_alipay, 2, 0, false, successPay, false)
            }
        }
    }

    /**
     * Marks the fragment as popped before leaving, so callbacks that check popped stop refreshing
     * it.
     */
    override fun pop() {
        popped = true
        super.pop()
    }

    /**
     * Starts the native pay flow for an SDK reply. Type 2 calls AlipayHelper.a for version "v1"
     * and b for "v2", compared ignoring case; type 3 calls WxPayHelper. Other types and other
     * Alipay versions start nothing, and nothing starts after a login bounce.
     */
    private fun handlePayResult(payType: Int, payInfoVo: PayInfoVo) {
        if (!payInfoVo.isStateOK) {
            ToastUtils.e(payInfoVo.msg)
            return
        }

        if (loginRedirected) return

        // The two no-argument overrides toast and then refresh user info through onPayFinished.
        // The string override logs the status and only toasts.
        val callback = object : AlipayCallback() {
            override fun a() {
                ToastUtils.b(_mActivity, "支付成功")
                onPayFinished()
            }

            override fun b() {
                ToastUtils.show(_mActivity, "支付取消")
                onPayFinished()
            }

            override fun a(resultStatus: String) {
                Logger.debug("resultStatus:$resultStatus")
                ToastUtils.show(_mActivity, "支付失败")
            }
        }

        when (payType) {
            2 -> {
                if ("v1".equals(payInfoVo.data.version, ignoreCase = true)) {
                    AlipayHelper.getInstance().a(_mActivity as Activity, payInfoVo.data.pay_str, callback)
                } else if ("v2".equals(payInfoVo.data.version, ignoreCase = true)) {
                    AlipayHelper.getInstance().b(_mActivity as Activity, payInfoVo.data.pay_str, callback)
                }
            }

            // The WeChat result does not come back here; it arrives later as an EventBus event
            // handled in onEvent.
            3 -> WxPayHelper.getInstance().a(_mActivity, payInfoVo.data)
        }
    }

    /**
     * Public entry for a grid choice. Types 2, 3 and 5 open the pay page straight away. The others
     * open a sub-channel list: 4 gives MyCard, 6 or 7 gives GASH, 8 gives MOL and 301 gives GASH
     * telecom. Unknown types do nothing.
     */
    fun onPayTypeSelected(payType: PayTypeBean) {
        when (payType.getPayType()) {
            301 -> showPayTypeList(4)
            2, 3, 5 -> showPayPage(payType)
            4 -> showPayTypeList(1)
            6, 7 -> showPayTypeList(2)
            8 -> showPayTypeList(3)
        }
    }

    /**
     * List kinds used by showPayTypeList: 1 MyCard, 2 GASH, 3 MOL, 4 GASH telecom. Any unlisted
     * kind falls back to the MyCard title and list.
     */
    private fun getPayTypeTitle(type: Int): String {
        return when (type) {
            2 -> "GASH"
            3 -> "Razer Gold"
            4 -> getString(R.string.gash_dianxinzhifu)
            else -> "MyCard"
        }
    }

    private fun getPayTypeList(type: Int): List<PayTypeBean> {
        return when (type) {
            2 -> mPayListGash
            3 -> mPayListMol
            4 -> mPayListGashTel
            else -> mPayListMyCard
        }
    }

    /**
     * Picks the amount list for the pay page. Code id 60 always uses the credit list; otherwise
     * the choice follows currencyCode, which applyPayCurrency has just set, with TWD as fallback.
     */
    private fun getStoresFor(payType: PayTypeBean): List<StoreBean> {
        if (payType.getPayTypeCodeId() == 60) {
            return creditStores
        }
        return when (currencyCode) {
            "CNY" -> cnyStores
            "HKD" -> hkdStores
            "IDR" -> idrStores
            "MYR" -> myrStores
            "SGD" -> sgdStores
            "THB" -> thbStores
            "TWD" -> twdStores
            "USD" -> usdStores
            "VND" -> vndStores
            else -> twdStores
        }
    }

    /**
     * Currencies offered in the MOL currency grid, in display order; CNY is not among them.
     */
    private fun getCurrencyCodes(): List<String> =
        listOf("MYR", "SGD", "USD", "THB", "TWD", "HKD", "VND", "IDR")

    /**
     * Opens the bottom sheet of one sub-channel kind. Tapping an item hides this sheet without
     * dropping it and opens the pay page, whose dismissal shows the sheet again.
     */
    private fun showPayTypeList(type: Int) {
        val rootView = View.inflate(_mActivity, R.layout.dlg_store_paytype_list, null)
        val dialog = Dialog(_mActivity, R.style.ActionSheetDialogStyle)

        // With touch-outside and Back both disabled, the Cancel text is the only way to close this
        // sheet.
        dialog.setCanceledOnTouchOutside(false)
        /**是否可以按“返回键”消失 **/
        dialog.setCancelable(false)
        rootView?.let { root ->
            root.findViewById<TextView?>(R.id.tvStoreDlgTitle)?.setText(getPayTypeTitle(type))
            root.findViewById<TextView?>(R.id.tvStoreDlgCancel)
                ?.setOnClickListener { v ->
                    dialog.dismiss()
                    typeDialog = null
                }
            val payTypeRecycler = root.findViewById<RecyclerView?>(R.id.storeDlgRlv)
            payTypeRecycler?.setLayoutManager(
                LinearLayoutManager(_mActivity)
            )
            val adapter =
                PayTypeAdapter(R.layout.dlg_item_paytype, getPayTypeList(type), this)
            payTypeRecycler?.setAdapter(adapter)
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    val data = adapter.data
                    val item = data[position]
                    // Only PayTypeBean items lead to a pay page; any other item type is ignored.
                    if (item is PayTypeBean) {
                        typeDialog?.dismiss()
                        showPayPage(item)
                    }
                }
            })
        }
        dialog.setContentView(rootView)
        val dialogWindow = dialog.getWindow()
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM)
            val lp = dialogWindow.getAttributes()
            lp.y = 0
            lp.horizontalMargin = 0F
            // The sheet spans the full screen width at the bottom. typeDialog is assigned only
            // when the dialog has a window to show in.
            lp.width = ScreenUtils.getScreenWidth()
            dialogWindow.setAttributes(lp)
            dialog.show()
            typeDialog = dialog
        }
    }


    /**
     * Records the chosen pay type, which payNow reads later.
     */
    private fun showPayPage(payType: PayTypeBean) {
        selectedPayType = payType
        // Code id -2 never gets a pay page and goes straight to payNow with the current
        // selectedAmount.
        if (payType.getPayTypeCodeId() == -2) {
            payNow()
            return
        }

        // Sets currencyCode and currentRate before getStoresFor and the currency labels read them.
        applyPayCurrency(payType)

        val dialogView = View.inflate(_mActivity, R.layout.dlg_store_pay_page, null)
        val dialog = Dialog(_mActivity, R.style.ActionSheetDialogStyle).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            // Releases the view fields so nothing writes into a closed sheet, then brings back the
            // sub-channel list the user came from, if it is still referenced.
            setOnDismissListener {
                payPageDialog = null
                customNumEdit = null
                rechargeButton = null
                amountText = null
                rightText1 = null
                currencyText = null
                rightText2 = null
                daibiText = null
                typeDialog?.show()
            }
        }

        dialogView?.let { view ->
            customNumEdit = view.findViewById(R.id.etCustomNum)
            currencyText = view.findViewById(R.id.tvCurrency)
            rightText2 = view.findViewById(R.id.tvRight2)
            daibiText = view.findViewById(R.id.tvDaibi)
            amountText = view.findViewById(R.id.tvAmount)
            rightText1 = view.findViewById(R.id.tvRight1)
            rechargeButton = view.findViewById(R.id.qmuiBtnRecharge)

            currencyText?.text = currencyCode
            rightText2?.text = currencyCode
            // The watcher, the touch listener and the button listener each receive the sheet's
            // view, this fragment, the pay type and the dialog.
            view.findViewById<EditText>(R.id.etCustomNum)?.addTextChangedListener(
                CustomNumberTextWatcher(
                    view,
                    this,
                    payType,
                    dialog
                )
            )

            view.findViewById<EditText>(R.id.etCustomNum)?.setOnTouchListener(
                CustomNumberTouchListener(
                    view,
                    this,
                    payType,
                    dialog
                )
            )

            view.findViewById<TextView>(R.id.tvStoreDlgTitle1)?.setText(payType.getName())
            view.findViewById<QMUIRoundButton?>(R.id.qmuiBtnRecharge)?.setOnClickListener(
                ClearCustomNumClickListener(view, this, payType, dialog)
            )

            view.findViewById<ImageView>(R.id.ivStoreDlgBack)?.setOnClickListener { v: View? ->
                dialog.dismiss()
            }

            if (payType.getPayType() == 8) {
                // Only the generic MOL entry (type 8 with code id -1) shows the currency grid, and
                // its selected currency restarts at 0 each time.
                if (payType.getPayTypeCodeId() == -1) {
                    view.findViewById<TextView?>(R.id.tvMolT1)?.setVisibility(View.VISIBLE)
                    view.findViewById<RecyclerView?>(R.id.rlvMol)?.setVisibility(View.VISIBLE)
                    molCurrencyIndex = 0
                    view.findViewById<RecyclerView>(R.id.rlvMol)?.setLayoutManager(
                        GridLayoutManager(_mActivity, 4)
                    )

                    currencyAdapter = CurrencyTypeAdapter(
                        R.layout.dlg_item_currency,
                        getCurrencyCodes(),
                        this
                    )

                    view.findViewById<RecyclerView>(R.id.rlvMol)?.setAdapter(currencyAdapter)
                    currencyAdapter.setOnItemClickListener(
                        PayTypeItemClickListener(
                            view,
                            this,
                            payType,
                            dialog
                        )
                    )
                } else {
                    view.findViewById<TextView?>(R.id.tvMolT1)?.setVisibility(View.GONE)
                    view.findViewById<RecyclerView?>(R.id.rlvMol)?.setVisibility(View.GONE)
                }
            } else {
                view.findViewById<TextView?>(R.id.tvMolT1)?.setVisibility(View.GONE)
                view.findViewById<RecyclerView?>(R.id.rlvMol)?.setVisibility(View.GONE)
            }

            // The preset selection restarts at the server default for every new pay page.
            storeIndex = defaultAmountIndex
            view.findViewById<RecyclerView?>(R.id.storeAmountDlgRlv)?.setLayoutManager(
                GridLayoutManager(_mActivity, 4)
            )

            // The adapter gets a copy of the list, so a later applyStoreData does not change the
            // open page's amounts. applyCurrency, by contrast, hands over the per-currency lists
            // themselves.
            storeAdapter = StoreAdapter(
                R.layout.item_grid_store,
                mutableListOf<StoreBean>().apply { addAll(getStoresFor(payType)) },
                this
            )

            view.findViewById<RecyclerView?>(R.id.storeAmountDlgRlv)?.setAdapter(storeAdapter)
            storeAdapter.setOnItemClickListener(
                StoreItemClickListener(
                    view,
                    this,
                    payType,
                    dialog
                )
            )

            // If the list has no entry at the default slot, getItemOrNull gives null and the
            // amount shown is 0.
            val storeBean = storeAdapter.getItemOrNull(defaultAmountIndex) as StoreBean?
            showAmount(storeBean?.getAmount() ?: 0)
        }

        dialog.setContentView(dialogView)
        val dialogWindow = dialog.window
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM)
            val lp = dialogWindow.getAttributes()
            lp.y = 0
            lp.horizontalMargin = 0F
            lp.width = ScreenUtils.getScreenWidth()
            dialogWindow.setAttributes(lp)
            dialog.show()
            // payPageDialog is set only once the sheet is shown; with no window, nothing is shown
            // and no reference is kept.
            payPageDialog = dialog
        }
    }

    /**
     * Currency of the open pay page; it stays TWD until a pay type or a currency pick changes it.
     */
    internal var currencyCode = "TWD"
    /**
     * Switches the pay page to currencyCode. It resets the custom-amount length limit, swaps the
     * adapter to that currency's list, sets the rate and shows the amount at the default slot. It
     * relies on storeAdapter already existing and on the chosen list having an entry at
     * defaultAmountIndex.
     */
    internal fun applyCurrency() {
        customNumEdit?.setFilters(
            arrayOf<InputFilter>(InputFilter.LengthFilter(5))
        )
        storeIndex = defaultAmountIndex
        val amount: Int
        // Matching is done on the upper-case code; unknown codes fall back to the MYR list and
        // rate.
        when (currencyCode.uppercase()) {
            "HKD" -> {
                amount = hkdStores[defaultAmountIndex].getAmount()
                storeAdapter?.setNewInstance(hkdStores)
                currentRate = hkdToCny
            }

            "IDR" -> {
                // IDR and VND allow 7 digits in the custom amount instead of 5.
                customNumEdit?.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(7)))
                amount = idrStores[defaultAmountIndex].getAmount()
                storeAdapter?.setNewInstance(idrStores)
                currentRate = idrToCny
            }

            "MYR" -> {
                amount = myrStores[defaultAmountIndex].getAmount()
                storeAdapter?.setNewInstance(myrStores)
                currentRate = myrToCny
            }

            "SGD" -> {
                amount = sgdStores[defaultAmountIndex].getAmount()
                storeAdapter?.setNewInstance(sgdStores)
                currentRate = sgdToCny
            }

            "THB" -> {
                amount = thbStores[defaultAmountIndex].getAmount()
                storeAdapter?.setNewInstance(thbStores)
                currentRate = thbToCny
            }

            "TWD" -> {
                amount = twdStores[defaultAmountIndex].getAmount()
                storeAdapter?.setNewInstance(twdStores)
                currentRate = twdToCny
            }

            "USD" -> {
                amount = usdStores[defaultAmountIndex].getAmount()
                storeAdapter?.setNewInstance(usdStores)
                currentRate = usdToCny
            }

            "VND" -> {
                customNumEdit?.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(7)))
                amount = vndStores[defaultAmountIndex].getAmount()
                storeAdapter?.setNewInstance(vndStores)
                currentRate = vndToCny
            }

            else -> {
                amount = myrStores[defaultAmountIndex].getAmount()
                storeAdapter?.setNewInstance(myrStores)
                currentRate = myrToCny
            }
        }
        showAmount(amount)
    }

    /**
     * Pay type and amount read by payNow; selectedAmount is written only by showAmount.
     */
    private var selectedPayType: PayTypeBean? = null
    private var selectedAmount = 0
    /**
     * Stores the amount for payNow and shows it next to its CNY value. For example, 500 at a rate
     * of 0.23 gives the float product 115.0, shown as "115.00".
     */
    internal fun showAmount(amount: Int) {
        selectedAmount = amount
        val originNum = amount * currentRate
        amountText?.setText(amount.toString())
        rightText1?.setText(amount.toString())
        daibiText?.setText(formatAmount(originNum.toDouble()))
    }

    /**
     * Sets the default currency for each pay type. Types 2 and 3 charge in CNY at rate 1, type 8
     * in MYR, type 5 in USD, and types 4, 6 and 7 in TWD. Any other type keeps the previous
     * currency and rate.
     */
    private fun applyPayCurrency(payType: PayTypeBean) {
        when (payType.getPayType()) {
            2, 3 -> {
                currencyCode = "CNY"
                currentRate = 1.0f
            }

            8 -> {
                currencyCode = "MYR"
                currentRate = myrToCny
            }

            5 -> {
                currencyCode = "USD"
                currentRate = usdToCny
            }

            6, 7, 4 -> {
                currencyCode = "TWD"
                currentRate = twdToCny
            }
        }
    }

    /**
     * Sub-channel lists built on first use from their initializers and then reused by every
     * showPayTypeList call.
     */
    private val mPayListMyCard by lazy(MyCardPayList)

    private val mPayListGash by lazy(GashPayList)

    private val mPayListMol by lazy(MolPayList)

    private val mPayListGashTel by lazy(GashTelecomPayList)

    /**
     * Amount lists per currency, cleared and refilled by applyStoreData and read by getStoresFor
     * and applyCurrency.
     */
    private val cnyStores: MutableList<StoreBean> = mutableListOf()
    private val twdStores: MutableList<StoreBean> = mutableListOf()
    private val usdStores: MutableList<StoreBean> = mutableListOf()
    private val myrStores: MutableList<StoreBean> = mutableListOf()
    private val creditStores: MutableList<StoreBean> = mutableListOf()
    private val sgdStores: MutableList<StoreBean> = mutableListOf()
    private val hkdStores: MutableList<StoreBean> = mutableListOf()
    private val idrStores: MutableList<StoreBean> = mutableListOf()
    private val thbStores: MutableList<StoreBean> = mutableListOf()
    private val vndStores: MutableList<StoreBean> = mutableListOf()
    /**
     * Top-level pay types in the server's order; it backs the grid adapter.
     */
    private val payTypes: MutableList<PayTypeBean> = mutableListOf()

    private var couponIntro: String = ""

    /**
     * WeChat results arrive on the main thread as EventBus events. Only events whose a() equals
     * WxPayReceiver.PAY_EVENT_CODE are handled, and the payload's a() is compared, ignoring case,
     * with SUCCESS, FAIL and CANCEL. Only SUCCESS refreshes user info, and any other status is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(eventCenter: EventCenter<*>) {
        super.onEvent(eventCenter)
        if (eventCenter.a() == WxPayReceiver.PAY_EVENT_CODE) {
            val callBack = eventCenter.c() as WxPayCallBack
            if ("SUCCESS".equals(callBack.a(), ignoreCase = true) == true) {
                ToastUtils.b(_mActivity, "支付成功")
                onPayFinished()
            } else if ("FAIL".equals(callBack.a(), ignoreCase = true) == true) {
                Logger.debug("resultStatus:" + callBack.d())
                ToastUtils.show(_mActivity, "支付失败")
            } else if ("CANCEL".equals(callBack.a(), ignoreCase = true) == true) {
                ToastUtils.show(_mActivity, "支付取消")
            }
        }
    }

    /**
     * Every lazy load after the base handling runs refreshOnResume.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        refreshOnResume()
    }

    private var storeData: StoreDataBean? = null

    /**
     * Time of the last accepted pay click in epoch milliseconds, used for the three-second
     * throttle in payNow.
     */
    private var lastPayClickTime = 0L
    private var payLocked = false

    /**
     * Runs after the Alipay no-argument results and after a WeChat SUCCESS, so the user's data is
     * requested again.
     */
    private fun onPayFinished() {
        requestUserInfoAfterPay()
    }

    private fun requestUserInfoAfterPay() {
        viewModel?.refreshUserInfo()
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_recharge
    }

    /**
     * Container id, taken from the store module's resources, for the fragment's content.
     */
    override fun getContentViewId(): Int {
        return com.game277.store.R.id.ll_content_layout
    }


    override fun getExtraView(): Void? {
        return null
    }

    private var defaultAmountIndex = 0
    private var viewCache: HashMap<Any?, Any?>? = null

    /**
     * Closes any open sheet once the view is destroyed, so none stays on screen after the view
     * that opened it is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dismissDialogs()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache?.clear()
    }
}
