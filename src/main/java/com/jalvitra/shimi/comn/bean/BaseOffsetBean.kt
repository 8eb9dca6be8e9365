package com.jalvitra.shimi.comn.bean

import java.io.Serializable

/**
 * One page of a list fetched by offset; offset is where the next page starts.
 */
open class BaseOffsetBean<T> : Serializable {
    var list: List<T> = ArrayList()
    var hasMore: Boolean = false
    var offset: Int = 0
}
