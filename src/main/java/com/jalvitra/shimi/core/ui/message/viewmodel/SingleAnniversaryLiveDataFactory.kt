/*
 * Object whose invoke builds a new, empty MutableLiveData for a SingleAnniversary on every call,
 * so no two holders share one.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.SingleAnniversary

/**
 * 单个纪念日LiveData工厂
 *
 * 创建SingleAnniversary类型的MutableLiveData
 *
 * @return MutableLiveData<SingleAnniversary> 单个纪念日LiveData
 *
 * @see MutableLiveData
 * @see SingleAnniversary
 */
internal object SingleAnniversaryLiveDataFactory : () -> MutableLiveData<SingleAnniversary> {
    /**
     * The value starts unset, so observers receive nothing until the first assignment.
     */
    override fun invoke(): MutableLiveData<SingleAnniversary> = MutableLiveData()
}
