/*
 * Accepts the invite for the model's partner id through acceptCp, then calls model.refresh(); the
 * refresh is reached only if toSuccessData returns without throwing.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.ext.toSuccessData

internal class InviteAcceptor(private val model: LoverSpaceViewModel) {
    suspend operator fun invoke() {
        val r = model.socialApi.acceptCp(FriendIdForm(model.partnerId()))
        r.toSuccessData()
        model.refresh()  // приглашение принято — обновляем
    }
}
