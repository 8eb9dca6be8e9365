/*
 * Each invocation returns a new MutableLiveData of Int with no initial value.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

private object IntLiveDataFactory2 : Function0<MutableLiveData<Int>> {
    override fun invoke(): MutableLiveData<Int> = MutableLiveData()
}
