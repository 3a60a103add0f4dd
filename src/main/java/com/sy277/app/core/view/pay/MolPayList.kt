package com.sy277.app.core.view.pay

import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.newproject.R

/**
 * Supplies a fixed list of three PayTypeBean entries, each with its own label string and icon, all
 * sharing the same third value and differing in the fourth. Calling the object as a function
 * builds a new mutable list every time, so a caller may change the result without affecting later
 * calls.
 */
internal object MolPayList : () -> List<PayTypeBean> {
    override fun invoke(): List<PayTypeBean> = createPayTypes()

    private fun createPayTypes(): List<PayTypeBean> {
        return mutableListOf<PayTypeBean>().apply {
            add(
                PayTypeBean(
                    R.string.recharge_type8_1,
                    R.mipmap.ic_store_dlg_mol,
                    8,
                    -1
                )
            )
            add(
                PayTypeBean(
                    R.string.recharge_type8_2,
                    R.mipmap.ic_store_dlg_mol_direct_top_up,
                    8,
                    -2
                )
            )
            add(
                PayTypeBean(
                    R.string.recharge_type8_60,
                    R.mipmap.ic_store_dlg_mol_credit_card,
                    8,
                    60
                )
            )
        }
    }
}
