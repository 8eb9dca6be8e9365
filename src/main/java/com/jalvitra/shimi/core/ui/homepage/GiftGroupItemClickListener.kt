package com.jalvitra.shimi.core.ui.homepage

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.ui.homepage.GiftGroupTabFragment.GroupChildAdapter

/** A tap on a gift of a group names it and how many were received. */
class GiftGroupItemClickListener(
    private val fragment: GiftGroupTabFragment,
    private val adapter: GroupChildAdapter
) : OnItemClickListener {
    override fun onItemClick(parent: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (!fragment.isAdded) return
        val gift = adapter.getItem(position)
        ToastUtils.show("${gift.giftName} x${gift.count}")
    }
}
