/*
 * Holds one preset amount; amountStr starts as the constructor gives it, and only transformStr
 * rewrites it, so callers who want grouped digits call transformStr before reading getAmountStr.
 */
package com.sy277.app.core.data.model.pay;

import java.text.DecimalFormat;

/** One preset amount in a currency; transformStr() writes the amount as shown (thousands grouped). */
public class StoreBean {
    private final String currency;
    private final int amount;
    private String amountStr;

    public StoreBean(String currency, int amount, String amountStr) {
        this.currency = currency;
        this.amount = amount;
        this.amountStr = amountStr;
    }

    public void transformStr() {
        // The pattern #,##0 groups by thousands and drops decimals: 12000 becomes 12,000 and 0
        // stays 0. The separator follows the default locale's symbols.
        amountStr = new DecimalFormat("#,##0").format(amount);
    }

    public String getAmountStr() {
        return amountStr;
    }

    public String getCurrency() {
        return currency;
    }

    public int getAmount() {
        return amount;
    }
}
