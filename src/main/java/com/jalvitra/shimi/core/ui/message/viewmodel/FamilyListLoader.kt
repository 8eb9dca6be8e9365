/*
 * Runs the family list request and its error handler through the view model's request helper,
 * called inside a LiveDataScope of family appointment data.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.LiveDataScope
import com.jalvitra.shimi.comn.basic.QueryType
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.FamilyAppointInfo
import com.jalvitra.shimi.comn.ext.requestForViewModel

internal class FamilyListLoader(
    private val model: FamilyAppointViewModel,
    private val type: QueryType
) {
    suspend operator fun LiveDataScope<ReactiveData<FamilyAppointInfo>>.invoke() {
        model.requestForViewModel(
            request = { familyListRequest(model) },
            error = { familyListError() },
            needLoadState = type == QueryType.INIT
        )
    }
}
