/*
 * Hosts a MessageFragment, created with newInstance(true), inside the R.id.frame container. It
 * sits under a HeaderPageView whose title is set in code and whose back arrow closes the activity.
 * It can be reached through its ARouter path.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseActivity
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.widgets.HeaderPageView
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.fragment.MessageFragment
import kotlinx.android.synthetic.main.act_stranger.*

@Route(path = "/message/activity/StrangerActivity")
class StrangerActivity: BaseActivity() {

    override fun getLayoutId() = R.layout.act_stranger

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)

        (header_view as HeaderPageView).imageViewBack.clickHandler {
            finish()
        }
    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        (header_view as HeaderPageView).textTitle.text = "陌生人消息 "

        initFragment()
    }

    private fun initFragment(){
        // A new fragment is added unless one is already in the frame.
        if (supportFragmentManager.findFragmentById(R.id.frame) != null) return
        // The true argument is passed through to MessageFragment unchanged; its meaning is defined
        // there.
        val fragment = MessageFragment.newInstance(true)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.frame, fragment)
        // commitAllowingStateLoss does not throw if the activity has already saved its state, but
        // then the add may be lost when that state is restored.
        transaction.show(fragment).commitAllowingStateLoss()
    }
}
