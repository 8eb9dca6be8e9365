/*
 * Serializable holder of a single gameUrl String, empty until set.
 */
package com.jalvitra.shimi.comn.bean.game

import java.io.Serializable

/**
 * 进入游戏的地址
 */
class GameCode : Serializable {
    var gameUrl: String = ""
}
