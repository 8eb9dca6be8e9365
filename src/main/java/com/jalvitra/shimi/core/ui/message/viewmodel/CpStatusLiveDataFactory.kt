package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * CP 状态 LiveData 工厂
 *
 * 创建用于存储 CP 状态的 MutableLiveData 实例
 *
 * @return MutableLiveData<Boolean> CP 状态 LiveData
 *
 * @see MutableLiveData
 */
internal object CpStatusLiveDataFactory : () -> MutableLiveData<Boolean> {
    /**
     * Starts with no value, so reading it before it is first set gives null, not false.
     */
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
