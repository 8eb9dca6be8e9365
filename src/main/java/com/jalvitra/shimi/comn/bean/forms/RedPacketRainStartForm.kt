/*
 * inviteId and friendId are nullable Longs that stay null unless given.
 */
package com.jalvitra.shimi.comn.bean.forms

class RedPacketRainStartForm(
    var inviteId: Long? = null,
    var friendId: Long? = null
) : SessionForm()
