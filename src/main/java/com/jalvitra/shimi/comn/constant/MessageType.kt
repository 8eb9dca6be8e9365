/*
 * Holds the string codes that tag chat messages and maps each code to the class of its payload
 * object. The constants are compared by exact, case-sensitive equality inside resolveClass, so the
 * string values must match what messages carry. Several codes share a payload class, and any code
 * without a branch falls back to String.
 */
package com.jalvitra.shimi.comn.constant

import com.jalvitra.shimi.comn.bean.GroupJoinMessageBean
import com.jalvitra.shimi.comn.bean.GroupWelcomeBean
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.beans.AIChatTipsBean
import com.jalvitra.shimi.comn.bean.beans.ChatInviteBean
import com.jalvitra.shimi.comn.bean.beans.DynamicItemBean
import com.jalvitra.shimi.comn.bean.beans.FateMatchBean
import com.jalvitra.shimi.comn.bean.beans.FriendBean
import com.jalvitra.shimi.comn.bean.beans.IntimateTouchBean
import com.jalvitra.shimi.comn.bean.beans.MessageRedPackageBean
import com.jalvitra.shimi.comn.bean.beans.RedPackageRainInviteBean
import com.jalvitra.shimi.comn.bean.beans.SendRoomInfo
import com.jalvitra.shimi.comn.bean.beans.SingleActionInMessage
import com.jalvitra.shimi.comn.bean.beans.SingleInternetMeme
import com.jalvitra.shimi.comn.bean.beans.SysMsgBean
import com.jalvitra.shimi.comn.bean.message.ChatGiftBean
import com.jalvitra.shimi.comn.bean.message.ChatImageBean
import com.jalvitra.shimi.comn.bean.message.ChatVoiceBean
import com.jalvitra.shimi.comn.bean.message.ExpressionAnimationBean
import com.jalvitra.shimi.comn.bean.message.PhoneCallLog

object MessageType {
    /**
     * Has no branch in resolveClass, so an ErrorMessage code resolves to String, as do alive and
     * recallMessage.
     */
    const val errorMessage = "ErrorMessage"//errorMessage
    const val text = "Text"//普通消息
    const val pic = "Pic"//图片消息
    const val audio = "Audio"//语音
    const val gift = "Gift"//赠送礼物
    const val expressionAnimation = "Expression_Animation"//动态表情
    const val expressionImage = "Expression_Image"//静态表情
    const val sendRoom = "SendRoom"//直播通知
    const val messageInvite = "MessageInvite"//消息通知
    const val familyInvite = "FamilyInvite"//家族群分享
    const val redPacketRainInvite = "RedPacketRainInvite"//红包雨
    const val friendNotice = "FriendNotice"//好友通过通知
    const val systemNotice = "SystemNotice"//系统消息
    const val praiseNotice = "PraiseNotice"/*点赞消息*/
    const val phoneRecord = "PhoneRecord"//视频语音
    const val systemMessage = "SystemMessage"//对方回复消息
    const val intimateAttention = "IntimateAttention"//抖一下
    const val redPacket = "RedPacket"//红包
    const val dynamic = "Dynamic"//动态
    const val aiChatTips = "AIChatTips"//AI聊天提示
    const val aiVoiceText = "AIVoiceText"//AI聊天提示
    const val groupRedPacket = "GroupRedPacket"//群红包
    const val welcome = "Welcome"//群欢迎
    const val joinFamily = "JoinFamily"// 加入家族
    const val alive = "Alive"// 连麦
    const val recallMessage = "RecallMessage"// 消息撤回
    /**
     * 映射消息类型
     */
    fun resolveClass(type : String) : Class<*> {
        // Matches type against the constants above with String equality; for example "Pic" yields
        // ChatImageBean, while "pic" or an unknown code reaches else and yields String.
        // messageInvite and familyInvite both give ChatInviteBean, and audio and aiVoiceText both
        // give ChatVoiceBean, so callers cannot tell those pairs apart from the class alone.
        return when(type){
            // Text messages carry a plain string, the same class the fallback returns, so the text
            // branch and the else branch give the same result.
            text -> String::class.java
            pic -> ChatImageBean::class.java
            audio -> ChatVoiceBean::class.java
            gift -> ChatGiftBean::class.java
            expressionAnimation -> ExpressionAnimationBean::class.java
            expressionImage -> SingleInternetMeme::class.java
            messageInvite -> ChatInviteBean::class.java
            familyInvite -> ChatInviteBean::class.java
            redPacketRainInvite -> RedPackageRainInviteBean::class.java
            phoneRecord -> PhoneCallLog::class.java //发送电话处理
            systemMessage -> TplBean::class.java//机器人回复
            // The red packet code maps to FateMatchBean, whereas groupRedPacket maps to
            // MessageRedPackageBean; keep these two distinct when adding types.
            redPacket -> FateMatchBean::class.java
            dynamic -> DynamicItemBean::class.java
            aiChatTips -> AIChatTipsBean::class.java//AI聊天提示
            aiVoiceText -> ChatVoiceBean::class.java//AI聊天提示
            groupRedPacket -> MessageRedPackageBean::class.java//群红包
            sendRoom -> SendRoomInfo::class.java//直播通知
            praiseNotice -> SingleActionInMessage::class.java/*点赞消息*/
            friendNotice -> FriendBean::class.java//好友通过通知
            systemNotice -> SysMsgBean::class.java//系统消息
            intimateAttention -> IntimateTouchBean::class.java//抖一下
            welcome -> GroupWelcomeBean::class.java
            // A new constant needs its own branch here, otherwise resolveClass returns String for
            // it.
            joinFamily -> GroupJoinMessageBean::class.java
            else -> String::class.java
        }
    }
}
