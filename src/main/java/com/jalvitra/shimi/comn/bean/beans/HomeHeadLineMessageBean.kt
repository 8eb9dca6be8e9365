/*
 * Wraps one headline TplBean with mutable client flags for push, insertion and playback, plus an
 * expiry time.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.bean.TplBean
import java.io.Serializable

class HomeHeadLineMessageBean(
    var tpl: TplBean = TplBean()
) : Serializable {
    var isPushed: Boolean = false
    var insert: Boolean = false
    var played: Boolean = false
    // -1 means the message never expires.
    var expirationTime: Long = -1L
}
