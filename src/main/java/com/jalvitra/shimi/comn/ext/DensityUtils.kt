package com.jalvitra.shimi.comn.ext

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DensityUtils {

    /**
     * The dispatcher for background work such as serialising and uploading statistics.
     */
    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO

    /**
     * The items of newList that oldList does not already hold (by equals), in newList's order, so
     * a repeated page adds no duplicates. A null list counts as empty.
     */
    fun <T> merge(newList: List<T>?, oldList: List<T>?): List<T> {
        if (newList.isNullOrEmpty()) return emptyList()
        if (oldList.isNullOrEmpty()) return newList.toList()
        val old = oldList.toHashSet()
        return newList.filterNot { old.contains(it) }
    }
}
