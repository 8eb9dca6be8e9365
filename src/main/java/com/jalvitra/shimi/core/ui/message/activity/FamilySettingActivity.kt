package com.jalvitra.shimi.core.ui.message.activity

import android.os.Bundle
import android.view.View

import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.core.R

/**
 * 家族设置: the family home opens it by name, which the first commit lacks; only its header is here
 * until the family management job brings its content in.
 */
class FamilySettingActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.act_family_management

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<HeaderPageView>(R.id.pagerHeader).initHeader(title = "家族设置")
        findViewById<HeaderPageView>(R.id.pagerHeader).imageViewBack.clickHandler { finish() }
    }
}
