/*
 * Each invoke yields a separate MutableLiveData<String> whose value starts unset, from this
 * no-argument factory.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

object StringLiveDataE : Function0<MutableLiveData<String>> {

	override fun invoke(): MutableLiveData<String> = MutableLiveData()

}
