package com.jalvitra.shimi.comn.bean.events

/**
 * IM消息列表折叠
 */
class FoldStrangerMessageEvent {
}
