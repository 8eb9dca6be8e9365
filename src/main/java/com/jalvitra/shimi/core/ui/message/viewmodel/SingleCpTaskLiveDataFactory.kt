package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.SingleCpTask

/**
 * 单个CP任务LiveData工厂
 *
 * 创建SingleCpTask类型的MutableLiveData
 *
 * @return MutableLiveData<SingleCpTask> 单个CP任务LiveData
 *
 * @see MutableLiveData
 * @see SingleCpTask
 */
internal object SingleCpTaskLiveDataFactory : () -> MutableLiveData<SingleCpTask> {
    /**
     * Each call returns a separate instance. Its value stays null until set, so observers get
     * nothing before then.
     */
    override fun invoke(): MutableLiveData<SingleCpTask> = MutableLiveData()
}
