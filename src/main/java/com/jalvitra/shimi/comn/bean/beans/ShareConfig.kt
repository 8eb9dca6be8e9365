/*
 * Holds playSeconds, which is 3 unless another value is assigned.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ShareConfig : Serializable {
    var playSeconds: Int = 3
}
