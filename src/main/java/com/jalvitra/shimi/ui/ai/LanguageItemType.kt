/*
 * Returns the one fixed layout for every language list item, whatever the item or position.
 */
package com.jalvitra.shimi.ui.ai

/** 语言风格列表多布局类型。 */
internal class LanguageItemType(private val layout: Int) : (Any, Int) -> Int {
    override fun invoke(item: Any, pos: Int) = layout
}
