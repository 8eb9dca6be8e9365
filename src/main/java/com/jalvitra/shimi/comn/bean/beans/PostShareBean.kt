/*
 * Carries only a post id, which is zero until something assigns it.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class PostShareBean : Serializable {
    var postId: Long = 0
}
