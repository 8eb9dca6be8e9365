package com.jalvitra.shimi.comn.constant

/**
 * 全局通用的字符串 / Key 常量。
 */
object AppConstants {
    const val secretPayload = "2FbdGVkX29"

    /** 微信支付链接前缀 */
    const val wechatPayUrl = "weixin://wap/pay?"

    /** 微信支付页路径 */
    const val payPagePath = "pages/pay/pay"

    /** 头部工具 Header Key */
    const val headerInfo = "x-inf"
    /**
     * HTTP header names are case-insensitive, so "x-arg" and "X-Arg" name the same header.
     */
    const val headerArgs = "x-arg"
    const val headerTraceId = "x-tid"

    /** web_url 字段 key */
    const val webUrlKey = "web_url"


    /** 直播间广告字段 key */
    const val roomAdKey = "ROOM_AD"

    /** 服务端字符串常量：true / false */
    const val trueText = "True"
    /**
     * These hold the same strings as BooleanFlag and follow the same exact-match rule.
     */
    const val falseText = "False"

    /** 阿里云 OSS 图片处理后缀 */
    const val thumbSmall = "!120"
    /**
     * These suffixes are appended to an image URL. "!" introduces an OSS image style name, such as
     * "!120", "!160" or "!350", so the style must exist on the bucket.
     */
    const val thumbMedium = "!160"
    const val thumbLarge = "!350"
    /**
     * This asks OSS for a blur with radius 50 and sigma 50. It starts with "?", so it only forms a
     * valid URL when the image URL has no query yet.
     */
    const val blurSuffix = "?x-oss-process=image/blur,r_50,s_50"
    const val blurSuffixAlt = "?x-oss-process=image/blur,r_50,s_50"

    /** HTTP 错误码 */
    const val httpBadGateway = 502
    /**
     * The value is negative, so it can never collide with an HTTP status code. Those lie between
     * 100 and 599, such as 502 above.
     */
    const val errorCodeUnknown = -100

    /** 系统平台字符串 */
    const val systemAndroid = "system_android"

    /** 本地静态资源名 */
    const val stickerAsset = "st_sticker3"
    const val publishTipsImagePath = "/config/app/image_publish_real_tips.png"

    /**
     * adMap 字段名
     */
    val adMapKey = "adMap"

    /**
     * This is a mutable var, not a const, so any write changes the value for every reader in the
     * process.
     */
    var cacheSize = 300

    const val tokenPrefix = "U"

    const val retryLimit = 30

    // Request code of the system notification settings opened from the message settings.
    const val notificationSettingRequestCode = 1001
}
