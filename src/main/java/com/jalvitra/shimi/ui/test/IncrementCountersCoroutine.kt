package com.jalvitra.shimi.ui.test

import kotlin.jvm.internal.Ref

/**
 * Increments both counters and returns the second counter's value from before the increment.
 */
suspend fun incrementCounters(
    counter1: Ref.IntRef,
    counter2: Ref.IntRef
): Int {
    counter1.element++
    return counter2.element++
}
