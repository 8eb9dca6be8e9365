/*
 * Returns the fixed layout it was built with, for any item.
 */
package com.jalvitra.shimi.ui.ai

class PersonalityLayoutType1(private val layout: Int) : (Any, Int) -> Int {
    override fun invoke(p1: Any, p2: Int): Int = layout
}
