package com.sy277.app.core.view.pay

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.KeyboardUtils
import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.newproject.R

internal class ClearCustomNumClickListener(
    private val rootView: View,
    private val fragment: RechargeFragment,
    private val bean: PayTypeBean,
    private val dialog: Dialog,
) : View.OnClickListener {

    /**
     * The custom amount field's keyboard is hidden before payNow starts payment. rootView must
     * contain etCustomNum.
     */
    override fun onClick(v: View?) {
        KeyboardUtils.hideSoftInput(rootView.findViewById<EditText>(R.id.etCustomNum)!!)
        fragment.payNow()
    }
}
