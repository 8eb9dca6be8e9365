/*
 * Accepts an anonymous call by sending the stored id, wrapped in InviteUserIdForm, to the model's
 * social service.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.forms.InviteUserIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * 接受语音邀请；用 ID 调取接口
 */
internal class AnonymousVoiceAcceptInviteAction(private val model: AnonymousVoiceViewModel, private val id: Long) {

    suspend operator fun invoke() {
        // The reply is unwrapped as VoidResult and no model state is changed here.
        AnonymousVoiceViewModel.socialServiceOf(model).acceptAnonymousCall(InviteUserIdForm(id)).unwrapRoot<VoidResult>()
    }
}
