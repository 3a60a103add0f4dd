/*
 * Builds an immutable pay channel whose fields are all final, so a change of selection or
 * recommendation means building a new bean rather than changing this one.
 */
package com.sy277.app.core.data.model.pay;

/**
 * A pay channel as the recharge page shows it: its name and icon resources, its pay type (2 Alipay,
 * 3 WeChat, 4 MyCard, 5 PayPal, 6/7 GASH, 8 MOL, 301 GASH telecom) and the sub-channel code id
 * sent with the order (0 none; -1 MOL currency picker, -2 MOL direct top-up).
 */
public class PayTypeBean {
    private final int name;
    private final int icon;
    private final int payType;
    private final int payTypeCodeId;
    /** The channel opens a list of sub-channels. */
    private final boolean hasSubList;
    /** The server's recommended channel, which the user has paid with before. */
    private final boolean successPay;
    private final boolean selected;

    /**
     * Example: new PayTypeBean(nameRes, iconRes, 3, 0) is WeChat with no sub-channel, and it has
     * no sub-list, is not the recommended channel and is not selected.
     */
    public PayTypeBean(int name, int icon, int payType, int payTypeCodeId) {
        this(name, icon, payType, payTypeCodeId, false);
    }

    /**
     * Sets only the sub-list flag; recommendation and selection stay false through the full
     * constructor.
     */
    public PayTypeBean(int name, int icon, int payType, int payTypeCodeId, boolean hasSubList) {
        this(name, icon, payType, payTypeCodeId, hasSubList, false, false);
    }

    /**
     * The full form, needed whenever a bean must be marked as the recommended channel or as
     * selected, since no setter can change these later.
     */
    public PayTypeBean(int name, int icon, int payType, int payTypeCodeId, boolean hasSubList, boolean successPay, boolean selected) {
        this.name = name;
        this.icon = icon;
        this.payType = payType;
        this.payTypeCodeId = payTypeCodeId;
        this.hasSubList = hasSubList;
        this.successPay = successPay;
        this.selected = selected;
    }

    /** A string resource. */
    public int getName() {
        return name;
    }

    /** A drawable resource. */
    public int getIcon() {
        return icon;
    }

    public int getPayType() {
        return payType;
    }

    public int getPayTypeCodeId() {
        return payTypeCodeId;
    }
}
