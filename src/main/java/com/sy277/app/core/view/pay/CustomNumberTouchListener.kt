/*
 * Switches the recharge screen to custom amount entry when the amount field is touched. It shows
 * the cursor and keyboard, gives the field an orange background, sets amountReady, and clears the
 * preset selection by setting the shared storeIndex to -1 and redrawing the store list.
 */
package com.sy277.app.core.view.pay

import android.app.Dialog
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.newproject.R

internal class CustomNumberTouchListener(
    private val rootView: View,
    private val fragment: RechargeFragment,
    private val bean: PayTypeBean,
    private val dialog: Dialog,
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        rootView.findViewById<EditText>(R.id.etCustomNum)!!.apply {
            this.isCursorVisible = true
        }
        KeyboardUtils.showSoftInput(rootView.findViewById<EditText>(R.id.etCustomNum)!!)
        rootView.findViewById<EditText>(R.id.etCustomNum)!!
            .setBackgroundResource(R.drawable.bg_custom_number_orange)
        fragment.amountReady = true
        RechargeFragment.storeIndex = -1
        fragment.storeAdapter.notifyDataSetChanged()
        val tmp = rootView.findViewById<EditText>(R.id.etCustomNum)!!.text.toString().trim { it <= ' ' }
        // An empty field shows 0 at once, since no text change fires until the user types.
        if (tmp.isEmpty()) {
            fragment.showAmount(0)
        }
        // Returning true consumes the event, so the EditText's own touch handling does not run,
        // and each event of a gesture repeats these steps.
        return true
    }
}
