/*
 * Handles a tap in the recharge screen's currency list. It records the tapped index in the shared
 * RechargeFragment.molCurrencyIndex and redraws the list so the selection follows. It then resets
 * the custom amount field to an empty, gray state with cursor and keyboard hidden and amountReady
 * off. When the tapped item is a String, it becomes the current currency code, is shown in two
 * text views, and applyCurrency is called.
 */
package com.sy277.app.core.view.pay

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.newproject.R

internal class PayTypeItemClickListener(
    private val rootView: View,
    private val fragment: RechargeFragment,
    private val bean: PayTypeBean,
    private val dialog: Dialog,
) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        val tmp = adapter.data[position]
        RechargeFragment.molCurrencyIndex = position
        fragment.currencyAdapter.notifyDataSetChanged()
        // The field is emptied before amountReady is cleared, so the watcher may run once and
        // report 0.
        rootView.findViewById<EditText>(R.id.etCustomNum)!!.setText("")
        rootView.findViewById<EditText>(R.id.etCustomNum)!!.apply {
            this.isCursorVisible = false
        }
        KeyboardUtils.hideSoftInput(rootView.findViewById<EditText>(R.id.etCustomNum)!!)
        rootView.findViewById<EditText>(R.id.etCustomNum)!!
            .setBackgroundResource(R.drawable.bg_custom_number_gray)

        fragment.amountReady = false
        // Items that are not Strings still move the selection but leave the currency unchanged.
        if (tmp is String) {
            fragment.currencyCode = tmp
            fragment.currencyText?.text = fragment.currencyCode
            fragment.rightText2?.text = fragment.currencyCode
            fragment.applyCurrency()
        }
    }
}
