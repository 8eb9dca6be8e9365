/*
 * No-argument factory creating a new MutableLiveData for a nullable UserWXInfo on each invoke,
 * with no value set.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.UserWXInfo
import kotlin.jvm.functions.Function0

object UserWXInfoLiveDataProvider : Function0<MutableLiveData<UserWXInfo?>> {

	override fun invoke(): MutableLiveData<UserWXInfo?> = MutableLiveData()

}
