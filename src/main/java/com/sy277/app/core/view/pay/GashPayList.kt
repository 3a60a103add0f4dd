/*
 * Supplies a fixed list of four PayTypeBean entries, each built from a string resource, an icon
 * resource and two ints passed to the constructor. The object itself has a function type, so
 * callers get the list by calling it with no arguments.
 */
package com.sy277.app.core.view.pay

import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.newproject.R

/**
 * Every invoke builds a new mutable list, so a caller may change it without affecting later calls.
 * All entries share third argument 6. The fourth differs per entry, and the last entry has 0.
 */
internal object GashPayList : () -> List<PayTypeBean> {
    /**
     * invoke only forwards to createPayTypes, so each call builds its entries afresh.
     */
    override fun invoke(): List<PayTypeBean> = createPayTypes()

    private fun createPayTypes(): List<PayTypeBean> {
        // apply returns its receiver, so the filled list itself is the result; entries keep the
        // order in which they are added, from recharge_type3_44 to recharge_type3E.
        return mutableListOf<PayTypeBean>().apply {
            // The first entry uses the ic_visa icon, the same one the first entry of the list
            // built from recharge_type1 strings uses.
            add(
                PayTypeBean(
                    R.string.recharge_type3_44,
                    R.mipmap.ic_visa,
                    6,
                    206
                )
            )
            add(
                PayTypeBean(
                    R.string.recharge_type3_42,
                    R.mipmap.ic_point_card_gash,
                    6,
                    201
                )
            )
            add(
                PayTypeBean(
                    R.string.recharge_type3_43,
                    R.mipmap.ic_e_cash_bag_gash,
                    6,
                    202
                )
            )
            add(
                PayTypeBean(
                    R.string.recharge_type3E,
                    R.mipmap.ic_store_dlg_gash,
                    6,
                    0
                )
            )
        }
    }
}
