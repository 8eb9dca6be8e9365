package com.jalvitra.shimi.comn.bean.events

/**
 * 家族公告修改成功，携带提交的新公告
 */
class AnnouncementBean(
    val announcement: String
)
