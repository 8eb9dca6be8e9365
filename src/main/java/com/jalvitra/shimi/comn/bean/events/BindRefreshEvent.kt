package com.jalvitra.shimi.comn.bean.events

/**
 * 绑定注册刷新事件
 */
class BindRefreshEvent {
}
