/*
 * Returns a fresh MutableLiveData<String>, initially without a value, each time it is invoked.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

object StringLiveDataB : Function0<MutableLiveData<String>> {

	override fun invoke(): MutableLiveData<String> = MutableLiveData()

}
