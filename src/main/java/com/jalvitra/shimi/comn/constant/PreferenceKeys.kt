package com.jalvitra.shimi.comn.constant

/**
 *@description: 本地轻量化存储键常量
 */
object PreferenceKeys {

    /**
     * 网络请求默认路径
     */
    const val urlKey = "url"

    /**
     * 自定义域名开启
     */
    const val enableUrlKey = "EnableUrl"

    /**
     * CDN域名
     */
    const val cdnUrlKey = "CDNUrl"

    /**
     * 加密标记
     */
    const val encryptedTagKey = "ENCRYPTED_TAG"

    /**
     * 匹配开启提示key
     */
    const val matchOpenNoticeKey = "MATCH_OPEN_NOTICE"

    /**
     * 视频更多操作提示key
     */
    const val videoMoreActionTipsKey = "video_more_action_tips"

    /**
     * Online状态
     */
    const val callIsOnlineKey = "call_is_online"

    /**
     * 匿名语音在线状态
     */
    const val anonymousVoiceOnlineKey = "anonymous_voice_online"

    /**
     * 展示搭讪提示
     */
    const val showChatUpAlertKey = "show_chat_up_alert"

    /**
     * 展示音乐引导
     */
    const val showMusicGuideKey = "show_music_guide"

    /**
     * 判断上次验证定位时间
     */
    const val checkLocationKey = "check_location"

    /**
     * 判断上次验证定位时间的day
     */
    const val checkLocationDayKey = "check_location_day"

    /**
     * 检测启动权限key
     */
    const val checkLaunchPermissionKey = "check_launch_permission"

    /**
     * 检测主页存储权限key
     */
    const val checkMainStorePermissionKey = "check_main_store_permission"

    /**
     * 检测剪贴板状态key
     */
    const val checkClipboardEnableKey = "check_clipboard_enable"

    /**
     * 是否检测开启推荐
     */
    const val checkOpenRecommendKey = "check_open_recommend"

    /**
     * lm链接key
     */
    const val lmUrlKey = "lm_url"

    /**
     * MSA Oaid
     */
    const val msaOaidKey = "msa_oaid"

    /**
     * 开屏广告key
     */
    const val openSplashAdKey = "openSplashAd"

    /**
     * 是否已检测红包信息
     */
    const val haveCheckRedBagInfoKey = "HAVE_CHECK_RED_BAG_INFO"

    /**
     * 是否显示剧场片段key
     */
    const val showTheaterFragmentKey = "SHOW_THEATER_FRAGMENT"

    /**
     * 展示IM充值提醒弹窗
     */
    const val showImRechargeWarningKey = "SHOW_IM_RECHARGE_WARNING"

}
