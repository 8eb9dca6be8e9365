/*
 * Supplies a new, empty MutableLiveData<FamilyInfo> on each invoke, through a private
 * zero-argument function object.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.FamilyInfo

private object FamilyInfoLiveDataFactory : Function0<MutableLiveData<FamilyInfo>> {
    override fun invoke(): MutableLiveData<FamilyInfo> = MutableLiveData()
}
