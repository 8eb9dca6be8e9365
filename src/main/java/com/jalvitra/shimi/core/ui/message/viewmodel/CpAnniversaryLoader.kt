/*
 * Fetches the anniversary for the model's partner id with fetchCpAnniversary and sets the
 * unwrapRoot result on the anniversary LiveData, which needs the main thread.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal class CpAnniversaryLoader(private val model: LoverSpaceViewModel) {
    suspend operator fun invoke() {
        val liveData = model.anniversaryLiveData()
        val r = model.socialApi.fetchCpAnniversary(FriendIdForm(model.partnerId()))
        liveData.value = r.unwrapRoot()
    }
}
