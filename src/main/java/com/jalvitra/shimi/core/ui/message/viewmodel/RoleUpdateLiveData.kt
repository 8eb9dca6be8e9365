/*
 * Factory object that builds a new, empty MutableLiveData for role update results on every call,
 * holding no value until one is set.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.forms.FamilyUpdateRoleForm

internal object RoleUpdateLiveData : () -> MutableLiveData<ReactiveData<FamilyUpdateRoleForm>> {
    override fun invoke(): MutableLiveData<ReactiveData<FamilyUpdateRoleForm>> =
        MutableLiveData<ReactiveData<FamilyUpdateRoleForm>>()
}
