package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.CpTaskBean

/**
 * CP任务LiveData工厂
 *
 * 创建CP任务LiveData实例
 *
 * @return MutableLiveData<CpTaskBean> CP任务LiveData
 *
 * @see MutableLiveData
 * @see CpTaskBean
 */
internal object CpTaskBeanLiveDataFactory : () -> MutableLiveData<CpTaskBean> {
    /**
     * Each call returns a separate, empty instance, so observers are not notified until a value is
     * set.
     */
    override fun invoke(): MutableLiveData<CpTaskBean> = MutableLiveData()
}
