package com.jalvitra.shimi.ui.find

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseActivity

/** The find page (listen, and the theater when enabled) as a screen, where NavigationHelper's "Find" goes. */
@Route(path = "/app/activity/FindParentActivity")
class FindParentActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.act_find_parent

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_container, FindParentFragment.newInstance()).commit()
        }
    }
}
