/*
 * Maps the pay_gold_page data object: a few fields are renamed through SerializedName, and the
 * rest keep their JSON key as the field name. Every value is boxed or a reference, so each getter
 * can return null when its key is absent, including the per-currency amount lists and the
 * recommendation list.
 */
package com.sy277.app.core.data.model.pay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The recharge page (pay_gold_page): channels in order, preset amounts per currency, rates, recommendation. */
public class StoreDataBean {
    @SerializedName("paypal_show")
    private Integer paypalShow;
    private String wx_pay_type;
    private String ali_pay_type;
    /** 1-based index of the preset amount chosen when a pay page opens. */
    private Integer default_amount_index;
    @SerializedName("rate_arr")
    private RateBean rateArr;
    @SerializedName("coupon_intro")
    private String couponIntro;
    @SerializedName("pay_sort")
    private List<Integer> paySort;
    /**
     * One list of preset amounts per currency code, matching the currencies in rateArr, plus cny
     * and credit, which have no rate there.
     */
    private List<Integer> cny;
    private List<Integer> twd;
    private List<Integer> credit;
    private List<Integer> usd;
    private List<Integer> myr;
    private List<Integer> sgd;
    private List<Integer> hkd;
    private List<Integer> idr;
    private List<Integer> thb;
    private List<Integer> vnd;
    /**
     * Each entry is a PayRecommendArr; the list may be null or empty.
     */
    @SerializedName("pay_recommend_arr")
    private List<PayRecommendArr> payRecommendArr;

    public Integer getPaypalShow() {
        return paypalShow;
    }

    public String getWx_pay_type() {
        return wx_pay_type;
    }

    public String getAli_pay_type() {
        return ali_pay_type;
    }

    public Integer getDefault_amount_index() {
        return default_amount_index;
    }

    public RateBean getRateArr() {
        return rateArr;
    }

    public String getCouponIntro() {
        return couponIntro;
    }

    public List<Integer> getPaySort() {
        return paySort;
    }

    public List<Integer> getCny() {
        return cny;
    }

    public List<Integer> getTwd() {
        return twd;
    }

    public List<Integer> getCredit() {
        return credit;
    }

    public List<Integer> getUsd() {
        return usd;
    }

    public List<Integer> getMyr() {
        return myr;
    }

    public List<Integer> getSgd() {
        return sgd;
    }

    public List<Integer> getHkd() {
        return hkd;
    }

    public List<Integer> getIdr() {
        return idr;
    }

    public List<Integer> getThb() {
        return thb;
    }

    public List<Integer> getVnd() {
        return vnd;
    }

    public List<PayRecommendArr> getPayRecommendArr() {
        return payRecommendArr;
    }
}
