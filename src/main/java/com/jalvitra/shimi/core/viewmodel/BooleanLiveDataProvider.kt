/*
 * No-argument factory returning a new MutableLiveData<Boolean> with no value set on each invoke.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

object BooleanLiveDataProvider : Function0<MutableLiveData<Boolean>> {

	override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()

}
