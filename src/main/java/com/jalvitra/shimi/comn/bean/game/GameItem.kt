/*
 * Serializable entry; tplId is a Long here but an Int in GameExchangeItem.
 */
package com.jalvitra.shimi.comn.bean.game

import java.io.Serializable

/**
 * 一个游戏豆充值档位；isSelect 只在本地标记选中
 */
class GameItem : Serializable {
    var tplId: Long = 0
    var gameBeans: Long = 0
    var isSelect: Boolean = false
}
