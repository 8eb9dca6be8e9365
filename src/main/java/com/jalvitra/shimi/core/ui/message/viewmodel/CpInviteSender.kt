/*
 * Sends an inviteCp request for the model's partner id, then sets cpStatusLiveData to "Invited".
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal class CpInviteSender(private val model: LoverSpaceViewModel) {
    suspend operator fun invoke() {
        val r = model.socialApi.inviteCp(FriendIdForm(model.partnerId()))
        // The result is unused; the status is set only if this returns normally.
        r.unwrapRoot()
        model.cpStatusLiveData.value = "Invited"
    }
}
