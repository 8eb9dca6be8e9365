package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

/**
 * 字符串LiveData工厂
 *
 * 创建String类型的MutableLiveData
 *
 * @return MutableLiveData<String> 字符串LiveData
 *
 * @see MutableLiveData
 */
internal object StringLiveDataFactory : () -> MutableLiveData<String> {
    /**
     * Each call returns a new instance whose value stays null until first set.
     */
    override fun invoke(): MutableLiveData<String> = MutableLiveData()
}
