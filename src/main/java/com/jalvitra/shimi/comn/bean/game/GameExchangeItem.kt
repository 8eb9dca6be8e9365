package com.jalvitra.shimi.comn.bean.game

import java.io.Serializable

/**
 * 一个兑换档位：花 beans 金币换 gameBeans 游戏豆；isSelect 只在本地标记选中
 */
class GameExchangeItem : Serializable {
    var tplId: Int = 0
    var gameBeans: Long = 0
    var beans: Long = 0
    var isSelect: Boolean = false
}
