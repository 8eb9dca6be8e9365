/*
 * Animation message config; userId and nickname are fixed at construction, and every other field
 * is a var with a preset default.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.constant.AnimTypes2

class AnimEventCfg(val userId: Long = 0, val nickname: String = "") {
    var levelValue = 0
    var platform = "WEB"
    var msgType = "ANIMATION"
    var display = "PUBLIC_CHAT"
    var animName = "守护天使入场动画"
    var animType = AnimTypes2.defaultAnimType()
    var type = "busi.msg"
    var animId = "1"
    /**
     * Mutable, so extra entries can be added later.
     */
    var extraObject = mutableMapOf<String, Any>()
    var resources: List<AnimEventItem> = listOf()
}
