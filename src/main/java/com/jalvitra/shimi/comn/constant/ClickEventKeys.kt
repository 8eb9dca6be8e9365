package com.jalvitra.shimi.comn.constant

/**
 * 点击事件常量
 */
object ClickEventKeys {
    /**
     * String equality is case-sensitive, so changing case changes which values match.
     */
    const val openApp = "OpenApp"//打开应用
    const val exitVideo = "ExitVideo"//退出视频
    const val motivationEnd = "MotivationEnd"//激励结束
    const val click = "Click"//点击
}
