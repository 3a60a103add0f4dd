/*
 * Handles a tap on a preset amount in the recharge screen's store list. It stores the index in the
 * shared RechargeFragment.storeIndex, redraws the list, clears and greys the custom amount field
 * with the keyboard hidden, turns amountReady off and shows the preset amount. With
 * CustomNumberTouchListener setting storeIndex to -1, only a preset or the custom field is active
 * at a time.
 */
package com.sy277.app.core.view.pay

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.core.data.model.pay.StoreBean
import com.sy277.app.newproject.R

internal class StoreItemClickListener(
    private val rootView: View,
    private val fragment: RechargeFragment,
    private val bean: PayTypeBean,
    private val dialog: Dialog,
) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        val tmp = adapter.data[position]
        RechargeFragment.storeIndex = position
        fragment.storeAdapter.notifyDataSetChanged()
        // Clearing the text while amountReady is still set can make the watcher show 0 first; the
        // later showAmount call sets the final value.
        rootView.findViewById<EditText>(R.id.etCustomNum)!!.setText("")
        rootView.findViewById<EditText>(R.id.etCustomNum)!!.apply {
            this.isCursorVisible = false
        }
        KeyboardUtils.hideSoftInput(rootView.findViewById<EditText>(R.id.etCustomNum)!!)
        rootView.findViewById<EditText>(R.id.etCustomNum)!!
            .setBackgroundResource(R.drawable.bg_custom_number_gray)

        fragment.amountReady = false

        // Items other than StoreBean change only the selection, not the amount shown.
        when (tmp) {
            is StoreBean -> {
                fragment.showAmount(tmp.amount)
            }
        }
    }
}
