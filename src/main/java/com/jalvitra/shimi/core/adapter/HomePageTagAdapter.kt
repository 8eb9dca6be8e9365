/*
 * Binds user tag cards whose look depends on three fields that the caller sets for the whole list:
 * mine, like and emptyContent. like picks which selector drawable the corner icon uses. mine
 * decides whether the icon and dim mask reflect the tag's mark. A tagId of 0 stands for a
 * placeholder card that shows the empty text.
 */
package com.jalvitra.shimi.core.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.UserTagBean
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.core.R
import org.jetbrains.anko.imageResource

class HomePageTagAdapter : BaseQuickAdapter<UserTagBean, BaseViewHolder>(R.layout.recycler_item_home_tag) {

    /**
     * When false, the icon and mask are hidden on every card whatever the mark is.
     */
    var mine: Boolean = false
    var like: Boolean = false
    var emptyContent: String = ""

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: UserTagBean) {
        // Every card gets this text, but it shows only where the empty container is visible.
        holder.setText(R.id.tv_empty, emptyContent)
        val icon = holder.getView<ImageView>(R.id.iv_tag_auth)
        val mask = holder.getView<View>(R.id.view_shader)
        if (like) {
            icon.imageResource = R.drawable.sel_mine_tag_like
        } else {
            icon.imageResource = R.drawable.sel_mine_tag_auth
        }
        if (mine) {
            icon.setVisible()
            // Only "True" selects the icon and removes the dim mask; any other mark leaves the
            // card dimmed.
            if (item.mark == "True") {
                icon.isSelected = true
                mask.setGone()
            } else {
                icon.isSelected = false
                mask.setVisible()
            }
        } else {
            icon.setGone()
            mask.setGone()
        }
        val empty = holder.getView<View>(R.id.con_empty)
        // Zero marks a placeholder item; the pictures and name below are still bound for it.
        if (item.tagId == 0) {
            empty.setVisible()
        } else {
            empty.setGone()
        }
        holder.getView<SimpleDraweeView>(R.id.sdv_pic).loadScaledImage(item.tagPic)
        holder.setText(R.id.tv_tag_name, item.tagName)
        holder.getView<SimpleDraweeView>(R.id.sdv_icon).loadScaledImage(item.tagIcon)
    }
}
