/*
 * Singleton usable as a () -> MutableLiveData supplier; each call returns a new holder for
 * ReactiveData<FamilyLiveStartInfo> that starts with no value.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.FamilyLiveStartInfo

internal object FamilyLiveStartInfoLiveDataFactory: () -> MutableLiveData<ReactiveData<FamilyLiveStartInfo>> {

    override fun invoke(): MutableLiveData<ReactiveData<FamilyLiveStartInfo>> {
        return MutableLiveData()
    }
}
