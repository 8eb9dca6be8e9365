/*
 * File-private factory lambda; each call yields a new MutableLiveData with no value, typed for
 * ReactiveData of FamilyOffMicInfo.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.FamilyOffMicInfo

private val OffMicInfoLiveDataFactory: () -> MutableLiveData<ReactiveData<FamilyOffMicInfo>> = { MutableLiveData() }
