/*
 * Serializable recharge data: both balances start at 0, and chargeList starts as an empty
 * ArrayList, so it is non-null until reassigned.
 */
package com.jalvitra.shimi.comn.bean.game

import java.io.Serializable

/**
 * 游戏豆充值信息：当前游戏豆、金币余额和可选的充值档位
 */
class GameBean : Serializable {
    var gameBeans: Long = 0
    var beans: Long = 0
    var tips: String = ""
    var protocolUrl: String = ""
    var chargeList: MutableList<GameItem> = ArrayList()
}
