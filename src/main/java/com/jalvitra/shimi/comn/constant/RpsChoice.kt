/*
 * Rock-paper-scissors choices, all in lowercase, so "Rock" would match none of them.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 猜拳选择常量
 */
object RpsChoice {

    const val ROCK = "rock"

    const val PAPER = "paper"

    const val SCISSORS = "scissors"
}
