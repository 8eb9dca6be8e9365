package com.jalvitra.shimi.comn.aliyunlistplayer.listener

import android.view.View

/**
 * Item select, expand/collapse and dismiss callbacks; the view argument may be null.
 */
interface ViewActionListener {

    /**
     * 当 item 被选中时调用
     */
    fun onItemSelect(position: Int, selected: Boolean, view: View?)

    /**
     * 当 item 被点击展开、折叠时调用
     *
     * @param isOpen 展开状态
     * @param position 操作的 item 的索引
     * @param view 对应的 item 视图
     */
    fun onItemToggle(isOpen: Boolean, position: Int, view: View?)

    /**
     * 关闭操作
     */
    fun onDismiss()
}
