/*
 * Revokes a target's family role through the view model's social API, then publishes that role and
 * target as success data on roleUpdate.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FamilyUpdateRoleForm
import com.jalvitra.shimi.comn.bean.forms.TargetIdForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal class RemoveRoleAction(
    private val model: FamilyAppointViewModel,
    private val targetId: Long,
    private val role: String,
) {
    suspend operator fun invoke() {
        model.socialApi.revokeFamilyRole(
            TargetIdForm(targetId)
        ).unwrapRoot()
        // If unwrapRoot throws, this success value is never set.
        model.roleUpdate.value = FamilyUpdateRoleForm(role, targetId).toSuccessData()
    }
}
