/*
 * Hosts a RecommendTabFragment in a plain fragment container screen. It also sets the header title
 * and wires the header's back arrow to finish the activity.
 */
package com.jalvitra.shimi.core.ui.main.eldhome

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.core.R

@Route(path = "/core/activity/RecommendTabActivity")
class VideoDatingActivity : BaseActivity() {
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        findViewById<HeaderPageView>(R.id.header_view)
            .textTitle
            .text = "视频交友"
        findViewById<HeaderPageView>(R.id.header_view)
            .imageViewBack
            .clickHandler { finish() }

        val f = RecommendTabFragment.newInstance(null, true)

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the earlier fragment and adding again would stack a second one.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().run {
            add(R.id.fl_container, f)
            commit()
        }
    }

    override fun getLayoutId() = R.layout.activity_clude_fragment
}
