/*
 * Function0 factory that creates a new MutableLiveData for a list of CloseConfidantBean on each
 * invoke. The list starts unset until a value is posted.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.CloseConfidantBean
import kotlin.jvm.functions.Function0

object CloseConfidantListLiveDataProvider : Function0<MutableLiveData<List<CloseConfidantBean>>> {

	override fun invoke(): MutableLiveData<List<CloseConfidantBean>> = MutableLiveData()

}
