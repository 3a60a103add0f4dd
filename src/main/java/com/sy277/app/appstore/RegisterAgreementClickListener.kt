package com.sy277.app.appstore

import android.app.Activity
import android.view.View
import com.sy277.app.core.view.browser.BrowserActivity
import com.sy277.app.newproject.R

internal class RegisterAgreementClickListener(private val rootView: View,private val fragment: DealMeFragment) :
    View.OnClickListener {
    override fun onClick(v: View) {
        BrowserActivity.open(
            DealMeFragment.getHostActivity(fragment) as Activity?,
            rootView.resources.getString(R.string.url_register_agreement_page))
    }
}
