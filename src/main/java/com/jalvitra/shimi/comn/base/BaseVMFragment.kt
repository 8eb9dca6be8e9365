/*
 * Fragment base that combines the dialog variant's ViewModel setup with one-shot lazy loading.
 * onViewCreated creates mViewModel and observes loadState with the view lifecycle, and the first
 * onResume calls lazyLoadData. Because onViewCreated comes before onResume, mViewModel is
 * initialized before lazyLoadData runs.
 */
package com.jalvitra.shimi.comn.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.utils.CommonUtil

abstract class BaseVMFragment<VM : BaseViewModel> : BaseFragment() {
    /**
     * 子基类可以访问的ViewModel实例
     */
    protected lateinit var mViewModel: VM
    /**
     * 是否已经加载过数据
     */
    protected var hasLoadedOnce = false  // 确保数据只加载一次

    /**
     * 定义网络状态变化监听
     */
    private val observer by lazy { Observer<NetState> { it?.run { showLoadState(it) } } }

    abstract fun showLoadState(state: NetState)

    abstract fun lazyLoadData()

    /**
     * 懒加载方法，在可见状态下加载数据
     * 使用 onResume()，表示页面视图可见时加载一次
     */
    override fun onResume() {
        super.onResume()
        lazyLoad()
    }

    /**
     * 刷新数据-子类重写该方法
     */
    open fun refreshView() {}

    /**
     * Fragment的onViewCreated方法在onCreateView之后调用
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initBaseViewModel()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initBaseViewModel() {
        mViewModel = ViewModelProvider(this).get(CommonUtil.getClass(this))
        // 以视图生命周期观察网络状态
        mViewModel.loadState.observe(viewLifecycleOwner, observer)
    }

    /**
     * 懒加载方法
     */
    private fun lazyLoad() {
        if (hasLoadedOnce) return  // 如果已加载，直接返回

        lazyLoadData()  // 调用子类实现的懒加载数据方法
        logger.info("开始加载数据-------------------------")
        // Set only after lazyLoadData returns, so a throw there leaves it false and the next
        // resume retries.
        hasLoadedOnce = true // 数据加载完成后，标记为已加载
    }
}
