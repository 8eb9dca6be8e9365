/*
 * No-argument factory whose invoke creates a new MutableLiveData holding a ReactiveData of a
 * nullable ChatUpInfo. The holder starts with no value set.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.ChatUpInfo
import kotlin.jvm.functions.Function0

object ChatUpInfoLiveDataProvider : Function0<MutableLiveData<ReactiveData<ChatUpInfo?>>> {

	override fun invoke(): MutableLiveData<ReactiveData<ChatUpInfo?>> = MutableLiveData()

}
