/*
 * Returns a new, empty MutableLiveData of family live info on each call, so it can serve as a
 * no-argument factory function.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.FamilyLiveInfo

object FamilyLiveInfoLiveDataFactory : () -> MutableLiveData<FamilyLiveInfo> {
    override fun invoke(): MutableLiveData<FamilyLiveInfo> {
        return MutableLiveData()
    }
}
