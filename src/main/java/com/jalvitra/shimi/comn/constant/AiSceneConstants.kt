/*
 * Scene names for the AI card and the AI gift.
 */
package com.jalvitra.shimi.comn.constant

object AiSceneConstants {

    /*
    * ai名片
    * */
    const val AI_CARD = "AICard"

    /*
    * ai礼物
    * */
    const val AI_GIFT = "AIGift"
}
