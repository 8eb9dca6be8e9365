/*
 * Activity base that builds its ViewModel from the class CommonUtil.getClass returns for this
 * instance and forwards each non-null loadState value to showLoadState.
 */
package com.jalvitra.shimi.comn.base

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.utils.CommonUtil

/**
 * Activity基类，自动创建ViewModel
 */
abstract class BaseVMActivity<VM : BaseViewModel> : BaseActivity() {
    protected lateinit var mViewModel: VM

    /**
     * 定义网络状态变化监听
     */
    private val observer by lazy { Observer<NetState> { it?.run { showLoadState(it) } } }

    abstract fun showLoadState(state: NetState)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so mViewModel is ready for anything the parent onCreate
        // calls; the Activity itself is the lifecycle owner for observation.
        initBaseViewModel()
        super.onCreate(savedInstanceState)
    }

    private fun initBaseViewModel() {
        mViewModel = ViewModelProvider(this).get(CommonUtil.getClass(this))
        mViewModel.loadState.observe(this, observer)
    }
}
