package com.jalvitra.shimi.comn.basic

/**
 * One page of a list: isPull is true for the first page (a refresh), hasMore when more pages follow.
 */
open class RootListData<T>(
    var isPull: Boolean = false,
    var list: List<T> = emptyList(),
    var hasMore: Boolean = false
)
