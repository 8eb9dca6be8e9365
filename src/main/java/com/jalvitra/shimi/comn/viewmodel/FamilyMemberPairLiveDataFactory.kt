/*
 * Supplier object producing a separate, initially empty LiveData of Boolean and FamilyMember pairs
 * each time it is invoked.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.FamilyMember

internal object FamilyMemberPairLiveDataFactory : () -> MutableLiveData<Pair<Boolean, FamilyMember>> {

    override fun invoke(): MutableLiveData<Pair<Boolean, FamilyMember>> {
        return MutableLiveData()
    }
}
