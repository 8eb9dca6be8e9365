/*
 * Hosts the level center with two tab labels, wealth ("User") and charm ("Charm"), over one
 * container. The TAB_TYPE intent extra chooses the first tab. Each tab switch builds a fresh
 * LevelTabFragment carrying a LevelTabTypeBean of that type and replaces whatever was in the
 * container.
 */
package com.jalvitra.shimi.core.ui.level

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.bean.beans.LevelTabTypeBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.constant.RoutePaths
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R
import kotlinx.android.synthetic.main.activity_level_center.*

/** 等级中心: a wealth ("User") and a charm ("Charm") tab, each a [LevelTabFragment]; TAB_TYPE picks the first shown. */
@Route(path = RoutePaths.LEVEL_CENTER_ACTIVITY)
class LevelCenterActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_level_center

    override fun setHeader() {
        header_page_view.imageViewBack.clickHandler { onBackPressed() }
        header_page_view.textTitle.text = "等级中心"
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Tapping the tab already shown still runs showTab, so its fragment is rebuilt.
        tv_tab_caifu.clickHandler { showTab("User", tv_tab_caifu) }
        tv_tab_meili.clickHandler { showTab("Charm", tv_tab_meili) }
        // Only the exact string "Charm" opens the charm tab. A missing or any other value opens
        // wealth.
        if (intent.getStringExtra(IntentParamKey.TAB_TYPE.name) == "Charm") {
            showTab("Charm", tv_tab_meili)
        } else {
            showTab("User", tv_tab_caifu)
        }
    }

    // Marks the tapped label as selected by identity and clears the other. A new fragment replaces
    // the old one, so switching back loads that tab again from scratch.
    private fun showTab(type: String, tab: TextView) {
        tv_tab_caifu.isSelected = tab === tv_tab_caifu
        tv_tab_meili.isSelected = tab === tv_tab_meili
        val fragment = LevelTabFragment()
        // The tab type travels as a Parcelable under the same TAB_TYPE key name the intent uses.
        fragment.arguments = Bundle().apply { putParcelable(IntentParamKey.TAB_TYPE.name, LevelTabTypeBean(type)) }
        supportFragmentManager.beginTransaction().replace(R.id.fl_level_container, fragment).commit()
    }
}
