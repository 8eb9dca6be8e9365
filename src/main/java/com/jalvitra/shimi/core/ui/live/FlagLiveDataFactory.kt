/*
 * Each call yields a new MutableLiveData of Boolean that starts with no value.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

private object FlagLiveDataFactory : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
