/*
 * A callback that receives an adapter of any item type and the clicked child position.
 */
package com.jalvitra.shimi.comn.interfaces

import com.chad.library.adapter.base.BaseQuickAdapter

// 点击子项
interface OnChildItemClickListener {
    fun onChildItemClick(adapter: BaseQuickAdapter<*, *>, position: Int)
}
