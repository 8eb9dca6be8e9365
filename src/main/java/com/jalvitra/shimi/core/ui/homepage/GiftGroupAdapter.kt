/*
 * Binds each gift group row, setting its name and filling a nested four-column grid with the
 * group's gifts. The inner adapter, click listener and spacing decoration are created once per row
 * view and reused after recycling, while the layout manager and list are reset on every bind.
 */
package com.jalvitra.shimi.core.ui.homepage

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.GiftWallGroupBean
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.widgets.recycler.decoration.GridLayoutSpaceItemDecoration2
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.homepage.GiftGroupTabFragment.GroupChildAdapter

// 礼物分组列表，每组内嵌一个四列礼物网格
class GiftGroupAdapter(
    private val fragment: GiftGroupTabFragment,
    layoutRes: Int
) :
    BaseQuickAdapter<GiftWallGroupBean, BaseViewHolder>(layoutRes) {

    override fun convert(holder: BaseViewHolder, item: GiftWallGroupBean) {
        holder.setText(R.id.tv_group_name, item.groupName)
        val rv = holder.getView<RecyclerView>(R.id.rv_gifts)

        // Reuse the adapter a recycled row already carries instead of building a new one on each
        // bind.
        val grpAdapter = if (rv.adapter != null) {
            rv.adapter as GroupChildAdapter
        } else {
            val adapter = GroupChildAdapter()
            rv.adapter = adapter
            adapter
        }

        // Checked so rebinding a recycled row keeps its existing listener.
        if (grpAdapter.getOnItemClickListener() == null) {
            grpAdapter.setOnItemClickListener(GiftGroupItemClickListener(fragment, grpAdapter))
        }

        rv.layoutManager = GridLayoutManager(fragment.requireContext(), 4)
        // Without this guard, every rebind would stack another spacing decoration and widen the
        // gaps.
        if (rv.itemDecorationCount <= 0) {
            rv.addItemDecoration(
                GridLayoutSpaceItemDecoration2(
                    dp2px(5)
                )
            )
        }
        rv.setHasFixedSize(true)
        grpAdapter.setList(item.giftList)
    }

}
