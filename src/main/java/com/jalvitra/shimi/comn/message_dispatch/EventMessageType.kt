package com.jalvitra.shimi.comn.message_dispatch

/**
 * Event names handed to MessageProcessor.dispatchEvent. For "Event" items of IM command data the
 * item's eventCode is matched against these names; the last three are raised by the client itself.
 * Each name is routed to its listener types in MessageProcessor.
 */
enum class EventMessageType {
    // 弹窗与提示
    SingleGiftBagEvent,
    DrawRemindEvent,
    OpenVipEvent,
    NewVipGuideEvent,
    AwardEvent,
    AwardDetailListEvent,
    UserUpLevelEvent,
    AntiFraudTipsEvent,
    CommonToastEvent,
    CommonImgPopEvent,
    CommonDialogEvent,
    TopPushCommonEvent,
    GoldExpendEvent,
    GuideTopEvent,
    CashAssistanceEvent,
    RechargeSuccessEvent,
    UserAuthEvent,
    IntimateEvent,
    ChatUpStatusClosedEvent,

    // 直播与聊天室
    ChatRoomRefreshEvent,
    ProgramBanEvent,
    BannedPlayerEvent,
    SendGiftEvent,

    // 家族群聊
    RemoveFamilyEvent,
    DissolveFamilyEvent,
    RedPacketAddEvent,
    RedPacketRemoveEvent,
    FamilyInfoChangeEvent,
    MoreToolRefreshEvent,
    FamilyVoiceRenameEvent,
    InviteOnMicEvent,
    UserEnterEvent,
    FamilyOnlineUsersEvent,
    UnReadEvent,

    // 通话与速配
    PhoneCallFinishEvent,
    NetCallInviteEvent,
    NetCallMatchInviteEvent,
    NetCallBalanceRemindEvent,
    AIReplyVoiceEvent,
    VideoMaskEvent,
    VideoMatchSuccessEvent,
    VideoMatchSelectListEvent,
    VideoMatchTimeoutEvent,
    VideoMatchDeclineEvent,

    // 匿名语音
    AnonyVoiceInviteEvent,
    AnonyVoiceMatchFailEvent,
    AnonyVoiceSuccessEvent,
    AnonyVoiceHangUpEvent,
    AnonyVoiceCancelEvent,
    AnonyVoiceUserInfoEvent,
    AnonyVoiceUnveilEvent,

    // "Animation" items of IM command data (DispatchHelper.dispatchAnimation)
    AnimationEvent,

    // 客户端内部事件
    SendMessageEvent,
    SyncReadStatusMessageEvent,
    RecallMessageEvent,
}
