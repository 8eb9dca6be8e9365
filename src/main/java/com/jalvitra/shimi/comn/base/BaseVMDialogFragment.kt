/*
 * Dialog-fragment base that creates its ViewModel in onViewCreated and passes non-null loadState
 * values to showLoadState while the view exists.
 */
package com.jalvitra.shimi.comn.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.jalvitra.shimi.comn.basic.NetState
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.utils.CommonUtil

abstract class BaseVMDialogFragment<VM : BaseViewModel> : BaseDialogFragment() {
    protected lateinit var mViewModel: VM

    /**
     * 定义网络状态变化监听
     */
    private val observer by lazy { Observer<NetState> { it?.run { showLoadState(it) } } }

    abstract fun showLoadState(state: NetState)

    /**
     * Fragment的onViewCreated方法在onCreateView之后调用
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before super.onViewCreated so mViewModel is set when parent setup runs; it cannot
        // run earlier than view creation, because viewLifecycleOwner is only available once the
        // view exists.
        initBaseViewModel()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initBaseViewModel() {
        mViewModel = ViewModelProvider(this).get(CommonUtil.getClass(this))
        // 以视图生命周期观察网络状态
        mViewModel.loadState.observe(viewLifecycleOwner, observer)
    }
}
