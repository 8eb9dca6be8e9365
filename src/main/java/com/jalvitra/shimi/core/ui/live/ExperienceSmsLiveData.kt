/*
 * Every invoke returns a fresh MutableLiveData of ExperienceSms holding no value yet.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.ExperienceSms

private val ExperienceSmsLiveData = object : Function0<MutableLiveData<ExperienceSms>> {

    override fun invoke() = MutableLiveData<ExperienceSms>()
}
