/*
 * Holds one boxed Float per currency, named as currency then CNY; a rate the answer lacks stays
 * null, so unboxing it would throw. Example: with USDCNY 7.0, an amount of 10 USD is worth 70 CNY,
 * that is 70 coins.
 */
package com.sy277.app.core.data.model.pay;

/** What one unit of each currency is worth in CNY (the coins a recharge gives per unit). */
public class RateBean {
    private Float TWDCNY;
    private Float USDCNY;
    private Float MYRCNY;
    private Float SGDCNY;
    private Float VNDCNY;
    private Float THBCNY;
    private Float IDRCNY;
    private Float HKDCNY;

    public Float getTWDCNY() {
        return TWDCNY;
    }

    public Float getUSDCNY() {
        return USDCNY;
    }

    public Float getMYRCNY() {
        return MYRCNY;
    }

    public Float getSGDCNY() {
        return SGDCNY;
    }

    public Float getVNDCNY() {
        return VNDCNY;
    }

    public Float getTHBCNY() {
        return THBCNY;
    }

    public Float getIDRCNY() {
        return IDRCNY;
    }

    public Float getHKDCNY() {
        return HKDCNY;
    }
}
