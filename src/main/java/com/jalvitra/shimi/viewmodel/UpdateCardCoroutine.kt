/*
 * Submits the profile form, stores the returned nickname and head picture in UserSession, then
 * flags entry and posts a result event.
 */
package com.jalvitra.shimi.viewmodel

import com.jalvitra.shimi.comn.bean.events.PayResultEvent
import com.jalvitra.shimi.comn.bean.forms.UpdateInformationForm
import com.jalvitra.shimi.comn.constant.PayResult
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.UserSession
import org.greenrobot.eventbus.EventBus

/**
 * 提交资料，保存返回的昵称和头像，标记成功并发送支付成功事件。
 */
suspend fun FillInformationViewModel.updateCardCoroutine(form: UpdateInformationForm) {
    with(userService.updateCardSex(form).unwrapRoot()) {
        // Inside with, nickname and headPic are the response's fields, not the form's.
        UserSession.setNickname(nickname)
        UserSession.setHeadPic(headPic)
        mainEnteredEvent.value = true
        // Posted on the default EventBus after the UserSession writes.
        EventBus.getDefault().post(PayResultEvent(PayResult.PAY_SUCCESS, ""))
    }
}
