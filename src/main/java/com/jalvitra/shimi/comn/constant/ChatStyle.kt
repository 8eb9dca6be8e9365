package com.jalvitra.shimi.comn.constant

object ChatStyle {
    /**
     * "SSColorful" and "Colorful" are separate styles. Neither one matches the other.
     */
    const val mystery = "Mystery"//神秘对象
    const val chatMode = "ChatMode"//聊天模式
    const val ssColorful = "SSColorful"//密友缤纷

    /**
     * 缤纷模式
     */
    const val colorful = "Colorful"//缤纷模式
}
