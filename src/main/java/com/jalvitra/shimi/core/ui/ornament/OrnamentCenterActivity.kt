/*
 * Builds a row of tab views from the view model's tab list and shows, for the chosen tab, a new
 * OrnamentFragment in the container. The observer is registered before queryInfo is called, so the
 * first result is not missed. Each time the list arrives, the row is rebuilt and the first tab
 * opens. In onResume, the view model's mIsRefresh flag is cleared and makes the fragment in view
 * reload.
 */
package com.jalvitra.shimi.core.ui.ornament

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterTabItem
import com.jalvitra.shimi.comn.constant.RoutePaths
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R
import kotlinx.android.synthetic.main.activity_ornament_center.*

/** 装扮中心: one tab a dress-up type, each an [OrnamentFragment] sharing [OrnamentCenterViewModel]. */
@Route(path = RoutePaths.ORNAMENT_CENTER_ACTIVITY)
class OrnamentCenterActivity : BaseActivity() {

    private val viewModel: OrnamentCenterViewModel by viewModels()
    // The fragment last put in the container; it stays null until a tab is shown, so onResume
    // skips the reload before then.
    private var current: OrnamentFragment? = null

    override fun getLayoutId(): Int = R.layout.activity_ornament_center

    override fun setHeader() {
        header_page_view.imageViewBack.clickHandler { onBackPressed() }
        header_page_view.textTitle.text = "装扮中心"
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        viewModel.tabList.observe(this) { data ->
            val tabs = data.t?.tabList ?: return@observe
            ll_tabs.removeAllViews()
            for (tab in tabs) {
                val view = layoutInflater.inflate(R.layout.item_ornament_tab, ll_tabs, false) as TextView
                view.text = tab.name
                view.clickHandler { showTab(tab, view) }
                ll_tabs.addView(view)
            }
            // The first inflated view is child 0, so the first tab is both highlighted and opened
            // on every new list.
            tabs.firstOrNull()?.let { showTab(it, ll_tabs.getChildAt(0)) }
        }
        viewModel.queryInfo()
    }

    private fun showTab(tab: OrnamentCenterTabItem, view: View) {
        // Views are compared by identity, so only the clicked view ends up selected.
        for (i in 0 until ll_tabs.childCount) ll_tabs.getChildAt(i).isSelected = ll_tabs.getChildAt(i) === view
        // A new fragment replaces the old one on every click, even a click on the tab already
        // shown.
        val fragment = OrnamentFragment.newInstance(tab)
        current = fragment
        supportFragmentManager.beginTransaction().replace(R.id.fl_ornament_container, fragment).commit()
    }

    override fun onResume() {
        super.onResume()
        // set when a tab left this screen to join an activity; the tab reloads on return
        if (viewModel.mIsRefresh) {
            viewModel.mIsRefresh = false
            current?.refreshView()
        }
    }
}
