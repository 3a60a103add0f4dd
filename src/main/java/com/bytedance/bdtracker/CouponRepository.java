/*
 * Coupon calls: two paged lists and a claim. Each builds its parameters with api(action) and
 * passes them, with the model class, to send.
 */
package com.bytedance.bdtracker;

import com.sy277.app.core.data.model.BaseVo;
import com.sy277.app.core.data.model.coupon.CouponListVo;

import java.util.TreeMap;

/** Coupon centre repository: the pages of coupons and claiming one. */
public class CouponRepository extends BaseRepository {

    /** One page (1-based) of 12 coupons. */
    public void a(int page, RequestCallback<CouponListVo> callback) {
        TreeMap<String, String> params = api("coupon_list");
        params.put("page", String.valueOf(page));
        // The page size is fixed here, so callers choose only the page number.
        params.put("pagecount", "12");
        send(params, CouponListVo.class, callback);
    }

    /** Claims the coupon for the signed-in user. */
    public void a(String couponId, RequestCallback<BaseVo> callback) {
        TreeMap<String, String> params = api("coupon_get");
        // couponId is sent exactly as given, with no check for null or empty.
        params.put("coupon_id", couponId);
        send(params, BaseVo.class, callback);
    }

    /** One page (1-based) of 12 of the coupons the signed-in user has claimed. */
    public void b(int page, RequestCallback<CouponListVo> callback) {
        TreeMap<String, String> params = api("coupon_mine");
        params.put("page", String.valueOf(page));
        params.put("pagecount", "12");
        send(params, CouponListVo.class, callback);
    }
}
