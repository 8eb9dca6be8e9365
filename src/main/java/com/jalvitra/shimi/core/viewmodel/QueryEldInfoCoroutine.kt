/*
 * Fetches the home info and applies it in a fixed order. It first publishes the red-packet popup
 * data to another shared view model. It then queues an optional server-defined popup dialog and
 * refreshes the live SDK session when its id changes. Next it publishes the result and a one-time
 * cert guide. Last, after a short pause, it opens phone binding if the server asks for it. Nothing
 * is applied until eldHomeInfo returns and unwrapRoot yields the result.
 */
package com.jalvitra.shimi.core.viewmodel

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.dialog.CommonDialogFragment
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.AppConfigHelper
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.interfaces.routerservice.LiveSdkService
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.DateUtils2
import com.jalvitra.shimi.comn.utils.UserSession
import kotlinx.coroutines.delay

internal suspend fun queryEldInfo(model: MainConnectViewModel) {
    val sdkService: LiveSdkService?
    val result = model.homeService.eldHomeInfo().unwrapRoot()
    // Assigned on each completed query, replacing whatever an earlier query left there.
    ViewModelManager.banNiViewModel.downloadRedPacketMsgPopLiveData.value =
        result.downloadRedPacketMsgPop
    val popup = result.popupMsg
    if (popup != null) {
        val dialog = CommonDialogFragment.newInstance(
            title = popup.title,
            content = popup.content,
            pic = popup.pic,
            confirmText = popup.confirmBtnText,
            cancelText = popup.cancelBtnText,
            cancelable = popup.cancelable,
            needRealCheck = popup.touchType == "RealHeadCheck" || popup.touchType == "RealNameCheck",
            actions = CommonDialogFragment.DialogActionPair(
                {
                    // The first action jumps only when clickCancel is set, and the second only
                    // when it is not, so exactly one of the two actions navigates.
                    if (popup.clickCancel) {
                        NavigationHelper.handleTouchJump(
                            popup.touchType,
                            popup.touchValue
                        )
                    }
                },
                {
                    if (!popup.clickCancel) {
                        NavigationHelper.handleTouchJump(
                            popup.touchType,
                            popup.touchValue
                        )
                    }
                }
            ),
            mode = popup.mode
        )
        dialog.setDialogType(11)
        if (popup.touchType == "Teenager") {
            // 青少年弹窗每天只弹一次
            if (DateUtils2.getTodayDate2() != AppConfigHelper.teenagerPopupDate) {
                // The mark is recorded before the dialog is queued, not when it is actually
                // displayed.
                AppConfigHelper.markTeenagerPopupShown()
                OrderDialogManager.show(dialog)
            }
        } else {
            OrderDialogManager.show(dialog)
        }
    }
    // The SDK session is updated only when a live session id arrives and differs from the stored
    // one. For example, stored "a" and received "a" skip this block; received "b" writes "b" into
    // the shared session and pushes it to the SDK.
    if (result.homeLiveInfo != null &&
        UserSession.session.liveSessionId != result.homeLiveInfo!!.liveSessionId
    ) {
        val session = UserSession.session
        session.liveSessionId = result.homeLiveInfo!!.liveSessionId
        // The service is looked up by route path. If the lookup yields nothing or another type,
        // the safe cast gives null and updateSession is skipped, but the new id has already been
        // stored.
        sdkService = ARouter.getInstance()
            .build("/lingmeng_sdk/service/LingMengLiveSdkService")
            .navigation() as? LiveSdkService
        sdkService?.updateSession(session)
    }
    // Published after the popup and session steps, so observers only see the result once those
    // steps have run.
    model.eldHomeInfoLiveData.value = result
    // certGuideRequired works as a one-shot flag. The guide is pushed on the first query after the
    // flag is set, and later queries leave certGuideLiveData unchanged until it is set again.
    if (model.certGuideRequired) {
        model.certGuideLiveData.value = result.certGuide
        model.certGuideRequired = false
    }
    // The pause suspends this coroutine, not the thread, and separates the published result from
    // the phone-binding navigation below.
    delay(50L)
    // When the server sets forceBindMobile, the binding activity opens with TYPE 3. As the final
    // step, it runs after all other updates.
    if (result.forceBindMobile) {
        val activity = ARouter.getInstance()
            .build("/app/activity/PhoneNumBindActivity")
        val bundle = Bundle()
        bundle.putInt(IntentParamKey.TYPE.name, 3)
        activity.with(bundle).navigation()
    }
}
