/*
 * Holds string tags for jump types. Four are compile-time constants, and six sit in private vals
 * that public read-only getters return unchanged.
 */
package com.jalvitra.shimi.comn.constant

/**
 *@description: 不同跳转类型对应字符串
 */
object JumpTypeConstants {

    /**
     * Toast提示
     */
    const val toastType = "Toast"

    /**
     * 小程序跳转
     */
    const val miniType = "Mini"

    /**
     * 邀请好友跳转
     */
    const val inviteFriendType = "InviteFriend"

    /**
     * 打开直播间和星球类型
     */
    const val openLiveRoomAndPlanetType = "OpenLiveRoomAndPlanet"

    /**
     * URL跳转
     */
    private val urlJump = "Url"

    /**
     * 直播间跳转
     */
    private val liveRoomJump = "LiveRoom"

    /**
     * 充值跳转
     */
    private val rechargeJump = "Recharge"

    /**
     * Home跳转
     */
    private val homeJump = "Home"

    /**
     * Banner区域
     */
    private val bannerJump = "Banner"

    /**
     * 原生跳转
     */
    private val nativeJump = "Native"

    /**
     * Each getter reads its private val on every access instead of being inlined. This one returns
     * "Url", the same value as LinkTypeConstants.urlType and RouteTargetConstants.urlTarget.
     */
    val url:String
        get() = urlJump

    val liveRoom:String
        get() = liveRoomJump

    val recharge:String
        get() = rechargeJump

    val home:String
        get() = homeJump

    val banner:String
        get() = bannerJump

    val native:String
        get() = nativeJump
}
