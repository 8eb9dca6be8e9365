/*
 * Event name strings held as compile-time constants. Most are complete names, while those ending
 * in "#" or a space are stems meant to have more text joined to them. The values mix CamelCase,
 * upper snake case and underscored forms. Each must stay exactly as written, because any change in
 * spelling or case produces a different event name.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 常用事件名称
 */
object EventNames {

    const val OPEN_LOGIN = "OpenLogin" //显示登录页
    /**
     * The value is spelled as shown and is a different string from PRIVACY_POLICY further down, so
     * the two are separate event names.
     */
    const val PRIVACY_PROCOTOL = "PrivacyProcotol" //隐私协议

    const val COPY_FAMILY_WECHAT = "CopyFamilyWechat"
    const val CREATE_FAMILY = "CreateFamily"
    const val LIKE_LIST = "LikeList"
    const val NEARBY = "Nearby"

    /**
     * The trailing "#" is part of the value, so joined text needs no extra separator. For example,
     * "UserHome#" + "42" gives "UserHome#42".
     */
    const val USER_HOME_PREFIX =  "UserHome#"

    /**
     * The trailing space belongs to the value. Trimming it would join "List" directly to whatever
     * text follows.
     */
    const val LIST_PREFIX = "List "

    const val HOME = "Home"

    /**
     * This stem ends in "#", while "Other " and "Link " below end in a space, so the separator
     * depends on which stem is used.
     */
    const val ENTER_GROUP_PREFIX = "EnterGroup#"
    const val OTHER_PREFIX = "Other "
    const val LINK_PREFIX = "Link "

    const val GROUP = "Group"

    const val MY_POST = "MyPost"

    /**
     * 直播间页面事件
     */
    const val LIVE_ROOM = "LiveRoom"

    /**
     * AI用户主页页面事件
     */
    const val AI_USER_PAGE = "AIUserPage"

    const val FAVORITE_PLAY = "FavoritePlay"

    const val POST = "Post"

    const val FOLLOW_PREFIX = "Follow#"

    const val AI_CHAT_ACTION = "AIChatAction"

    /**
     * 收听页面事件
     */
    const val LISTEN_ACTION = "Listen_Action"

    const val POST_HOME = "PostHome"
    /**
     * This value is upper snake case, unlike the CamelCase "PostHome" above. Because matching is
     * exact, the two styles never equal each other.
     */
    const val FIND_TAB = "FIND_TAB"

    const val PUB_POST_PREFIX = "PubPost#"

    const val THEATER_FROM = "THEATER_FROM"
    const val QUITE_PAGE = "QUITE_PAGE"
    const val VIDEO_PAGE = "VIDEO_PAGE"

    const val LUCK_RED_PACKET_RECEIVE = "LuckRedPacketReceive"

    const val CHECK_PLAY = "CHECK_PLAY"

    const val VIDEO_RED_PACKET_RECEIVE = "VideoRedPacketReceive"

    const val PLAY_ERROR = "PlayError"

    const val UNLOCK_PAGE = "UNLOCK_PAGE"

    const val PLAY_SUCCESS = "PlaySuccess"

    const val LOGIN = "Login"

    const val PLAY_START = "PlayStart"

    const val DELETE_CONVERSATION = "DeleteConversation"

    /**
     * 点击会员引导购买按钮
     */
    const val VIP_GUIDE_BUY_BTN = "VipGuideBuyBtn"

    /**
     * 会员抽奖按钮点击
     */
    const val VIP_DRAW_BTN = "VipDrawBtn"

    /**
     * 小程序跳转按钮点击
     */
    const val MINI_PROGRAM_JUMP_CLICK = "MiniProgramJumpClick"

    /**
     * 小程序访问
     */
    const val MINI_PROGRAM_PAGE = "MiniProgramPage"

    const val VIDEO_PAGE_PLAY = "VideoPagePlay"

    const val OPEN_VIP_USE_WECHAT = "OpenVipUseWechat"

    /**
     * 视频红包弹窗
     */
    const val VIDEO_REDPACKET_POP = "VIDEO_REDPACKET_POP"

    /**
     * 预解锁弹窗
     */
    const val PRE_UNLOCK_POP_A = "PRE_UNLOCK_POP"

    /**
     * 预解锁弹窗
     */
    const val PRE_UNLOCK_POP_B = "PRE_UNLOCK_POP"

    /**
     * 从动态列表到达播放器
     */
    const val ENTER_PROGRAM_BY_DYNAMIC_LIST = "EnterProgramByDynamicList"

    /**
     * 从用户主页到达播放器
     */
    const val ENTER_PROGRAM_BY_USER_HOME = "EnterProgramByUserHome"

    /**
     * 从聊天到达播放器
     */
    const val ENTER_PROGRAM_BY_CHAT = "EnterProgramByChat"

    /**
     * 从首页到达播放器
     */
    const val ENTER_PROGRAM_BY_HOME_LIST = "EnterProgramByHomeList"

    /**
     * 点击“下载APP领取红包弹窗”按钮
     */
    const val DOWNLOAD_RED_PACKET_POP_CLICK = "DownLoadRedPacketPopClick"

    /**
     * 充值设置按钮点击
     */
    const val CHARGE_SETTING_CLICK = "ChargeSettingClick"

    /**
     * 金币消耗图标点击
     */
    const val GOLD_EXPEND_ICON_CLICK = "GoldExpendIconClick"

    /**
     * 新人引导
     */
    const val NEW_USER_GUIDE = "NewUserGuide"

    /**
     * 会员周期支付协议
     */
    const val VIP_CYCLE_PAY_PROTOCOL = "VipCyclePayProtocol"

    /**
     * 授权
     */
    const val AUTH = "Auth"

    const val ROOT = "Root"

    /**
     * 邀请好友点击
     */
    const val REFER_FRIEND = "ReferFriend"

    /**
     * 邀请好友“更多”按钮点击
     */
    const val REFER_FRIEND_MORE = "ReferFriendMore"

    /**
     * 选择性别
     */
    const val CHOOSE_SEX = "ChooseSex"

    /**
     * 修改昵称
     */
    const val EDIT_NICKNAME = "EditNickname"

    /**
     * 一键登录协议弹窗
     */
    const val MOBILE_QUICK_POPUP_PROTOCOL = "MobileQuickPopupProtocol"

    /**
     * 手机号登录协议弹窗
     */
    const val MOBILE_POPUP_PROTOCOL = "MobilePopupProtocol"

    /**
     * 隐私政策
     */
    const val PRIVACY_POLICY = "Privacypolicy"
}
