/*
 * No-argument factory creating a new, unset MutableLiveData<String> on every invoke call.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

object StringLiveDataC : Function0<MutableLiveData<String>> {

	override fun invoke(): MutableLiveData<String> = MutableLiveData()

}
