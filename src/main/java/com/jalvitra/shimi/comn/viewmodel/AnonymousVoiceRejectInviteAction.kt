/*
 * Rejects an anonymous call by sending the stored id, wrapped in InviteUserIdForm, through the
 * model's social service and leaves model state unchanged.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.InviteUserIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * 拒绝语音邀请；用 ID 调取接口
 */
internal class AnonymousVoiceRejectInviteAction(private val model: AnonymousVoiceViewModel, private val id: Long) {

    suspend operator fun invoke() {
        AnonymousVoiceViewModel.socialServiceOf(model).rejectAnonymousCall(InviteUserIdForm(id)).unwrapRoot()
    }
}
