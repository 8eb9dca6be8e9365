/*
 * Holds one mutable Long that defaults to null, so readers must handle null.
 */
package com.jalvitra.shimi.comn.bean.events

class StartRedEnvelopeRainGame(
    var inviteId: Long? = null//邀请用户ID，可选
) {

}
