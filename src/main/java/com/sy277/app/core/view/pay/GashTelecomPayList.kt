/*
 * Supplies a fixed list of four PayTypeBean entries, each built from a string resource, an icon
 * resource and two ints. The object has a function type, so calling it with no arguments returns
 * the list; invoke forwards to createPayTypes.
 */
package com.sy277.app.core.view.pay

import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.newproject.R

/**
 * A new list per invoke, in insertion order. Third argument 6 throughout, with fourth values 208,
 * 213, 212, 211. The order is not sorted by fourth value, and every entry uses the same icon.
 */
internal object GashTelecomPayList : () -> List<PayTypeBean> {
    override fun invoke(): List<PayTypeBean> = createPayTypes()

    private fun createPayTypes(): List<PayTypeBean> {
        // apply returns the list it filled, so callers receive the entries in exactly the order
        // added here.
        return mutableListOf<PayTypeBean>().apply {
            // The entries differ only in string resource and fourth value; the string suffixes run
            // 61, 65, 66, 64, so they are not in order either.
            add(
                PayTypeBean(
                    R.string.recharge_type3_61,
                    R.mipmap.ic_store_dlg_gash,
                    6,
                    208
                )
            )
            add(
                PayTypeBean(
                    R.string.recharge_type3_65,
                    R.mipmap.ic_store_dlg_gash,
                    6,
                    213
                )
            )
            add(
                PayTypeBean(
                    R.string.recharge_type3_66,
                    R.mipmap.ic_store_dlg_gash,
                    6,
                    212
                )
            )
            add(
                PayTypeBean(
                    R.string.recharge_type3_64,
                    R.mipmap.ic_store_dlg_gash,
                    6,
                    211
                )
            )
        }
    }
}
