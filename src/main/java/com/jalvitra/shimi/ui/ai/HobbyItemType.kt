/*
 * Returns the one fixed layout for every hobby list item, whatever the item or position.
 */
package com.jalvitra.shimi.ui.ai

/** 兴趣爱好列表多布局类型。 */
internal class HobbyItemType(private val layout: Int) : (Any, Int) -> Int {
    override fun invoke(item: Any, pos: Int) = layout
}
