/*
 * Function0 factory producing a new MutableLiveData<EvaluateTags> on each invoke, with no initial
 * value.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.EvaluateTags
import kotlin.jvm.functions.Function0

object EvaluateTagsLiveDataProvider : Function0<MutableLiveData<EvaluateTags>> {

	override fun invoke(): MutableLiveData<EvaluateTags> = MutableLiveData()

}
