/*
 * File-private factory; every call builds a new, empty MutableLiveData<Int>.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

/**
 * Int 类型的的 livedata
 */
private object IntLiveDataFactory : () -> MutableLiveData<Int> {
    override fun invoke() = MutableLiveData<Int>()
}
