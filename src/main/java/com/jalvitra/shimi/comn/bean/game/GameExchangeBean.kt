/*
 * Serializable exchange data shaped like GameBean, but its list holds GameExchangeItem entries
 * instead of GameItem ones.
 */
package com.jalvitra.shimi.comn.bean.game

import java.io.Serializable

/**
 * 金币兑换游戏豆的信息：余额和可选的兑换档位
 */
class GameExchangeBean : Serializable {
    var gameBeans: Long = 0
    var beans: Long = 0
    var tips: String = ""
    var protocolUrl: String = ""
    var exchangeList: MutableList<GameExchangeItem> = ArrayList()
}
