/*
 * Shows a paged coupon list in the pager's first page. initView, onRefresh and onLoadMore all go
 * through loadCoupons, which asks CouponViewModel for the page in pageIndex. Its callback then
 * applies the result. A page of fewer than 12 coupons turns load-more off, page 1 replaces the
 * list and later pages are appended. On failure, a raised page number is stepped back.
 * receiveCoupon redeems a coupon by id and refreshes the list when redemption succeeds.
 */
package com.sy277.app.core.view.coupon;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import com.bytedance.bdtracker.DataCallback;
import com.bytedance.bdtracker.ToastUtils;
import com.sy277.app.base.BaseListFragment;
import com.sy277.app.base.BaseRecyclerAdapter;
import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.coupon.CouponListVo;
import com.sy277.app.core.data.model.nodata.EmptyDataVo;
import com.sy277.app.core.view.user.welfare.holder.EmptyItemHolder;
import com.sy277.app.core.vm.coupon.CouponViewModel;
import com.sy277.app.newproject.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CouponListFragment extends BaseListFragment<CouponViewModel> {

    private HashMap cachedViews;
    /**
     * 1-based page number. Raised before a load-more, reset to 1 on refresh, stepped back by one
     * when a later page fails.
     */
    private int pageIndex = 1;

    /**
     * Static accessor the load callback uses to read the current page.
     */
    public static final int getPageIndex(CouponListFragment couponListFragment) {
        return couponListFragment.pageIndex;
    }

    public static final void showCouponList(CouponListFragment couponListFragment, List list) {
        couponListFragment.addData(list);
    }

    @Override
    public Object getPageTag() {
        return getNullModel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCachedViews();
    }

    @Override
    public void initView(Bundle bundle) {
        super.initView(bundle);
        showContent();
        // Refresh and load-more are turned on before the first load; the callback may turn
        // load-more off again.
        setRefreshEnabled(true);
        setLoadMoreEnabled(true);
        loadCoupons();
    }

    @Override
    protected BaseRecyclerAdapter<?> createAdapter() {
        // Registers one holder per item type, coupons and the empty placeholder, and stores this
        // fragment on the adapter under R.id.tag_fragment.
        BaseRecyclerAdapter<?> build = new BaseRecyclerAdapter.Builder()
                .register(CouponListVo.DataBean.class, new NewCouponItemHolder(this._mActivity))
                .register(EmptyDataVo.class, new EmptyItemHolder(this._mActivity))
                .build().putExtra(R.id.tag_fragment, this);
        Intrinsics.checkExpressionValueIsNotNull(build, "BaseRecyclerAdapter.Buil…(R.id.tag_fragment, this)");
        return build;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(hostActivity);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Raised before loading, so the callback sees the new page; onCouponsFailed steps it back
        // if the request fails.
        this.pageIndex++;
        loadCoupons();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Back to page 1, so the callback clears the old rows before adding new ones.
        this.pageIndex = 1;
        // Turns load-more back on after a short last page turned it off.
        setNoMoreData(false);
        setLoadMoreEnabled(true);
        loadCoupons();
    }

    private final void loadCoupons() {
        CouponViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.loadCoupons(this.pageIndex, new DataCallback<CouponListVo>() {

                @Override
                public void a(CouponListVo couponListVo) {
                    // A null response or a non-OK state changes nothing in the list; its page is
                    // asked for again next time.
                    if (couponListVo != null && couponListVo.isStateOK()) {
                        CouponListVo.DataListBean data = couponListVo.getData();
                        // A missing data block or list is treated as an empty list, so an empty
                        // page still ends paging and, on page 1, clears the list.
                        List<CouponListVo.DataBean> coupon_list = data != null ? data.getCoupon_list() : null;
                        if (coupon_list == null) {
                            coupon_list = new ArrayList<>();
                        }
                        // 12 is the full page size: e.g. 12 coupons keep load-more on, 11 or 0
                        // turn it off and mark no more data.
                        if (coupon_list.size() < 12) {
                            CouponListFragment.this.setNoMoreData(true);
                            CouponListFragment.this.setLoadMoreEnabled(false);
                        } else {
                            CouponListFragment.this.setNoMoreData(false);
                            CouponListFragment.this.setLoadMoreEnabled(true);
                        }
                        // Page 1 replaces what is shown; any later page is appended after it.
                        if (CouponListFragment.getPageIndex(CouponListFragment.this) == 1) {
                            CouponListFragment.this.clearData();
                        }
                        CouponListFragment.showCouponList(CouponListFragment.this, coupon_list);
                        CouponListFragment.this.completeLoad();
                    } else {
                        onCouponsFailed();
                    }
                }

                @Override
                public void a(String msg) {
                    super.a(msg);
                    onCouponsFailed();
                }
            });
        }
    }

    /** Ends the loading indicator; a failed later page is asked for again by the next load-more. */
    private void onCouponsFailed() {
        // Example: a load-more raised pageIndex from 2 to 3 and failed, so it returns to 2 and the
        // next load-more asks for page 3 again. Page 1 is never lowered.
        if (this.pageIndex > 1) {
            this.pageIndex--;
        }
        completeLoad();
    }

    /**
     * An empty or null id only shows a toast and sends no request.
     */
    public final void receiveCoupon(String couponId) {
        if (TextUtils.isEmpty(couponId)) {
            ToastUtils.a(this._mActivity, "优惠券不存在");
            return;
        }
        CouponViewModel viewModel = getViewModel();
        if (viewModel != null) {
            viewModel.redeemCoupon(couponId == null ? "" : couponId, new DataCallback<BaseVo>() {

                @Override
                public void a(BaseVo baseVo) {
                    // A null or non-OK reply shows the server's message, or the fixed fallback
                    // text when that message is null.
                    if (baseVo == null || !baseVo.isStateOK()) {
                        Context context = CouponListFragment.this._mActivity;
                        String message = "领取失败";
                        if (baseVo != null) {
                            String msg = baseVo.getMsg();
                            if (msg == null) {
                                msg = message;
                            }
                            message = msg;
                        }
                        ToastUtils.a(context, message);
                        return;
                    }
                    ToastUtils.b(CouponListFragment.this._mActivity, "领取成功");
                    // On success the list is refreshed from page 1, so the redeemed coupon shows
                    // its new state.
                    CouponListFragment.this.triggerRefresh();
                }
            });
        }
    }

    public Void getNullModel() {
        return null;
    }

    public void clearCachedViews() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
