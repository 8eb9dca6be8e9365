/*
 * Zero-argument factory that returns a new, empty MutableLiveData for ExperienceGuard values, with
 * a separate instance on every call.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.ExperienceGuard
import kotlin.jvm.functions.Function0

private object ExperienceGuardLiveDataFactory : Function0<MutableLiveData<ExperienceGuard>> {
    override fun invoke(): MutableLiveData<ExperienceGuard> = MutableLiveData()
}
