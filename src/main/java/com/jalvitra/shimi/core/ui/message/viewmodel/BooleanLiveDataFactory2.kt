package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 布尔 LiveData 工厂
 *
 * 创建用于存储布尔值的 MutableLiveData 实例
 *
 * @return MutableLiveData<Boolean> 布尔型 LiveData
 *
 * @see MutableLiveData
 */
internal object BooleanLiveDataFactory2 : () -> MutableLiveData<Boolean> {
    /**
     * Starts with no value, so reading it before it is first set gives null.
     */
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
