/*
 * Hosts the AI hall screen at its router path: it makes the status bar transparent and puts a new
 * AIHallFragment into cl_container, where the screen's content lives.
 */
package com.jalvitra.shimi.ui.ai

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseVMActivity
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.utils.StatusBarUtils

@Route(path = "/app/activity/AIHallActivity")
class AIHallActivity : BaseVMActivity<AIViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.act_ai_hall
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        StatusBarUtils.setTransparent(this)
        supportFragmentManager.beginTransaction()
            .replace(R.id.cl_container, AIHallFragment())
            .commit()
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * Left empty, so base-class network load states show nothing here.
     */
    override fun showLoadState(state: NetState) {}
}
