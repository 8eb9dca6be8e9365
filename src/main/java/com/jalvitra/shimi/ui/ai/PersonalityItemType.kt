/*
 * Returns the one fixed layout for every personality list item, whatever the item or position.
 */
package com.jalvitra.shimi.ui.ai

/** 性格列表多布局类型。 */
internal class PersonalityItemType(private val layout: Int) : (Any, Int) -> Int {
    override fun invoke(item: Any, pos: Int) = layout
}
