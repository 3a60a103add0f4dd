/*
 * Reacts to edits in the custom amount field of RechargeFragment. Only while the fragment's
 * amountReady flag is set, it keeps the cursor at the end, clears a lone "0", and passes the typed
 * number to showAmount, or 0 when the field becomes empty.
 */
package com.sy277.app.core.view.pay

import android.app.Dialog
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.newproject.R

internal class CustomNumberTextWatcher(
    private val rootView: View,
    private val fragment: RechargeFragment,
    private val bean: PayTypeBean,
    private val dialog: Dialog,
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (!fragment.amountReady) {
            return
        }
        rootView.findViewById<EditText>(R.id.etCustomNum)!!.text?.let {
            // Moving the cursor to the end after each edit keeps new digits appended.
            Selection.setSelection(it, it.length)
        }
        val tmp = s.toString().trim { it <= ' ' }
        if ("0" == tmp) {
            // setText("") runs afterTextChanged again with empty text, which then hides the cursor
            // and shows 0.
            rootView.findViewById<EditText>(R.id.etCustomNum)!!.setText("")
            return
        }
        if (tmp.isNotEmpty()) {
            if (!fragment.amountReady) {
                fragment.amountReady = true
            }
            // Text that is not a whole number within Int range, such as "1.5" or "99999999999",
            // becomes 0; "50" gives showAmount(50).
            val num = tmp.toIntOrNull() ?: 0
            fragment.showAmount(num)
        } else {
            rootView.findViewById<EditText>(R.id.etCustomNum)!!.apply {
                this.isCursorVisible = false
            }
            if (fragment.amountReady) {
                fragment.showAmount(0)
            }
        }
    }
}
