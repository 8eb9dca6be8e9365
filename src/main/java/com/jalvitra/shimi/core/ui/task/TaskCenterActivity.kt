/*
 * Hosts one TaskCenterFragment in the layout's fragment container and sets a back arrow and fixed
 * title in the header. The same lazily created fragment is placed by initViews and receives tab
 * names from switchToTab.
 */
package com.jalvitra.shimi.core.ui.task

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.core.R
import kotlinx.android.synthetic.main.activity_task_center.*

@Route(path = "/core/activity/TaskCenterActivity")
class TaskCenterActivity : BaseActivity(){

    // Created on first access, so calling switchToTab before initViews builds the fragment before
    // it has been added.
    private val welfareFragment by lazy { TaskCenterFragment.newInstance() }

    override fun getLayoutId(): Int = R.layout.activity_task_center

    override fun setHeader() {
        header_page_view.imageViewBack.clickHandler { onBackPressed() }
        header_page_view.textTitle.text = "任务中心"
    }

    fun switchToTab(tab: String) {
        welfareFragment.switchToTab(tab)
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.fragment_container, welfareFragment)
            .commit()
    }
}
