/*
 * Holds anchor, nickname, program name and join flag; only anchorUrl is non-null, defaulting to
 * empty.
 */
package com.jalvitra.shimi.comn.bean.beans

class FansBean(
        var anchorUrl: String = "",
        //是否已参与
        var isJoin: Boolean = false,
        var nickname: String? = null,
        var programName: String? = null
) {
}
