/*
 * Keys for switching off the AI paid feature and for AI gifts.
 */
package com.jalvitra.shimi.comn.constant

object AiPayConstants {

    /*
    * 关闭ai付费功能
    * */
    const val AI_PAY_CLOSE = "AI_PAY_CLOSE"

    /*
    * ai礼物
    * */
    const val AI_GIFT = "AI_GIFT"
}
