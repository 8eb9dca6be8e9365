/*
 * Starts three IO-dispatcher coroutines in the receiver scope, and each logs every list element
 * with its thread name; the first one then removes the element at index 3. Each body holds the
 * list's monitor, so iteration and removal never interleave, but which coroutine takes the lock
 * first is not fixed.
 */
package com.jalvitra.shimi.ui.test

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Returns right after the three launches without waiting for them; the children run under the
 * receiver scope.
 */
suspend fun CoroutineScope.launchLogCoroutines(
    list: MutableList<Int>,
    activity: TestActivity
) {
    launch(Dispatchers.IO) {
        synchronized(list) {
            list.forEach {
                activity.logger.info("第1个launch $it 线程=${Thread.currentThread().name}")
            }
            // The list needs at least four elements, or this throws IndexOutOfBoundsException.
            // Coroutines that lock later log the shorter list, so [1,2,3,4,5] becomes [1,2,3,5].
            list.removeAt(3)
        }
    }

    launch(Dispatchers.IO) {
        synchronized(list) {
            list.forEach {
                activity.logger.info("第2个launch $it 线程=${Thread.currentThread().name}")
            }
        }
    }
    launch(Dispatchers.IO) {
        synchronized(list) {
            list.forEach {
                activity.logger.info("第3个launch $it 线程=${Thread.currentThread().name}")
            }
        }
    }
}
