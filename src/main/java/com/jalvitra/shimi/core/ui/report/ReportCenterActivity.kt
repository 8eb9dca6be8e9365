/*
 * Loads the report home and builds one text tab per ReportTab in a bar, then shows the first tab.
 * Tapping a tab shows that tab's ReportTabFragment. Each showTab creates a new fragment with the
 * tab as its argument and replaces the container synchronously, so no earlier fragment is reused.
 * Only a SUCCESS state builds tabs; other states leave the bar as it was.
 */
package com.jalvitra.shimi.core.ui.report

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelLazy
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.basic.NetStateType
import com.jalvitra.shimi.comn.bean.beans.ReportTab
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R

/** The report center: one ReportTabFragment per tab the server's report home gives (mine, against me, recover). */
@Route(path = "/core/activity/ReportCenterActivity")
class ReportCenterActivity : BaseActivity() {
    private val mViewModel by ViewModelLazy(
        ReportViewModel::class, ReportCenterActivityViewModelStoreProvider(this), ReportCenterActivityViewModelFactory(this)
    )

    override fun getLayoutId(): Int = R.layout.act_report_center

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        mViewModel.tabList.observe(this) {
            if (it.state == NetStateType.SUCCESS) showTabs(it.requireT())
        }
        mViewModel.queryReportHome()
    }

    private fun showTabs(tabs: List<ReportTab>) {
        val tabBar = findViewById<LinearLayout>(R.id.ll_report_tabs)
        // Cleared first, so a repeated success replaces the tabs instead of adding a second set.
        tabBar.removeAllViews()
        tabs.forEach { tab ->
            val title = TextView(this)
            title.text = tab.typeName
            // Padding is given in raw pixels, not dp.
            title.setPadding(24, 16, 24, 16)
            title.clickHandler { showTab(tab) }
            tabBar.addView(title)
        }
        // An empty list shows no tab and leaves the container unchanged.
        tabs.firstOrNull()?.let { showTab(it) }
    }

    private fun showTab(tab: ReportTab) {
        val fragment = ReportTabFragment()
        fragment.arguments = Bundle().apply { putParcelable(IntentParamKey.TAB_TYPE.name, tab) }
        // The tab travels as a Parcelable under TAB_TYPE, and commitNow applies the replace before
        // returning.
        supportFragmentManager.beginTransaction().replace(R.id.fl_report_tab, fragment).commitNow()
    }
}
