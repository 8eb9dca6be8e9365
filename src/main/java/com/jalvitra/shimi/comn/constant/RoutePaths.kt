/*
 * Builds route path strings for screens, fragments, dialogs and services by joining a leading
 * slash, a module segment, a kind segment and a final name. For example, AGORA_MODULE "AGORA" and
 * ACTIVITY_PREFIX "/activity" give PHONE_CALL_ACTIVITY the value
 * "/AGORA/activity/PhoneCallActivity". The module and kind pieces are private, so callers see only
 * finished paths. Because every piece is const, each path is a compile-time constant that can be
 * used in annotation arguments and when branches. Changing one module constant changes every path
 * built on it, so code that compares or stores these strings must take them from here rather than
 * typing them out.
 */
package com.jalvitra.shimi.comn.constant

/**
 * Suppress only silences the IDE property-naming inspection for this object; it does not change
 * any value.
 */
@Suppress("PropertyName")
object RoutePaths {
    /** 核心模块 */
    private const val CORE_MODULE = "core"
    /** 应用模块 */
    private const val APP_MODULE = "app"
    /** 公共模块 */
    private const val COMMON_MODULE = "common_ly"
    /** 消息模块 */
    private const val MESSAGE_MODULE = "message"

    /** 音视频通信模块 */
    private const val AGORA_MODULE = "AGORA"
    /** MSA 服务模块 */
    private const val MSA_SERVICE_MODULE = "msa_service"
    /** 广告服务模块 */
    private const val TOP_ON_AD_MODULE = "top_on_ad"
    /** 直播SDK服务模块 */
    private const val LINGMENG_SDK_MODULE = "lingmeng_sdk"
    /** 实名认证模块 */
    private const val REALNAME_MODULE = "realname"
    /** 音乐创作模块 */
    private const val RECORD_MUSIC_MODULE = "record_music"

    /**
     * Each kind segment already starts with a slash, so templates add only the slash before the
     * module: "/" + "core" + "/activity" + "/DynamicActivity" gives
     * "/core/activity/DynamicActivity". Segments are case-sensitive strings, so a path built on
     * the uppercase AGORA module never equals one spelled "agora".
     */
    private const val ACTIVITY_PREFIX = "/activity"
    /**
     * Which kind segment a path uses is set per constant, not by its name. PROP_FRAGMENT resolves
     * to "/message/fragment/PropFragment", while LEVEL_TAB_FRAGMENT resolves to
     * "/core/activity/LevelTabFragment" and MY_LISTEN_PARENT_FRAGMENT to
     * "/app/activity/MyListenParentFragment". Read the constant before building or parsing a path
     * by hand.
     */
    private const val FRAGMENT_PREFIX = "/fragment"
    /**
     * Used only by the service paths. MAP_SERVICE takes the top_on_ad module and resolves to
     * "/top_on_ad/service/MapService", the same first segment as AD_TOP_ON_SERVICE, while
     * APP_COMMON_SERVICE resolves to "/app/service/AppCommonService".
     */
    private const val SERVICE_PREFIX = "/service"
    /** 语音通话界面 */
    const val PHONE_CALL_ACTIVITY = "/$AGORA_MODULE$ACTIVITY_PREFIX/PhoneCallActivity"
    /**
     * Resolves to "/core/activity/PublishStateActivity". Every CORE_MODULE activity path shares
     * the "/core/activity/" start, so a prefix test on that alone does not pick out one screen.
     */
    const val PUBLISH_STATE_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/PublishStateActivity"
    /** 我的声音 */
    const val MY_LISTEN_ACTIVITY = "/$RECORD_MUSIC_MODULE$ACTIVITY_PREFIX/MyListenActivity"
    /** 结束通话 */
    const val PHONE_FINISH_ACTIVITY = "/$AGORA_MODULE$ACTIVITY_PREFIX/PhoneFinishActivity"
    /** 动态列表 */
    const val DYNAMIC_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/DynamicActivity"
    /** 剧场 */
    const val THEATER_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/Theater"
    /** AI音频通话 */
    const val AI_AUDIO_CALL_ACTIVITY = "/$AGORA_MODULE$ACTIVITY_PREFIX/AIAudioCallActivity"
    /** 圈子动态 */
    const val CIRCLE_DYNAMIC_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/CircleDynamicActivity"
    /**
     * Resolves to "/app/activity/AliPlay". Its last segment, like THEATER_ACTIVITY's "Theater", is
     * not a class-style name ending in Activity, so this path cannot be rebuilt from a class name
     * and must come from this constant.
     */
    const val ALI_PLAY_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/AliPlay"
    /** 美颜设置 */
    const val BEAUTY_SETTING_DIALOG_FRAGMENT = "/$AGORA_MODULE$FRAGMENT_PREFIX/BeautySettingDialogFragment"
    /** 认证图片上传 */
    const val AUTH_TAG_PIC_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/AuthTagPicActivity"
    /** 播放 */
    const val PLAY_LISTEN_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/PlayListenActivity"
    /** 预览 */
    const val PREVIEW_ACTIVITY = "/$AGORA_MODULE$ACTIVITY_PREFIX/PreviewActivity"
    /** 标签图片 */
    const val TAG_PICS_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/TagPicsActivity"
    /** 我的声音 */
    const val MY_LISTEN_PARENT_FRAGMENT = "/$APP_MODULE$ACTIVITY_PREFIX/MyListenParentFragment"
    /** 匿名语音 */
    const val ANONYMOUS_VOICE_ACTIVITY = "/$AGORA_MODULE$ACTIVITY_PREFIX/AnonymousVoiceActivity"
    /** 标签用户图片 */
    const val TAG_USER_PICS_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/TagUserPicsActivity"
    /** ListenRecommendFragment 推荐 */
    const val LISTEN_RECOMMEND_FRAGMENT = "/$APP_MODULE$FRAGMENT_PREFIX/ListenRecommendFragment"
    /** 私聊界面 */
    const val PRIVATE_CONVERSATION_ACTIVITY = "/$MESSAGE_MODULE$ACTIVITY_PREFIX/PrivateConversationActivity"
    /** 邀请分享 */
    const val INVITE_SHARE_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/InviteShareActivity"
    /** 播放历史 */
    const val LISTEN_HISTORY_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/ListenHistoryActivity"
    /** 私聊图片消息界面 */
    const val PIC_CONTENT_ACTIVITY = "/$MESSAGE_MODULE$ACTIVITY_PREFIX/PicContentActivity"
    /**
     * Resolves to "/core/activity/FateResultShareActivity", in the same core activity group as
     * FATE_CALCULATE_ACTIVITY; the two differ only in the last segment.
     */
    const val FATE_RESULT_SHARE_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/FateResultShareActivity"
    /** AI大厅 */
    const val AI_HALL_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/AIHallActivity"
    /** 道具 */
    const val PROP_FRAGMENT = "/$MESSAGE_MODULE$FRAGMENT_PREFIX/PropFragment"
    /** 通用分享 */
    const val SHARE_COMMON_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/ShareCommonActivity"
    /**
     * Resolves to "/app/activity/FindParentActivity", under the app module rather than core.
     */
    const val FIND_PARENT_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/FindParentActivity"
    /** 私聊设置 */
    const val MESSAGE_SETTING_ACTIVITY = "/$MESSAGE_MODULE$ACTIVITY_PREFIX/MessageSettingActivity"
    /**
     * Resolves to "/core/activity/FateCalculateActivity"; FATE_RESULT_SHARE_ACTIVITY is the
     * matching result route in the same group.
     */
    const val FATE_CALCULATE_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/FateCalculateActivity"
    /** 语音聊天记录 */
    const val BA_CALL_RECORDS_ACTIVITY = "/$MESSAGE_MODULE$ACTIVITY_PREFIX/BACallRecordsActivity"
    /** 名片分享 */
    const val USER_CARD_SHARE_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/UserCardShareActivity"
    /** 语音联系人页面 */
    const val BA_CALL_CONTACTS_ACTIVITY = "/$MESSAGE_MODULE$ACTIVITY_PREFIX/BACallContactsActivity"
    /** 提现 */
    const val WITHDRAW_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/WithdrawActivity"
    /** 消息列表 */
    const val MESSAGE_FRAGMENT = "/$MESSAGE_MODULE$FRAGMENT_PREFIX/MessageFragment"
    /** 任务大厅 */
    const val TASK_CENTER_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/TaskCenterActivity"
    /** 联系人页面 */
    const val CONTACTS_ACTIVITY = "/$MESSAGE_MODULE$ACTIVITY_PREFIX/ContactsActivity"
    /** 游戏 */
    const val GAME_CENTER_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/GameCenterActivity"
    /** 联系人单个页面 */
    const val CONTACTS_SINGLE_ACTIVITY = "/$MESSAGE_MODULE$ACTIVITY_PREFIX/ContactsSingleActivity"
    /** 视频配对界面 */
    const val VIDEO_MATCH_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/VideoMatchActivity"
    /** 通话记录页面 */
    const val CALL_RECORDS_ACTIVITY = "/$MESSAGE_MODULE$ACTIVITY_PREFIX/CallRecordsActivity"
    /**
     * Resolves to "/core/activity/VideoMatchSelectActivity". VIDEO_MATCH_ACTIVITY's value,
     * "/core/activity/VideoMatchActivity", also starts with "/core/activity/VideoMatch", so
     * compare whole paths with equals rather than with startsWith.
     */
    const val VIDEO_MATCH_SELECT_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/VideoMatchSelectActivity"
    /** 心动页面 */
    const val HEART_BEAT_ACTIVITY = "/$MESSAGE_MODULE$ACTIVITY_PREFIX/HeartBeatActivity"
    /** 推荐 */
    const val RECOMMEND_TAB_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/RecommendTabActivity"
    /** 系统消息 */
    const val SYS_MSG_ACTIVITY = "/$MESSAGE_MODULE$ACTIVITY_PREFIX/SysMsgActivity"
    /** 等级中心 */
    const val LEVEL_CENTER_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/LevelCenterActivity"
    /** 搭讪 */
    const val STRANGER_ACTIVITY = "/$MESSAGE_MODULE$ACTIVITY_PREFIX/StrangerActivity"
    /** LevelCenterActivity 底下的Tab */
    const val LEVEL_TAB_FRAGMENT = "/$CORE_MODULE$ACTIVITY_PREFIX/LevelTabFragment"
    /** 我的家族 */
    const val FAMILY_PAGER_ACTIVITY = "/$MESSAGE_MODULE$ACTIVITY_PREFIX/FamilyPagerActivity"
    /** 进入VIP中心 */
    const val VIP_CENTER_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/VipCenterActivity"
    /** 家族列表 */
    const val FAMILY_LIST_ACTIVITY = "/$MESSAGE_MODULE$ACTIVITY_PREFIX/FamilyListActivity"
    /** vip */
    const val VIP_CENTER_DIALOG_FRAGMENT = "/$CORE_MODULE$ACTIVITY_PREFIX/VipCenterDialogFragment"
    /** 家族广场 */
    const val FAMILY_SQUARE_ACTIVITY = "/$MESSAGE_MODULE$ACTIVITY_PREFIX/FamilySquareActivity"
    /** AI充值Dialog */
    const val AI_RECHARGE_DIALOG_FRAGMENT = "/$CORE_MODULE$ACTIVITY_PREFIX/AIRechargeDialogFragment"
    /** 群聊 */
    const val GROUP_CONVERSATION_ACTIVITY = "/$MESSAGE_MODULE$ACTIVITY_PREFIX/GroupConversationActivity"
    /** 播放器 */
    const val PLAYER_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/PlayerActivity"
    /** 常用语 */
    const val USEFUL_WORD_ACTIVITY = "/$MESSAGE_MODULE$ACTIVITY_PREFIX/UsefulWordActivity"
    /** 乐园小鸟 */
    const val LE_YUAN_BIRD_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/LeYuanBirdActivity"
    /** 亲密特权 */
    const val SINGLE_INTIMATE_PRIVILEGE_FRAGMENT = "/$MESSAGE_MODULE$FRAGMENT_PREFIX/SingleIntimateprivilegeFragment"
    /** 发布视频 */
    const val PUBLISH_VIDEO_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/PublishVideoActivity"
    /** 举报 */
    const val REPORT_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/ReportActivity"
    /** 资料修改个性签名 */
    const val UPDATE_SIGN_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/UpdateSignActivity"
    /**
     * Resolves to "/core/activity/ReportCenterActivity", whereas REPORT_ACTIVITY sits under the
     * app module as "/app/activity/ReportActivity". The two report routes differ in module as well
     * as name.
     */
    const val REPORT_CENTER_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/ReportCenterActivity"
    /** 家乡 */
    const val HOME_TOWN_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/HomeTownActivity"
    /**
     * Resolves to "/core/activity/CatchBackDetailActivity".
     */
    const val CATCH_BACK_DETAIL_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/CatchBackDetailActivity"
    /** 修改资料生日 */
    const val UPDATE_BIRTHDAY_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/UpdateBirthdayActivity"
    /** 举报详情 */
    const val REPORT_DETAILS_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/ReportDetailsActivity"
    /**
     * Resolves to "/core/activity/FigureActivity".
     */
    const val FIGURE_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/FigureActivity"
    /** 充值中心 */
    const val RECHARGE_CENTER_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/RechargeCenterActivity"
    /** 学校 */
    const val SCHOOL_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/SchoolActivity"
    /**
     * Resolves to "/core/activity/RechargeMCoinActivity". RECHARGE_CENTER_ACTIVITY and
     * RECHARGE_FAST_DIALOG_FRAGMENT are separate routes, and the latter uses the fragment segment
     * as "/core/fragment/RechargeFastDialogFragment".
     */
    const val RECHARGE_M_COIN_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/RechargeMCoinActivity"
    /** 行业 */
    const val PROFESSION_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/ProfessionActivity"
    /** 用户首页 */
    const val HOME_PAGE_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/HomePageActivity"
    /** 我的标签 */
    const val MY_TAGS_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/MyTagsActivity"
    /** 编辑资料 */
    const val EDIT_INFO_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/EditInfoActivity"
    /** 装扮中心 */
    const val ORNAMENT_CENTER_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/OrnamentCenterActivity"
    /** 资料修改昵称 */
    const val UPDATE_NICKNAME_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/UpdateNicknameActivity"
    /** 红包雨设置 */
    const val RED_PACKET_RAIN_SET_DIALOG = "/$CORE_MODULE$ACTIVITY_PREFIX/RedPacketRainSetDialog"
    /**
     * Resolves to "/core/activity/PlumFlowerActivity".
     */
    const val PLUM_FLOWER_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/PlumFlowerActivity"

    /** 余额不足 */
    const val BALANCE_NOT_ENOUGH_FRAGMENT = "/$CORE_MODULE$FRAGMENT_PREFIX/BalanceNotEnoughFragment"
    /** 实名认证 */
    const val REAL_NAME_ACTIVITY = "/$REALNAME_MODULE$ACTIVITY_PREFIX/RealNameActivity"
    /** 创建家族 */
    const val FAMILY_CREATE_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/FamilyCreateActivity"
    /** 实名认证引导弹框 */
    const val REAL_NAME_DIALOG = "/$REALNAME_MODULE$ACTIVITY_PREFIX/RealNameDialog"
    /** 申请发票 */
    const val APPLY_INVOICE_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/ApplyInvoiceActivity"
    /** 拍照上传头像 */
    const val REAL_HEAD_ACTIVITY = "/$REALNAME_MODULE$ACTIVITY_PREFIX/RealHeadActivity"
    /** 首充 */
    const val FIRST_RECHARGE_FRAGMENT = "/$CORE_MODULE$FRAGMENT_PREFIX/FirstRechargeFragment"
    /** 实名认证中心 */
    const val REAL_CENTER_ACTIVITY = "/$REALNAME_MODULE$ACTIVITY_PREFIX/RealCenterActivity"
    /** 主界面 */
    const val MAIN_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/MAIN_ACTIVITY"
    /** 小鸟弹框 */
    const val BIRD_DIALOG_FRAGMENT = "/$CORE_MODULE$FRAGMENT_PREFIX/BirdDialogFragment"

    /** 实名认证服务 */
    const val REAL_NAME_SERVICE = "/$REALNAME_MODULE$SERVICE_PREFIX/RealNameService"
    /** HeadLineMsgListFragment 横幅 */
    const val HEAD_LINE_MSG_LIST_FRAGMENT = "/$CORE_MODULE$FRAGMENT_PREFIX/HeadLineMsgListFragment"
    /**
     * Resolves to "/app/activity/SealListActivity", under the app module.
     */
    const val SEAL_LIST_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/SealListActivity"
    /** 登录与分享服务 */
    const val LOGIN_AND_SHARE_SERVICE = "/$APP_MODULE$SERVICE_PREFIX/LoginAndShareService"
    /** 播放配置 */
    const val PLAYER_SETTING_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/PlayerSettingActivity"
    /**
     * Resolves to "/core/fragment/PaymentRelationshipFragment", one of the core routes that uses
     * the fragment segment rather than the activity segment.
     */
    const val PAYMENT_RELATIONSHIP_FRAGMENT = "/$CORE_MODULE$FRAGMENT_PREFIX/PaymentRelationshipFragment"
    /** 网页 */
    const val WEB_ACTIVITY_SM = "/$COMMON_MODULE$ACTIVITY_PREFIX/WebActivity_sm"
    /**
     * Resolves to "/app/activity/MyAuthorSetupActivity".
     */
    const val MY_AUTHOR_SETUP_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/MyAuthorSetupActivity"
    /** 快捷充值 */
    const val RECHARGE_FAST_DIALOG_FRAGMENT = "/$CORE_MODULE$FRAGMENT_PREFIX/RechargeFastDialogFragment"
    /** MSA 服务 */
    const val MSA_SERVICE = "/$MSA_SERVICE_MODULE$SERVICE_PREFIX/MSAService"
    /** 快速配对 */
    const val FATE_QUICK_MATCH_FRAGMENT = "/$APP_MODULE$FRAGMENT_PREFIX/FateQuickMatchFragment"
    /** 礼包的购买 */
    const val GIFT_BAG_RECHARGE_FRAGMENT = "/$CORE_MODULE$FRAGMENT_PREFIX/GiftBagRechargeFragment"
    /** TopOn 广告服务 */
    const val AD_TOP_ON_SERVICE = "/$TOP_ON_AD_MODULE$SERVICE_PREFIX/AdTopOnService"
    /**
     * Resolves to "/app/activity/TestActivity".
     */
    const val TEST_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/TestActivity"
    /** 私聊送礼 */
    const val PRIVATE_SEND_GIFT_FRAGMENT = "/$MESSAGE_MODULE$FRAGMENT_PREFIX/PrivateSendGiftFragment"
    /** MapService类 */
    const val MAP_SERVICE = "/$TOP_ON_AD_MODULE$SERVICE_PREFIX/MapService"
    /** AppCommonService类 */
    const val APP_COMMON_SERVICE = "/$APP_MODULE$SERVICE_PREFIX/AppCommonService"
    /** 送礼 */
    const val SEND_GIFT_FRAGMENT = "/$MESSAGE_MODULE$FRAGMENT_PREFIX/SendGiftFragment"
    /** 直播SDK服务 */
    const val LING_MENG_LIVE_SDK_SERVICE = "/$LINGMENG_SDK_MODULE$SERVICE_PREFIX/LingMengLiveSdkService"

    /** LoginActivity */
    const val LOGIN_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/LoginActivity"
    /** EggResultFragment */
    const val EGG_RESULT_FRAGMENT = "/$MESSAGE_MODULE$FRAGMENT_PREFIX/EggResultFragment"
    /** 举报Tab */
    const val REPORT_TAB_FRAGMENT = "/$CORE_MODULE$FRAGMENT_PREFIX/ReportTabFragment"
    /** 开屏 */
    const val WELCOME_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/WelcomeActivity"
    /** 快捷语音发送 */
    const val QUICK_VOICE_SEND_DIALOG = "/$MESSAGE_MODULE$FRAGMENT_PREFIX/QuickVoiceSendDialog"
    /** 录制音视频 */
    const val RECORD_MUSIC_VIDEO_ACTIVITY = "/$RECORD_MUSIC_MODULE$ACTIVITY_PREFIX/RecordMusicVideoActivity"
    /** 青少年模式 */
    const val TEENAGER_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/TeenagerActivity"
    /** 添加快捷回复 */
    const val EDIT_FAST_REPLY_FRAGMENT = "/$CORE_MODULE$FRAGMENT_PREFIX/EditFastReplyFragment"
    /** MV播放 */
    const val MV_PLAYER_ACTIVITY = "/$RECORD_MUSIC_MODULE$ACTIVITY_PREFIX/MVPlayerActivity"
    /** 领取礼包弹框 */
    const val SPREE_GOT_DIALOG_FRAGMENT = "/$APP_MODULE$FRAGMENT_PREFIX/SpreeGotDialogFragment"
    /** 语音签名 */
    const val VOICE_SIGN_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/VoiceSignActivity"
    /** 制作演唱 */
    const val MAKE_SING_ACTIVITY = "/$RECORD_MUSIC_MODULE$ACTIVITY_PREFIX/MakeSingActivity"
    /** 环境配置 */
    const val ENVIRONMENT_CONFIGURATION_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/EnvironmentConfigurationActivity"
    /** 快捷语音管理 */
    const val QUICK_VOICE_MANAGER_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/QuickVoiceManagerActivity"
    /** 我的唱歌页面 */
    const val MY_SING_ACTIVITY = "/$RECORD_MUSIC_MODULE$ACTIVITY_PREFIX/MySingActivity"
    /** 绑定手机 */
    const val PHONE_NUM_BIND_ACTIVITY = "/$APP_MODULE$ACTIVITY_PREFIX/PhoneNumBindActivity"
    /** 动态详情 */
    const val DYNAMIC_DETAIL_ACTIVITY = "/$CORE_MODULE$ACTIVITY_PREFIX/DynamicDetailActivity"
    /** 制作声音 */
    const val MAKE_LISTEN_ACTIVITY = "/$RECORD_MUSIC_MODULE$ACTIVITY_PREFIX/MakeListenActivity"
}
