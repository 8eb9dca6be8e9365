package com.jalvitra.shimi.comn.bean.events

/**
 *
 * 影院页面点击tab切换的事件
 */
class TheaterTabSwitch {

}
