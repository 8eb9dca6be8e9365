/*
 * Factory object usable as a no-argument function that creates a new, empty MutableLiveData for a
 * list of AppraiseBean on each invoke.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.AppraiseBean
import kotlin.jvm.functions.Function0

object AppraiseListLiveDataProvider : Function0<MutableLiveData<List<AppraiseBean>>> {

	override fun invoke(): MutableLiveData<List<AppraiseBean>> = MutableLiveData()

}
