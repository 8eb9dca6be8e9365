/*
 * Requests guide info for the model's partner id through fetchCpGuide and stores the toSuccessData
 * result in cpGuideLiveData, which needs the main thread.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.ext.toSuccessData

internal class CpGuideInfoLoader(private val model: LoverSpaceViewModel) {
    suspend operator fun invoke() {
        val liveData = model.cpGuideLiveData()
        val r = model.socialApi.fetchCpGuide(FriendIdForm(model.partnerId()))
        liveData.value = r.toSuccessData()
    }
}
