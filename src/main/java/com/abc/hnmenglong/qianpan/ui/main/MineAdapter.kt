/*
 * Binds each function card to its picture alone and sizes every card to the fragment's
 * itemWidthMine.
 */
package com.abc.hnmenglong.qianpan.ui.main

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.MineFunction
import com.jalvitra.shimi.comn.ext.loadImage

/** The function cards of the skin's mine page, [QPMineFragment.itemWidthMine] wide; a tap follows the card's touch. */
class MineAdapter(private val fragment: QPMineFragment) :
    BaseQuickAdapter<MineFunction, BaseViewHolder>(R.layout.recycler_item_mine_function) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        // The width is set once, when the holder is created and not on each bind, so a later
        // change to itemWidthMine reaches new holders only; with null layoutParams it is skipped.
        holder.itemView.layoutParams?.width = fragment.itemWidthMine
        return holder
    }

    override fun convert(holder: BaseViewHolder, item: MineFunction) {
        holder.getView<SimpleDraweeView>(R.id.sdv_function).loadImage(item.pic)
    }
}
