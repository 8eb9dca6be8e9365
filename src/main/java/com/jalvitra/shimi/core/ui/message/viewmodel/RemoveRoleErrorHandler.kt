/*
 * Turns a role-removal failure into error data on the view model's roleUpdate live data.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.ext.toErrorData

internal class RemoveRoleErrorHandler(private val model: FamilyAppointViewModel) {
    suspend operator fun invoke(error: Throwable) {
        model.roleUpdate.value = error.toErrorData()
    }
}
