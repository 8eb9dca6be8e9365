/*
 * Function0 object whose invoke builds a new MutableLiveData<String> that holds no value yet.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

object StringLiveDataD : Function0<MutableLiveData<String>> {

	override fun invoke(): MutableLiveData<String> = MutableLiveData()

}
