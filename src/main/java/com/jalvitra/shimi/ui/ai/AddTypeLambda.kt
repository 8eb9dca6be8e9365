package com.jalvitra.shimi.ui.ai

import kotlin.jvm.internal.Lambda

// Maps every item of the registered type to the same layout, whatever its position.
class AddTypeLambda(private val layout: Int) : Lambda<Int>(2), Function2<Any, Int, Int> {

    /**
     * Both arguments are ignored, matching the arity of two passed to Lambda.
     */
    override operator fun invoke(p1: Any, p2: Int): Int {
        return layout
    }
}
