/*
 * Function0 factory giving a new MutableLiveData<String> with no value on each invoke.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

object StringLiveDataA : Function0<MutableLiveData<String>> {

	override fun invoke(): MutableLiveData<String> = MutableLiveData()

}
