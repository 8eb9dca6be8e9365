package com.jalvitra.shimi.comn.bean.game

import java.io.Serializable

/**
 * 游戏中心的一款游戏。newUser 为 true 时需先同意协议：protocol 中的占位 key 由 protocolValue
 * （JSON，key -> {name, url}）里的 name 替换
 */
class GameInfo : Serializable {
    var gameId: Int = 0
    var gameName: String = ""
    var newUser: Boolean = false
    var protocol: String = ""
    var protocolValue: String = ""
}
