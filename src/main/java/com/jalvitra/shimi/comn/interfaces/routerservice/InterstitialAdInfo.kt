package com.jalvitra.shimi.comn.interfaces.routerservice

import java.io.Serializable

/**
 * 一次广告展示的结果
 * showId: 加密后的展示 id；duration: 观看时长(秒)，插屏为 0
 */
class InterstitialAdInfo(
    var showId: String = "",
    var duration: Long = 0
) : Serializable
