package com.jalvitra.shimi.comn.constant

object InviteType {
    /**
     * "Game" is also PageRoute.game. The shared value only means something in the context where it
     * is compared.
     */
    const val invite = "Invite"//普通消息
    const val game = "Game"//游戏
    const val task = "Task"//任务
}
