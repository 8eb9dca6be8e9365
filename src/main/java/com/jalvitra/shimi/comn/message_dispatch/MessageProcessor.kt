/*
 * Turns inbound IM content into typed objects and hands them to the registered listeners that
 * implement the matching interface. Each entry point (handleEventMessage, handleTextMessage,
 * handlePrivateMessage, handleChatRoomMessage and dispatchEvent) ends in one or more Route
 * objects. A route converts the payload into its bean type on the caller's thread. It then posts
 * one task to DispatchHelper, which collects the current listeners of its interface from owners on
 * the main thread and calls each one. owners is read and written only under its own lock, and
 * watched is touched only on the main thread.
 */
package com.jalvitra.shimi.comn.message_dispatch

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.jalvitra.shimi.comn.basic.VoidResult
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.bean.beans.AIReplyVoiceResult
import com.jalvitra.shimi.comn.bean.beans.AnimEventBean
import com.jalvitra.shimi.comn.bean.beans.AnonyVoiceCancelBean
import com.jalvitra.shimi.comn.bean.beans.AnonyVoiceHangUpBean
import com.jalvitra.shimi.comn.bean.beans.AnonyVoiceInviteBean
import com.jalvitra.shimi.comn.bean.beans.AnonyVoiceSuccess
import com.jalvitra.shimi.comn.bean.beans.AntiFraudTipsBean
import com.jalvitra.shimi.comn.bean.beans.AwardDetail
import com.jalvitra.shimi.comn.bean.beans.AwardDetailList
import com.jalvitra.shimi.comn.bean.beans.CRUserEnterBean
import com.jalvitra.shimi.comn.bean.beans.CashAssistancePopBean
import com.jalvitra.shimi.comn.bean.beans.ChatUpStatusClosedBean
import com.jalvitra.shimi.comn.bean.beans.CommonDialogMsgBean
import com.jalvitra.shimi.comn.bean.beans.CommonImgPopMsgBean
import com.jalvitra.shimi.comn.bean.beans.CommonToast
import com.jalvitra.shimi.comn.bean.beans.DrawRemindBean
import com.jalvitra.shimi.comn.bean.beans.FamilyInfoChangeBean
import com.jalvitra.shimi.comn.bean.beans.FamilyOnlineUsersEvent
import com.jalvitra.shimi.comn.bean.beans.FamilyVoiceRenameEvent
import com.jalvitra.shimi.comn.bean.beans.GoldExpendPopBean
import com.jalvitra.shimi.comn.bean.beans.GuideTopBean
import com.jalvitra.shimi.comn.bean.beans.IntimateBean
import com.jalvitra.shimi.comn.bean.beans.InviteOnMicEvent
import com.jalvitra.shimi.comn.bean.beans.NetCallBalanceRemindBean
import com.jalvitra.shimi.comn.bean.beans.NetCallMatchInviteBean
import com.jalvitra.shimi.comn.bean.beans.NetCallBean
import com.jalvitra.shimi.comn.bean.beans.NewVipGuideBean
import com.jalvitra.shimi.comn.bean.beans.OpenVipEventBean
import com.jalvitra.shimi.comn.bean.beans.OperatorMessageBean
import com.jalvitra.shimi.comn.bean.beans.PhoneCallResultInfo
import com.jalvitra.shimi.comn.bean.beans.RedPacketInfo
import com.jalvitra.shimi.comn.bean.beans.RemoveFamilyEvent
import com.jalvitra.shimi.comn.bean.beans.SendGiftEvent
import com.jalvitra.shimi.comn.bean.beans.SingleGiftBag
import com.jalvitra.shimi.comn.bean.beans.UnReadBean
import com.jalvitra.shimi.comn.bean.beans.UserAuthEventBean
import com.jalvitra.shimi.comn.bean.beans.UserIdListBean
import com.jalvitra.shimi.comn.bean.beans.UserIdsBean
import com.jalvitra.shimi.comn.bean.beans.UserInfoInRoom
import com.jalvitra.shimi.comn.bean.beans.UserUpLevelBean
import com.jalvitra.shimi.comn.bean.beans.VideoMaskBean
import com.jalvitra.shimi.comn.bean.beans.VideoMatchSelectListInfo
import com.jalvitra.shimi.comn.bean.beans.VideoMatchSuccessBean
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.bean.message.TopPushCommonBean
import com.jalvitra.shimi.comn.utils.LogUtils
import io.rong.imlib.model.Message
import io.rong.message.RecallNotificationMessage
import java.util.Collections
import java.util.WeakHashMap

/**
 * Hands inbound IM content to the listeners registered for it. MessageManager calls the handle*
 * methods on its single processing thread; data is parsed there and every listener is then
 * called on the main thread through DispatchHelper, in arrival order.
 *
 * Listeners are kept per owner until unregister(owner). An owner that is a LifecycleOwner is
 * also unregistered when it is destroyed.
 */
object MessageProcessor {

    private val logger = LogUtils.getLogger("MessageProcessor")

    /** msgType values of the items inside IM command data. */
    enum class MessageType {
        Text, Event, Animation
    }

    /** Parent of every listener type below, so register only takes listeners. */
    interface Subscriber

    // ---------------------------------------------------------------- 聊天消息

    /** Received private messages, for the in-app banner. */
    interface ChatParseProcessor : Subscriber {
        /**
         * Called on the main thread for each received private message that is not a recall, in a
         * task that runs before the ChatMessageListener task for the same message.
         */
        fun handleChatParse(data: ChatParseMessage)
    }

    /** Every received private and chat room message, recalls excluded. */
    interface ChatMessageListener : Subscriber {
        /**
         * Fed by both handlePrivateMessage and handleChatRoomMessage, so one implementation sees
         * both kinds.
         */
        fun onEvent(data: ChatParseMessage)
    }

    /**
     * Chat room messages. Nothing routes to it: received chat room messages already go to
     * ChatMessageListener, and a screen registering both would add each message twice.
     */
    interface ChatRoomMessageListener : Subscriber {
        fun onEvent(data: ChatParseMessage)
    }

    /** A message this user sent (or failed to send), from MessageManager's SendMessageEvent. */
    interface SendMessageListener : Subscriber {
        /**
         * Fed by SendMessageEvent; a ChatParseMessage passed in directly reaches listeners without
         * any parsing.
         */
        fun onEvent(data: ChatParseMessage)
    }

    /** A recalled message, whose content is the RecallNotificationMessage. */
    interface RecallMessageListener : Subscriber {
        /**
         * Called with the IM Message whose content passed the RecallNotificationMessage check in
         * dispatchIfRecall, not with the ChatParseMessage around it.
         */
        fun onEvent(data: Message)
    }

    /** "Text" items: template texts such as the entry notices of a chat room. */
    interface EnterTextListener : Subscriber {
        /**
         * Never called with an empty list; a Text item holding a single object arrives as a
         * one-element list.
         */
        fun onTextMessages(messageList: List<TplBean>)
    }

    // ---------------------------------------------------------------- 弹窗与提示

    interface SingleGiftBagProcessor : Subscriber {
        fun onMessage(data: SingleGiftBag)
    }

    interface DrawRemindProcessor : Subscriber {
        fun onMessage(data: DrawRemindBean)
    }

    /** VIP opened (or failed to open). */
    interface EventMessageListener : Subscriber {
        fun onEvent(data: OpenVipEventBean)
    }

    interface VipGuideListener : Subscriber {
        fun onMessage(data: NewVipGuideBean)
    }

    interface AwardMessageHandler : Subscriber {
        fun onAwardReceived(data: AwardDetail)
    }

    interface AwardDetailListHandler : Subscriber {
        fun onAwardDetail(data: AwardDetailList)
    }

    interface LevelUpMessageHandler : Subscriber {
        fun handleLevelUp(data: UserUpLevelBean)
    }

    interface AntiFraudTipsProcessor : Subscriber {
        fun onMessage(data: AntiFraudTipsBean)
    }

    interface CommonToastProcessor : Subscriber {
        fun handleToast(data: CommonToast)
    }

    interface CommonImgPopProcessor : Subscriber {
        fun handleCommonImgPop(data: CommonImgPopMsgBean)
    }

    interface CommonDialogProcessor : Subscriber {
        fun handleCommonDialog(data: CommonDialogMsgBean)
    }

    interface TopPushCommonProcessor : Subscriber {
        fun handleTopPush(data: TopPushCommonBean)
    }

    interface GoldExpendProcessor : Subscriber {
        fun show(data: GoldExpendPopBean)
    }

    interface GuideTopProcessor : Subscriber {
        fun show(data: GuideTopBean)
    }

    interface CashAssistanceProcessor : Subscriber {
        fun show(data: CashAssistancePopBean)
    }

    /** Recharge paid; carries the user ids concerned. */
    interface UserIdMessageListener : Subscriber {
        /**
         * Fed by RechargeSuccessEvent. UserIdListListener takes the same bean type from
         * AnonyVoiceMatchFailEvent, and only the event name decides which interface is called.
         */
        fun onUserIdListReceived(data: UserIdListBean)
    }

    interface UserAuthEventListener : Subscriber {
        fun onUserAuthEvent(authEventBean: UserAuthEventBean)
    }

    interface IntimateProcessor : Subscriber {
        fun handleIntimate(data: IntimateBean)
    }

    /** Auto strike-up was switched off. */
    interface ChatUpStatusClosedListener : Subscriber {
        fun onChatUpStatusClosed(data: ChatUpStatusClosedBean)
    }

    // ---------------------------------------------------------------- 直播与聊天室

    interface ChatRoomRefreshListener : Subscriber {
        /**
         * The payload is still converted into VoidResult first; if that conversion fails, no
         * listener is called.
         */
        fun onMessage(data: VoidResult)
    }

    interface ProgramBanListener : Subscriber {
        /**
         * ProgramBanListener and BannedPlayerListener declare the same
         * onMessage(OperatorMessageBean) signature, so a class implementing both has one method
         * that runs for either event and can't tell them apart by the call.
         */
        fun onMessage(data: OperatorMessageBean)
    }

    interface BannedPlayerListener : Subscriber {
        fun onMessage(data: OperatorMessageBean)
    }

    /** Gifts sent in calls (no roomIds) and in chat rooms (with roomIds). */
    interface SendGiftListener : Subscriber {
        /**
         * Fed by SendGiftEvent for gifts both in calls and in chat rooms; telling them apart is
         * left to the listener.
         */
        fun onEvent(data: SendGiftEvent)
    }

    // ---------------------------------------------------------------- 家族群聊

    /** A user was removed from a family. */
    interface RemoveFamilyListener : Subscriber {
        /**
         * Removal and dissolution both parse into the RemoveFamilyEvent bean; they differ only in
         * which interface and method is called (onEvent here, onMessage in
         * RemoveFamilyEventProcessor).
         */
        fun onEvent(data: RemoveFamilyEvent)
    }

    /** A family was dissolved by its leader. */
    interface RemoveFamilyEventProcessor : Subscriber {
        fun onMessage(data: RemoveFamilyEvent)
    }

    interface RedPacketAddListener : Subscriber {
        /**
         * RedPacketAddListener and RedPacketRemoveListener share the signature
         * onEvent(RedPacketInfo), so one class implementing both gets both events through a single
         * method.
         */
        fun onEvent(data: RedPacketInfo)
    }

    interface RedPacketRemoveListener : Subscriber {
        fun onEvent(data: RedPacketInfo)
    }

    interface FamilyInfoChangeListener : Subscriber {
        fun onEvent(data: FamilyInfoChangeBean)
    }

    interface MoreToolRefreshListener : Subscriber {
        fun onEvent(data: VoidResult)
    }

    interface VoiceRoomRenameListener : Subscriber {
        fun onEvent(data: FamilyVoiceRenameEvent)
    }

    interface InviteOnMicListener : Subscriber {
        fun onEvent(data: InviteOnMicEvent)
    }

    interface UserEnterListener : Subscriber {
        fun onEvent(data: CRUserEnterBean)
    }

    interface OnlineUsersListener : Subscriber {
        fun onEvent(data: FamilyOnlineUsersEvent)
    }

    interface UnreadListener : Subscriber {
        fun onEvent(data: UnReadBean)
    }

    // ---------------------------------------------------------------- 通话与速配

    /** A phone call ended; opens the result screen. */
    interface MessageListener : Subscriber {
        fun onMessage(data: PhoneCallResultInfo)
    }

    /** Another user calls: the call's id (callId) and type. */
    interface NetCallInviteListener : Subscriber {
        /**
         * Fed by NetCallInviteEvent; the item's data, or the item itself, is parsed into
         * NetCallBean.
         */
        fun onInvite(data: NetCallBean)
    }

    interface NetCallMatchInviteProcessor : Subscriber {
        fun handleMatchInvite(data: NetCallMatchInviteBean)
    }

    interface BalanceRemindListener : Subscriber {
        /**
         * Fed by NetCallBalanceRemindEvent.
         */
        fun onReceive(aiReplyVoiceResult: NetCallBalanceRemindBean)
    }

    interface AIReplyVoiceListener : Subscriber {
        fun onReceive(aiReplyVoiceResult: AIReplyVoiceResult)
    }

    /** "Animation" items: a GIF/SVGA/WebP effect to play. */
    interface AnimEventProcessor : Subscriber {
        /**
         * Fed by DispatchHelper.dispatchAnimation, which passes the Animation item's whole JSON
         * object for parsing into AnimEventBean.
         */
        fun onEvent(msg: AnimEventBean)
    }

    interface VideoMaskEventProcessor : Subscriber {
        fun onEvent(v: VideoMaskBean)
    }

    interface VideoMatchSuccessHandler : Subscriber {
        fun process(data: VideoMatchSuccessBean)
    }

    interface VideoMatchSelectListHandler : Subscriber {
        fun process(data: VideoMatchSelectListInfo)
    }

    interface VideoMatchTimeoutHandler : Subscriber {
        /**
         * VideoMatchTimeoutHandler and VideoMatchDeclineHandler share process(UserIdsBean), so a
         * class implementing both can't tell timeout from decline by the call.
         */
        fun process(data: UserIdsBean)
    }

    interface VideoMatchDeclineHandler : Subscriber {
        fun process(data: UserIdsBean)
    }

    // ---------------------------------------------------------------- 匿名语音

    interface AnonyVoiceInviteListener : Subscriber {
        fun onMessage(data: AnonyVoiceInviteBean)
    }

    /** Anonymous voice matching found nobody for the listed users. */
    interface UserIdListListener : Subscriber {
        /**
         * Fed by AnonyVoiceMatchFailEvent.
         */
        fun onMessage(data: UserIdListBean)
    }

    interface AnonyVoiceSuccessListener : Subscriber {
        fun onMessage(data: AnonyVoiceSuccess)
    }

    interface AnonyVoiceHangUpListener : Subscriber {
        fun onMessage(data: AnonyVoiceHangUpBean)
    }

    interface AnonyVoiceCancelListener : Subscriber {
        fun onMessage(data: AnonyVoiceCancelBean)
    }

    /** The current user's own info in the anonymous voice room. */
    interface UserInfoInRoomListener : Subscriber {
        /**
         * Same signature as PeerUserInfoListener.onMessage, so a class implementing both runs one
         * method for its own info and for the peer's.
         */
        fun onMessage(data: UserInfoInRoom)
    }

    /** The peer revealed its identity. */
    interface PeerUserInfoListener : Subscriber {
        fun onMessage(data: UserInfoInRoom)
    }

    // ---------------------------------------------------------------- 路由

    /** One listener type fed by an event, with the type its data is parsed into. */
    private class Route<L : Subscriber, T : Any>(
        private val listenerType: Class<L>,
        private val dataType: Class<T>,
        private val deliver: (L, T) -> Unit
    ) {
        // Parsed on the calling thread, delivered on the main thread.
        fun dispatch(data: Any) {
            // A null from convert means the payload could not be turned into T. Nothing is posted,
            // so these listeners never see that event. Conversion happens here, on the caller's
            // thread, which keeps JSON parsing off the main thread.
            val value = convert(data, dataType) ?: return
            // Each route posts one task per event. DispatchHelper runs tasks in posting order, so
            // a route dispatched earlier for the same input reaches its listeners first, and a
            // stopped dispatcher holds this task with the rest.
            DispatchHelper.post {
                // Listeners are looked up when the task runs, not when the event arrives. The set
                // therefore reflects registrations and unregistrations made while the task waited
                // in the queue, including while the dispatcher was stopped.
                for (listener in listenersOf(listenerType)) {
                    try {
                        // Listeners are called in the order their owners were first added to the
                        // map, then in the order each owner added them.
                        deliver(listener, value)
                    } catch (e: Exception) {
                        // A throwing listener is logged and skipped. The other listeners of this
                        // type still get the value, and the exception never reaches
                        // DispatchHelper's own handler.
                        LogUtils.error("消息处理出错 ${listenerType.simpleName}", e)
                    }
                }
            }
        }
    }

    /**
     * Reified type parameters turn each entry's explicit type arguments into Class objects, so
     * Route can make isInstance checks at run time.
     */
    private inline fun <reified L : Subscriber, reified T : Any> route(noinline deliver: (L, T) -> Unit): Route<L, T> =
        Route(L::class.java, T::class.java, deliver)

    /**
     * Keyed by EventMessageType names, which are also what handleEventMessage matches eventCode
     * against. A name with no entry, such as SyncReadStatusMessageEvent, is logged and dropped by
     * dispatchEvent. The table is built on first use.
     */
    private val routes: Map<String, List<Route<*, *>>> by lazy {
        // Every list here holds one route, but dispatchEvent walks the whole list. A second route
        // under a name would feed another listener type from the same event, with the data parsed
        // again into that route's own type.
        hashMapOf(
            EventMessageType.SingleGiftBagEvent.name to listOf(
                route<SingleGiftBagProcessor, SingleGiftBag> { l, d -> l.onMessage(d) }),
            EventMessageType.DrawRemindEvent.name to listOf(
                route<DrawRemindProcessor, DrawRemindBean> { l, d -> l.onMessage(d) }),
            EventMessageType.OpenVipEvent.name to listOf(
                route<EventMessageListener, OpenVipEventBean> { l, d -> l.onEvent(d) }),
            EventMessageType.NewVipGuideEvent.name to listOf(
                route<VipGuideListener, NewVipGuideBean> { l, d -> l.onMessage(d) }),
            EventMessageType.AwardEvent.name to listOf(
                route<AwardMessageHandler, AwardDetail> { l, d -> l.onAwardReceived(d) }),
            EventMessageType.AwardDetailListEvent.name to listOf(
                route<AwardDetailListHandler, AwardDetailList> { l, d -> l.onAwardDetail(d) }),
            EventMessageType.UserUpLevelEvent.name to listOf(
                route<LevelUpMessageHandler, UserUpLevelBean> { l, d -> l.handleLevelUp(d) }),
            EventMessageType.AntiFraudTipsEvent.name to listOf(
                route<AntiFraudTipsProcessor, AntiFraudTipsBean> { l, d -> l.onMessage(d) }),
            EventMessageType.CommonToastEvent.name to listOf(
                route<CommonToastProcessor, CommonToast> { l, d -> l.handleToast(d) }),
            EventMessageType.CommonImgPopEvent.name to listOf(
                route<CommonImgPopProcessor, CommonImgPopMsgBean> { l, d -> l.handleCommonImgPop(d) }),
            EventMessageType.CommonDialogEvent.name to listOf(
                route<CommonDialogProcessor, CommonDialogMsgBean> { l, d -> l.handleCommonDialog(d) }),
            EventMessageType.TopPushCommonEvent.name to listOf(
                route<TopPushCommonProcessor, TopPushCommonBean> { l, d -> l.handleTopPush(d) }),
            EventMessageType.GoldExpendEvent.name to listOf(
                route<GoldExpendProcessor, GoldExpendPopBean> { l, d -> l.show(d) }),
            EventMessageType.GuideTopEvent.name to listOf(
                route<GuideTopProcessor, GuideTopBean> { l, d -> l.show(d) }),
            EventMessageType.CashAssistanceEvent.name to listOf(
                route<CashAssistanceProcessor, CashAssistancePopBean> { l, d -> l.show(d) }),
            EventMessageType.RechargeSuccessEvent.name to listOf(
                route<UserIdMessageListener, UserIdListBean> { l, d -> l.onUserIdListReceived(d) }),
            EventMessageType.UserAuthEvent.name to listOf(
                route<UserAuthEventListener, UserAuthEventBean> { l, d -> l.onUserAuthEvent(d) }),
            EventMessageType.IntimateEvent.name to listOf(
                route<IntimateProcessor, IntimateBean> { l, d -> l.handleIntimate(d) }),
            EventMessageType.ChatUpStatusClosedEvent.name to listOf(
                route<ChatUpStatusClosedListener, ChatUpStatusClosedBean> { l, d -> l.onChatUpStatusClosed(d) }),

            EventMessageType.ChatRoomRefreshEvent.name to listOf(
                route<ChatRoomRefreshListener, VoidResult> { l, d -> l.onMessage(d) }),
            EventMessageType.ProgramBanEvent.name to listOf(
                route<ProgramBanListener, OperatorMessageBean> { l, d -> l.onMessage(d) }),
            EventMessageType.BannedPlayerEvent.name to listOf(
                route<BannedPlayerListener, OperatorMessageBean> { l, d -> l.onMessage(d) }),
            EventMessageType.SendGiftEvent.name to listOf(
                route<SendGiftListener, SendGiftEvent> { l, d -> l.onEvent(d) }),

            EventMessageType.RemoveFamilyEvent.name to listOf(
                route<RemoveFamilyListener, RemoveFamilyEvent> { l, d -> l.onEvent(d) }),
            EventMessageType.DissolveFamilyEvent.name to listOf(
                route<RemoveFamilyEventProcessor, RemoveFamilyEvent> { l, d -> l.onMessage(d) }),
            EventMessageType.RedPacketAddEvent.name to listOf(
                route<RedPacketAddListener, RedPacketInfo> { l, d -> l.onEvent(d) }),
            EventMessageType.RedPacketRemoveEvent.name to listOf(
                route<RedPacketRemoveListener, RedPacketInfo> { l, d -> l.onEvent(d) }),
            EventMessageType.FamilyInfoChangeEvent.name to listOf(
                route<FamilyInfoChangeListener, FamilyInfoChangeBean> { l, d -> l.onEvent(d) }),
            EventMessageType.MoreToolRefreshEvent.name to listOf(
                route<MoreToolRefreshListener, VoidResult> { l, d -> l.onEvent(d) }),
            EventMessageType.FamilyVoiceRenameEvent.name to listOf(
                route<VoiceRoomRenameListener, FamilyVoiceRenameEvent> { l, d -> l.onEvent(d) }),
            EventMessageType.InviteOnMicEvent.name to listOf(
                route<InviteOnMicListener, InviteOnMicEvent> { l, d -> l.onEvent(d) }),
            EventMessageType.UserEnterEvent.name to listOf(
                route<UserEnterListener, CRUserEnterBean> { l, d -> l.onEvent(d) }),
            EventMessageType.FamilyOnlineUsersEvent.name to listOf(
                route<OnlineUsersListener, FamilyOnlineUsersEvent> { l, d -> l.onEvent(d) }),
            EventMessageType.UnReadEvent.name to listOf(
                route<UnreadListener, UnReadBean> { l, d -> l.onEvent(d) }),

            EventMessageType.PhoneCallFinishEvent.name to listOf(
                route<MessageListener, PhoneCallResultInfo> { l, d -> l.onMessage(d) }),
            EventMessageType.NetCallInviteEvent.name to listOf(
                route<NetCallInviteListener, NetCallBean> { l, d -> l.onInvite(d) }),
            EventMessageType.NetCallMatchInviteEvent.name to listOf(
                route<NetCallMatchInviteProcessor, NetCallMatchInviteBean> { l, d -> l.handleMatchInvite(d) }),
            EventMessageType.NetCallBalanceRemindEvent.name to listOf(
                route<BalanceRemindListener, NetCallBalanceRemindBean> { l, d -> l.onReceive(d) }),
            EventMessageType.AIReplyVoiceEvent.name to listOf(
                route<AIReplyVoiceListener, AIReplyVoiceResult> { l, d -> l.onReceive(d) }),
            EventMessageType.VideoMaskEvent.name to listOf(
                route<VideoMaskEventProcessor, VideoMaskBean> { l, d -> l.onEvent(d) }),
            EventMessageType.VideoMatchSuccessEvent.name to listOf(
                route<VideoMatchSuccessHandler, VideoMatchSuccessBean> { l, d -> l.process(d) }),
            EventMessageType.VideoMatchSelectListEvent.name to listOf(
                route<VideoMatchSelectListHandler, VideoMatchSelectListInfo> { l, d -> l.process(d) }),
            EventMessageType.VideoMatchTimeoutEvent.name to listOf(
                route<VideoMatchTimeoutHandler, UserIdsBean> { l, d -> l.process(d) }),
            EventMessageType.VideoMatchDeclineEvent.name to listOf(
                route<VideoMatchDeclineHandler, UserIdsBean> { l, d -> l.process(d) }),

            EventMessageType.AnonyVoiceInviteEvent.name to listOf(
                route<AnonyVoiceInviteListener, AnonyVoiceInviteBean> { l, d -> l.onMessage(d) }),
            EventMessageType.AnonyVoiceMatchFailEvent.name to listOf(
                route<UserIdListListener, UserIdListBean> { l, d -> l.onMessage(d) }),
            EventMessageType.AnonyVoiceSuccessEvent.name to listOf(
                route<AnonyVoiceSuccessListener, AnonyVoiceSuccess> { l, d -> l.onMessage(d) }),
            EventMessageType.AnonyVoiceHangUpEvent.name to listOf(
                route<AnonyVoiceHangUpListener, AnonyVoiceHangUpBean> { l, d -> l.onMessage(d) }),
            EventMessageType.AnonyVoiceCancelEvent.name to listOf(
                route<AnonyVoiceCancelListener, AnonyVoiceCancelBean> { l, d -> l.onMessage(d) }),
            EventMessageType.AnonyVoiceUserInfoEvent.name to listOf(
                route<UserInfoInRoomListener, UserInfoInRoom> { l, d -> l.onMessage(d) }),
            EventMessageType.AnonyVoiceUnveilEvent.name to listOf(
                route<PeerUserInfoListener, UserInfoInRoom> { l, d -> l.onMessage(d) }),

            EventMessageType.AnimationEvent.name to listOf(
                route<AnimEventProcessor, AnimEventBean> { l, d -> l.onEvent(d) }),
            EventMessageType.RecallMessageEvent.name to listOf(
                route<RecallMessageListener, Message> { l, d -> l.onEvent(d) }),
            EventMessageType.SendMessageEvent.name to listOf(
                route<SendMessageListener, ChatParseMessage> { l, d -> l.onEvent(d) }),
        )
    }

    /**
     * A received private message becomes two main-thread tasks: every ChatParseProcessor runs
     * first, then every ChatMessageListener. An object implementing both interfaces is called once
     * by each.
     */
    private val privateMessageRoutes: List<Route<*, *>> by lazy {
        listOf(
            route<ChatParseProcessor, ChatParseMessage> { l, d -> l.handleChatParse(d) },
            route<ChatMessageListener, ChatParseMessage> { l, d -> l.onEvent(d) },
        )
    }

    /**
     * Chat room messages reach only ChatMessageListener, the same listeners that private messages
     * reach through the second route above.
     */
    private val chatRoomMessageRoutes: List<Route<*, *>> by lazy {
        listOf(route<ChatMessageListener, ChatParseMessage> { l, d -> l.onEvent(d) })
    }

    /**
     * The data type is the TplBeanList wrapper rather than List<TplBean>. A List class object
     * carries no element type, while the wrapper lets convert's isInstance check return the parsed
     * value unchanged.
     */
    private val textRoute: Route<EnterTextListener, TplBeanList> by lazy {
        // Listeners receive the bare list taken back out of the wrapper.
        route<EnterTextListener, TplBeanList> { l, d -> l.onTextMessages(d.list) }
    }

    /** Parsed "Text" item; a wrapper so it can travel as one route value. */
    private class TplBeanList(val list: List<TplBean>)

    // ---------------------------------------------------------------- 注册

    // owner -> its listeners, in registration order
    private val owners = LinkedHashMap<Any, MutableList<Subscriber>>()

    // LifecycleOwners already watched for ON_DESTROY
    private val watched: MutableSet<LifecycleOwner> = Collections.newSetFromMap(WeakHashMap())

    /**
     * register uses this to move watch onto the main thread, where androidx Lifecycle requires
     * addObserver to be called.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Registering the same listener twice, or under two owners, lists it twice, and each event
     * then reaches it twice. As LinkedHashMap keys, owners are compared by equals and hashCode and
     * are held strongly until unregistered.
     */
    fun register(owner: Any, listener: Subscriber) {
        synchronized(owners) {
            // A new owner is appended to the map's order, so its listeners are called after those
            // of owners already present.
            owners.getOrPut(owner) { ArrayList() }.add(listener)
        }
        if (owner is LifecycleOwner) {
            // On the main thread the owner is watched at once; from any other thread watch is
            // posted. The listener is registered before that post runs, so events delivered in the
            // gap can still reach it.
            if (Looper.myLooper() == Looper.getMainLooper()) watch(owner) else mainHandler.post { watch(owner) }
        }
    }

    /** Drops every listener registered by owner. Safe to call for an unknown owner. */
    fun unregister(owner: Any) {
        // Only the map entry is removed. An observer added by watch stays attached and calls
        // unregister again on ON_DESTROY, which does nothing for an absent owner.
        synchronized(owners) {
            owners.remove(owner)
        }
    }

    private fun watch(owner: LifecycleOwner) {
        // Each owner gets one observer: add returns false for an owner already watched, so
        // repeated register calls don't stack observers. The set is weakly keyed, so it does not
        // on its own keep an owner alive.
        if (!watched.add(owner)) return
        // A new observer on an already destroyed lifecycle never receives ON_DESTROY, so such an
        // owner's listeners are dropped here. This can happen when the post from register runs
        // late.
        if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            unregister(owner)
            return
        }
        // The observer is called on the main thread, the same thread watch runs on, which is why
        // watched needs no lock.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                unregister(owner)
                // Forgetting the owner means a later register of the same object goes through
                // watch's checks again instead of being skipped as already watched.
                watched.remove(owner)
            }
        })
    }

    /**
     * Returns a fresh list of every registered listener implementing type, across all owners in
     * map order. A listener implementing several interfaces appears for each one it is asked for.
     */
    private fun <L : Subscriber> listenersOf(type: Class<L>): List<L> {
        val result = ArrayList<L>()
        // The copy is made under the lock and the listeners are called after it is released. A
        // listener that registers or unregisters from its callback therefore changes owners
        // without breaking an iteration in progress.
        synchronized(owners) {
            for (list in owners.values) {
                for (listener in list) {
                    // cast cannot fail after isInstance, so the !! only satisfies the platform
                    // type.
                    if (type.isInstance(listener)) result.add(type.cast(listener)!!)
                }
            }
        }
        return result
    }

    // ---------------------------------------------------------------- 分发

    /**
     * Hands data to the listeners of the named event (an EventMessageType name). data may be the
     * final object or JSON (a fastjson JSON or a string) to be parsed into the listeners' type.
     * Unknown names are dropped.
     */
    fun dispatchEvent(data: Any, eventName: String) {
        // Lookup is by exact string, so an eventCode of "awardEvent" finds no entry for
        // AwardEvent.
        val list = routes[eventName]
        if (list == null) {
            logger.info("没有处理者的事件 $eventName")
            return
        }
        // Each route converts data on its own, so the same JSON is parsed once per route. All the
        // posts are made before this returns.
        list.forEach { it.dispatch(data) }
    }

    /**
     * An "Event" item of IM command data: eventCode names the event and the payload is the item's
     * "data" object, or the item itself when it has none.
     */
    fun handleEventMessage(obj: JSONObject) {
        // getString yields null when the key is missing, so a missing eventCode and an empty one
        // both end here.
        val eventCode = obj.getString("eventCode")
        if (eventCode.isNullOrEmpty()) {
            logger.info("事件消息缺少 eventCode $obj")
            return
        }
        // Only a fastjson JSON value (object or array) in "data" becomes the payload. When data is
        // absent, null or a scalar such as a string, the whole item, eventCode included, is parsed
        // instead. {"eventCode":"AwardEvent","data":{...}} parses the inner object into
        // AwardDetail, while an AwardEvent item with no data field has its own fields parsed into
        // AwardDetail.
        val payload: Any = obj["data"] as? JSON ?: obj
        dispatchEvent(payload, eventCode)
    }

    /**
     * A "Text" item: one template text, or an array of them. msgId is only logged.
     */
    fun handleTextMessage(text: String, msgId: String) {
        // Each failure becomes an empty list. A parse error is logged with msgId, and JSON that is
        // neither an array nor an object, such as a bare number, yields nothing.
        val list = try {
            // An array gives one TplBean per element in array order; a single object gives a
            // one-item list.
            when (val json = JSON.parse(text)) {
                is JSONArray -> json.toJavaList(TplBean::class.java)
                is JSONObject -> listOf(json.toJavaObject(TplBean::class.java))
                else -> emptyList()
            }
        } catch (e: Exception) {
            LogUtils.error("文本消息解析失败 $msgId", e)
            emptyList()
        }
        // No task is posted for an empty result, so EnterTextListener never receives an empty
        // list.
        if (list.isEmpty()) return
        // The value is already a TplBeanList, so convert returns it without parsing.
        textRoute.dispatch(TplBeanList(list))
    }

    /** A received private message; a recall goes to RecallMessageListener instead. */
    fun handlePrivateMessage(message: ChatParseMessage) {
        // A recall is delivered only as RecallMessageEvent; neither ChatParseProcessor nor
        // ChatMessageListener sees it.
        if (dispatchIfRecall(message)) return
        privateMessageRoutes.forEach { it.dispatch(message) }
    }

    /** A received chat room message; a recall goes to RecallMessageListener instead. */
    fun handleChatRoomMessage(message: ChatParseMessage) {
        if (dispatchIfRecall(message)) return
        chatRoomMessageRoutes.forEach { it.dispatch(message) }
    }

    private fun dispatchIfRecall(message: ChatParseMessage): Boolean {
        // The check is made on the content of the wrapped IM Message, and RecallMessageListener
        // receives that Message, not the ChatParseMessage.
        val raw = message.message
        if (raw.content !is RecallNotificationMessage) return false
        // raw is already a Message, the route's data type, so convert hands it over unparsed.
        dispatchEvent(raw, EventMessageType.RecallMessageEvent.name)
        return true
    }

    /**
     * data as an instance of type: itself when it already is one, else parsed from JSON. null
     * (and logged) when it can't be parsed.
     */
    private fun <T : Any> convert(data: Any, type: Class<T>): T? {
        // A value that already has the route's type is passed through as the same instance, so all
        // listeners of that route share one object. ChatParseMessage, Message and TplBeanList
        // values travel this way.
        if (type.isInstance(data)) return type.cast(data)
        try {
            // Only fastjson JSON values and strings are parsed. A JSON value is bound to type, and
            // a string is parsed as JSON text straight into it.
            when (data) {
                is JSON -> return JSON.toJavaObject(data, type)
                is String -> return JSON.parseObject(data, type)
            }
            // Any other input type ends up here: it is logged as a mismatch and falls through to
            // return null.
            logger.info("消息数据类型不符 ${data.javaClass.simpleName} -> ${type.simpleName}")
        } catch (e: Exception) {
            // A parse failure is logged with the target type's name and also yields null, so
            // Route.dispatch skips the event for that route only.
            LogUtils.error("消息数据解析失败 ${type.simpleName}", e)
        }
        return null
    }
}
