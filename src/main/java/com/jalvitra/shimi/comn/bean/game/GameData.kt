package com.jalvitra.shimi.comn.bean.game

import java.io.Serializable

/**
 * 游戏中心：用户信息、游戏豆余额、提示和游戏列表
 */
class GameData : Serializable {
    var headUrl: String = ""
    var nickname: String = ""
    var gameBeans: Long = 0
    // Daily gift text; empty when there is none to claim.
    var awardTips: String = ""
    // "title#content" of the game bean help.
    var gameBeansTips: String = ""
    // False until the user has passed real-name verification.
    var realUser: Boolean = false
    var games: MutableList<GameInfo> = ArrayList()
}
