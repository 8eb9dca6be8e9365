package com.jalvitra.shimi.comn.ext

/**
 * At most the first max items, as a new list the caller may change. A null list gives an empty one.
 */
fun <T> List<T>?.limit(max: Int): ArrayList<T> {
    if (this == null) return ArrayList()
    return ArrayList(take(max.coerceAtLeast(0)))
}

/**
 * Drops the oldest entries (in iteration order) until at most maxSize remain.
 */
fun <T> trimToSize(collection: MutableCollection<T>, maxSize: Int) {
    val iterator = collection.iterator()
    var excess = collection.size - maxSize
    while (excess > 0 && iterator.hasNext()) {
        iterator.next()
        iterator.remove()
        excess--
    }
}
