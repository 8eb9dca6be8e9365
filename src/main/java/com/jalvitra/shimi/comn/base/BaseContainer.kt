package com.jalvitra.shimi.comn.base

import android.os.Bundle
import android.view.View

/**
 * The screen contract of BaseActivity and BaseFragment: the layout, the view setup (screens override
 * initViews; the JumpableView's initView hands on to it), listeners, data hooks and EventBus wish.
 */
interface BaseContainer : JumpableView {

    fun initViews(rootView: View, savedInstanceState: Bundle?) {}

    override fun initView(rootView: View, savedInstanceState: Bundle?) = initViews(rootView, savedInstanceState)

    fun initListener() {}

    /** The screen's views go away (BaseActivity.onDestroy). */
    fun onViewDestroy() {}

    fun loadData() {}

    fun initData() {}

    fun isRegisterEventBus(): Boolean = false

    override fun isEventBusEnabled(): Boolean = isRegisterEventBus()

    fun isNeedStatusSelf(): Boolean = false
}
