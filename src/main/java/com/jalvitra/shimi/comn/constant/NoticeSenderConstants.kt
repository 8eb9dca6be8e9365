package com.jalvitra.shimi.comn.constant

/**
 * 系统通知发送者常量类
 */
object NoticeSenderConstants {

    /**
     * 好友申请提示信息
     */
    const val friendNoticeSender = "friendNoticeSender"

    /**
     * 官方提示信息
     */
    const val systemNoticeSender = "systemNoticeSender"

    /**
     * 点赞提示信息
     */
    const val praiseNoticeSender = "praiseNoticeSender"

    /**
     * 评论提示信息
     */
    const val commentNoticeSender = "commentNoticeSender"

}
