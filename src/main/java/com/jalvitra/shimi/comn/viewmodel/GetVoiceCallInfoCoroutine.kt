/*
 * Fetches a net call's details and acts on the result. If the call was cancelled, a cancel record
 * goes into the caller's conversation, and a matching incoming call that is still ringing is
 * closed. If the call is still live, the model's call state is set and either the call screen or a
 * top call dialog opens. The call source picks both the endpoint and the route: "VideoMatch" uses
 * the match endpoint and opens the call screen directly.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.bean.beans.NetCallBean
import com.jalvitra.shimi.comn.bean.forms.NetcallIdForm
import com.jalvitra.shimi.comn.constant.CallStates
import com.jalvitra.shimi.comn.bean.message.PhoneCallLog
import com.jalvitra.shimi.comn.bean.message.TotalUserInfo
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.manager.TopDialogManager
import com.jalvitra.shimi.comn.manager.UserIdMapper
import io.rong.imlib.model.Conversation

class GetVoiceCallInfoCoroutine(private val model: PhoneCallViewModel,
                                private val netCallId: Long) {

    /**
     * @see PhoneCallViewModel.getVoiceCallInfo
     */
    suspend operator fun invoke() {
        val bean :NetCallBean
        // Only the exact string "VideoMatch" selects the match endpoint; any other source fetches
        // plain call info.
        if(model.callSource!="VideoMatch"){
            //获取通话信息
            bean = model.socialApi.fetchNetCallInfo(
                    NetcallIdForm(netCallId)
                ).unwrapRoot()
        }else{
            //获取匹配通话信息
            bean = model.socialApi.callMatch(NetcallIdForm(netCallId)).unwrapRoot()
        }
        // The cancel flag is a string and only "True" counts, so a value of "true" takes the
        // live-call branch.
        if (bean.canceled == "True") {
            val messageInfoBean = PhoneCallLog()
            messageInfoBean.type = "CANCEL"
            messageInfoBean.callType = bean.callType
            messageInfoBean.createUserID = bean.callerInfo.userId
            messageInfoBean.sentTime = bean.cancelTime
            messageInfoBean.createUserID = bean.callerInfo.userId
            val createUserId = bean.callerInfo.userId.toString()
            val targetId = bean.callerInfo.userId.toString()
            val totalUserInfo =
                TotalUserInfo(bean.callerInfo, model.userInfo)
            // The needRefresh flag on the new log decides whether the record is stored as a group
            // or a private conversation.
            val conversationType = if (messageInfoBean.needRefresh) {
                Conversation.ConversationType.GROUP
            } else
                Conversation.ConversationType.PRIVATE
            //UserId与ImUserId的映射
            UserIdMapper.bindUserId(bean.callerInfo.userId, bean.callerInfo.imUserId)
            // The sender and the target are both the caller's id, so the record lands in the
            // conversation with the caller.
            MessageManager.insertCommonMessage(targetId, createUserId, totalUserInfo, conversationType,
                "PhoneRecord", messageInfoBean, createUserId == targetId, false)
            // The caller cancelled the call that still rings here: the incoming call closes.
            if (model.getCallState().value == CallStates.STATE_WAIT_ACCEPT && model.getNetCallData().value?.callId == bean.callId) {
                model.onCallFinished()
            }
        } else {
            if (model.callSource == "VideoMatch") {
                // A non-zero caller id makes this side the callee; a caller id of 0 sets the state
                // to CALLING.
                if (bean.callerInfo.userId != 0L) {
                    model.setCallState("CALLED", bean)
                } else {
                    model.setCallState("CALLING", bean)
                }
                ARouter.getInstance()
                    .build("/AGORA/activity/PhoneCallActivity")
                    .navigation()
            } else {
                //在接听方接收到邀请的时候设置的连线方信息
                model.setCallState("CALLED", bean)
                TopDialogManager.showCallDialog(bean)
            }
        }
    }

}
