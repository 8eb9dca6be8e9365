package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class DynamicChangeResult(
    var postId: Long = 0,
    var hasDelete: Boolean = false,
    // Null when the change does not concern praise.
    var praise: Boolean? = null,
    // New comment count, or null when unchanged.
    var comment: Long? = null,
) : Serializable
