/*
 * Holds the asset path of the mystery card image and the string identifiers for each card type.
 */
package com.jalvitra.shimi.core.config

object GoodsConfig {
    /**
     * 神秘卡的图片路径
     */
    const val mysteryImagePath = "lm/config/goods/mystery.png"

    /**
     * 卡片类型
     */
    object CardType {
        const val expCardType = "ExpCard"//经验卡
        const val speakCardType = "SpeakCard"
        const val mysteryCardType = "MysteryCard"//神秘卡
    }
}
