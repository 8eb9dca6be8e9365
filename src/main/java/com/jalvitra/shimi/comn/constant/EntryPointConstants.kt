package com.jalvitra.shimi.comn.constant

/**
 *@description: 不同交互事件对应常量
 */
object EntryPointConstants {

    //直播间设置信息tag

    /**
     * 输入框
     */
    const val chatInputBox = "CHAT_INPUT_BOX"

    /**
     * 私信
     */
    const val privateMessage = "PRIVATE_MESSAGE"

    /**
     * 礼物
     */
    const val gift = "GIFT"

    /**
     * 关闭
     */
    const val close = "CLOSE"

    /**
     * 游戏
     */
    const val game = "GAME"

    /**
     * 星球
     */
    const val plant = "PLANTE"

    /**
     * 小鸟
     */
    const val bird = "BIRD"

    /**
     * 发布设置
     */
    const val publishSetting = "PUBLISH_SETTING"

    /**
     * 主播更多设置
     */
    const val anchorMoreSetting = "ANCHOR_MORE_SETTING"

    /**
     * 用户更多设置
     */
    const val userMoreSetting = "USER_MORE_SETTING"

    /**
     * 粉丝
     */
    const val fans = "FANS"

    /**
     * 切换屏幕方向
     */
    const val switchScreen = "SWITCH_SCREEN"

    /**
     * 屏蔽
     */
    const val shield = "SHIELD"

    /**
     * 前后摄像头切换
     */
    const val switchCamera = "SWITH_CAMERA"

    /**
     * 闪光灯
     */
    const val flashLight = "FLASH_LIGHT"

    /**
     * 镜像
     */
    const val mirror = "MIRROR"

    /**
     * 声音
     */
    const val sound = "SOUND"

    /**
     * 主播更多设置
     */
    const val anhorMoreSetting = "ANHOR_MORE_SETTING"

    /**
     * 发送消息
     */
    const val sendMessage = "SEND_MESSAGE"

    /**
     * 首充事件
     */
    const val firstRecharge = "FIRST_RECHARGE"

}
