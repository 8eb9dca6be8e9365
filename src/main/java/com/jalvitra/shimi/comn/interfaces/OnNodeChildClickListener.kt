/*
 * A click callback for a child view inside a node-based list item, passing the holder, view, node
 * and position.
 */
package com.jalvitra.shimi.comn.interfaces

import android.view.View
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.viewholder.BaseViewHolder

interface OnNodeChildClickListener {

    fun onNodeChildClick(holder: BaseViewHolder, view: View, node: BaseNode, position: Int)
}
