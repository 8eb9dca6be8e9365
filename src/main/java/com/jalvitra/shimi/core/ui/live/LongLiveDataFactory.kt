/*
 * Each call returns a new MutableLiveData of Long that starts empty.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

private object LongLiveDataFactory : Function0<MutableLiveData<Long>> {
    override fun invoke(): MutableLiveData<Long> = MutableLiveData()
}
