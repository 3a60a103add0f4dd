package com.sy277.app.core.view.pay

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.b
import com.chad.library.adapter.base.BaseQuickAdapter
import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.newproject.R

internal class PayTypeItemClickListener(
    private val rootView: View,
    private val fragment: RechargeFragment,
    private val bean: PayTypeBean,
    private val dialog: Dialog,
) : BaseQuickAdapter.OnItemClickListener {

    /**
     * Choosing a currency resets custom entry: field emptied, cursor hidden, grey background,
     * ready flag cleared. molCurrencyIndex lives on RechargeFragment, not on this instance.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        val tmp = adapter.data[position]
        RechargeFragment.molCurrencyIndex = position
        fragment.currencyAdapter.notifyDataSetChanged()
        // The field is emptied before isAmountReady is cleared, so the watcher may run once and
        // report 0.
        rootView.findViewById<EditText>(R.id.etCustomNum).setText("")
        rootView.findViewById<EditText>(R.id.etCustomNum).apply {
            this.isCursorVisible = false
        }
        b.a(rootView.findViewById<EditText>(R.id.etCustomNum))
        rootView.findViewById<EditText>(R.id.etCustomNum)
            .setBackgroundResource(R.drawable.bg_custom_number_gray)

        fragment.isAmountReady = false
        // Only String items change currencyCode and its labels. Other items just move the
        // highlight.
        if (tmp is String) {
            fragment.currencyCode = tmp
            fragment.leftText?.text = fragment.currencyCode
            fragment.rightText2?.text = fragment.currencyCode
            fragment.applyCurrencyFor()
        }
    }
}
