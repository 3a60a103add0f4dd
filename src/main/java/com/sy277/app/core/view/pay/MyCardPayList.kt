/*
 * Supplies a fixed list of five PayTypeBean entries, each built from a string resource, an icon
 * resource and two ints. Calling the object with no arguments returns the list, since it has a
 * function type and invoke forwards to createPayTypes.
 */
package com.sy277.app.core.view.pay

import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.newproject.R

/**
 * A new list per invoke, in insertion order. Third argument 4 throughout, with fourth values 28,
 * 1, 2, 6 and finally 0. The 28 entry is listed first, so order does not follow the fourth value.
 */
internal object MyCardPayList : () -> List<PayTypeBean> {
    override fun invoke(): List<PayTypeBean> = createPayTypes()

    private fun createPayTypes(): List<PayTypeBean> {
        // apply returns its receiver, so the result is this list with the entries in the order
        // they are added.
        return mutableListOf<PayTypeBean>().apply {
            // Each entry's fourth value matches the number in its string resource name, so
            // recharge_type1_28 pairs with 28 and recharge_type1_1 with 1.
            add(
                PayTypeBean(
                    R.string.recharge_type1_28,
                    R.mipmap.ic_visa,
                    4,
                    28
                )
            )
            add(
                PayTypeBean(
                    R.string.recharge_type1_1,
                    R.mipmap.ic_point_card,
                    4,
                    1
                )
            )
            add(
                PayTypeBean(
                    R.string.recharge_type1_2,
                    R.mipmap.ic_vip,
                    4,
                    2
                )
            )
            add(
                PayTypeBean(
                    R.string.recharge_type1_6,
                    R.mipmap.ic_e_cash_bag,
                    4,
                    6
                )
            )
            // The last entry is the only one with a string ending in E rather than a number; its
            // fourth value is 0.
            add(
                PayTypeBean(
                    R.string.recharge_type1E,
                    R.mipmap.ic_store_dlg_mycard,
                    4,
                    0
                )
            )
        }
    }
}
