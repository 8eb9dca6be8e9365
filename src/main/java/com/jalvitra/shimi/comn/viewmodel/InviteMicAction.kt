/*
 * Invites a friend into the family voice room via the social API, then shows a success toast.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.FamilyFriendIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.ToastUtils

class InviteMicAction(
    private val model: FamilyVoiceRoomViewModel,
    private val friendId: Long
) {
    suspend operator fun invoke() {
        val inviteFriendForm = FamilyFriendIdForm(model.familyId, friendId)
        val inviteFriendApiResult = model.socialApi.inviteFamilyLive(inviteFriendForm)
        // The result of unwrapRoot is discarded, and the toast is shown only if this call returns
        // normally.
        inviteFriendApiResult.unwrapRoot()
        ToastUtils.show("邀请成功")
    }

}
