/*
 * Hosts the theater screen. It sets the status bar mode, places the header below the status bar
 * with a back arrow and title, and shows a TheaterParentFragment in its container. The fragment
 * receives fromHome set to true in its arguments.
 */
package com.jalvitra.shimi.ui.theater.ui

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.utils.StatusBarUtils
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.ui.theater.ui.theater.TheaterParentFragment

@Route(path = "/app/activity/Theater")
class TheaterActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.act_theater

    override fun setHeader() {
        StatusBarUtils.setStatusBarMode(this, false)
        val headerPage = findViewById<HeaderPageView>(R.id.header_page_view)
        (headerPage.layoutParams as RelativeLayout.LayoutParams).topMargin =
            StatusBarUtils.getStatusBarHeight(this)
        // The header's back arrow takes the same path as the system back key.
        headerPage.imageViewBack.clickHandler { this.onBackPressed() }
        headerPage.imageViewBack.setImageResource(R.mipmap.icon_back_black_01)
        headerPage.textTitle.text = "剧场"
        headerPage.setBackground(null)
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val theaterParentFragment = TheaterParentFragment()
        val bundle = Bundle().apply {
            putBoolean("fromHome", true)
        }
        theaterParentFragment.arguments = bundle
        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores the earlier fragment, and adding again would stack a second copy; in that case
        // the instance built above goes unused.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(com.hnmenglong.qianpan.R.id.fl_container, theaterParentFragment)
            .commit()
    }

}
