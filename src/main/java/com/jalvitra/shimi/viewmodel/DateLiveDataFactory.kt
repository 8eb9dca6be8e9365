/*
 * Usable wherever a () -> MutableLiveData<Date> is expected; the returned holders start unset.
 */
package com.jalvitra.shimi.viewmodel

import androidx.lifecycle.MutableLiveData
import java.util.Date

/**
 * 每次调用创建一个新的 MutableLiveData<Date>。
 */
object DateLiveDataFactory : () -> MutableLiveData<Date> {
    override fun invoke() = MutableLiveData<Date>()
}
