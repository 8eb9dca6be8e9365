/*
 * Keeps the match result strings Win, Lose and Draw in private vals, each exposed through a
 * read-only getter that returns it unchanged.
 */
package com.jalvitra.shimi.comn.constant

/**
 *@description: 不同匹配结果对应常量
 */
object MatchResultConstants {

    /**
     * 胜利
     */
    private val winResult = "Win"

    /**
     * 失败
     */
    private val loseResult = "Lose"

    /**
     * 平局
     */
    private val drawResult = "Draw"

    val win:String
        get() = winResult

    val lose:String
        get() = loseResult

    val draw:String
        get() = drawResult
}
