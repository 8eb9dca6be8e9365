/*
 * Zero-argument factory that returns a new MutableLiveData of Int, holding no value yet.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

private object CountLiveDataFactory : Function0<MutableLiveData<Int>> {
    override fun invoke(): MutableLiveData<Int> = MutableLiveData()
}
