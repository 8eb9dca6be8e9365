/*
 * Gives screens a base fragment that inflates the subclass layout and then runs the setup hooks in
 * a fixed order. It registers with EventBus after setup and unregisters in onDestroy.
 */
package com.jalvitra.shimi.comn.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvitra.shimi.comn.utils.LogUtils
import com.trello.rxlifecycle4.components.support.RxFragment
import org.greenrobot.eventbus.EventBus

/**
 * 定义fragment的基类
 */
abstract class BaseFragment : RxFragment(), BaseContainer {

    /**
     * 自定义logger
     */
    val logger = LogUtils.getLogger(javaClass.name)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val layoutId = getLayoutId()
        // A non-positive layout id throws NotImplementedError before anything is inflated.
        if (layoutId <= 0) {
            throw NotImplementedError("设置的layoutId 必须是真实存在的")
        }
        logger.info("onCreateView")
        // Runs before inflation, so it must not touch views.
        initListener()
        // Passes false so the parent container is used only for layout params; the fragment
        // manager attaches the view later.
        return inflater.inflate(layoutId, container, false)
    }

    override fun onDestroy() {
        logger.info("onDestroy")
        unregisterEventBus()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setup order: views, events, loadData, initData, then event registration, so handlers see
        // initialised state.
        initView(view, savedInstanceState)
        initEvents(view)
        loadData()
        initData()
        // The isRegistered check prevents EventBus's already-registered error when the view is
        // recreated while the fragment is still alive.
        if (!EventBus.getDefault().isRegistered(this)) registerEventBus()
    }

    /**
     * 当父fragment隐藏或者显示时候时候回调
     * @param hidden
     */
    open fun onParentHiddenChanged(hidden : Boolean){
        logger.info("当前的父类界面开始显隐hide=$hidden")
    }
}
