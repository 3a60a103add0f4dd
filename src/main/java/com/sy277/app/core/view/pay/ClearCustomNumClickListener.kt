package com.sy277.app.core.view.pay

import android.app.Dialog
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.b
import com.sy277.app.core.data.model.pay.PayTypeBean
import com.sy277.app.newproject.R

internal class ClearCustomNumClickListener(
    private val rootView: View,
    private val fragment: RechargeFragment,
    private val bean: PayTypeBean,
    private val dialog: Dialog,
) : View.OnClickListener {

    /**
     * The custom amount field goes through b.a before payNowFor starts payment. rootView must
     * contain etCustomNum.
     */
    override fun onClick(v: View?) {
        b.a(rootView.findViewById<EditText>(R.id.etCustomNum))
        fragment.payNowFor()
    }
}
