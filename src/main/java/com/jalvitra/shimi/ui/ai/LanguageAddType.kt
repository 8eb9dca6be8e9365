/*
 * Returns the one fixed layout for every item it is asked about, whatever the item or position.
 */
package com.jalvitra.shimi.ui.ai

internal class LanguageAddType(private val layout: Int) : (Any, Int) -> Int {
    override fun invoke(item: Any, pos: Int) = layout
}
