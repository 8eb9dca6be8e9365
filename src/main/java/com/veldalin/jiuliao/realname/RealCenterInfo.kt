package com.veldalin.jiuliao.realname

import java.io.Serializable

/**
 * What the verification center shows: whether the user passed the real-person (avatar) check and
 * the real-name check.
 */
class RealCenterInfo : Serializable {
    var hasRealPeople: Boolean = false
    var hasRealName: Boolean = false
}
