package com.jalvitra.shimi.comn.bean.events

/**
 * 当前用户已退出家族
 */
class QuitFamilyEvent
