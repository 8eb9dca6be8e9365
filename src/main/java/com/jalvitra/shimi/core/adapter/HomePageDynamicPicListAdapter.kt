/*
 * Shows a mixed home page list where a HomePageProgram entry becomes a live-status cell and every
 * other entry becomes a picture cell. The delegate set up in init picks the view type from the
 * item's runtime class, and the same init maps each type to its layout. convert switches on the
 * holder's view type, then checks the item's class again before touching the views. A String equal
 * to TAG_MORE is a marker, not an image address, and turns the picture cell into a "more" overlay.
 */
package com.jalvitra.shimi.core.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.HomePageProgram
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.widgets.PlayerConstraintLayout

class HomePageDynamicPicListAdapter : BaseDelegateMultiAdapter<Any, BaseViewHolder>() {

    var mineHomePage: Boolean = false

    init {
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<Any>() {
            override fun getItemType(data: List<Any>, position: Int): Int {
                // getOrNull turns an out-of-range position into null, which falls to TYPE_PIC.
                return when (data.getOrNull(position)) {
                    is HomePageProgram -> {
                        TYPE_LIVING
                    }
                    else -> {
                        TYPE_PIC
                    }
                }
            }
        })
        // Each value getItemType can return is given a layout here: 1 the live layout, 2 the
        // picture layout.
        getMultiTypeDelegate()?.let {
            it.addItemType(TYPE_LIVING, R.layout.recycler_item_homepage_dynamic_living)?.addItemType(TYPE_PIC, R.layout.recycler_item_homepage_dynamic_pic)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: Any) {
        when (holder.itemViewType) {
            TYPE_LIVING -> {
                // If the item is not a HomePageProgram, the views keep whatever a previous bind
                // left in them.
                if (item is HomePageProgram) {
                    val playerRoot: PlayerConstraintLayout = holder.getView(R.id.player_con)
                    // Hands the whole program to the player container.
                    playerRoot.setmHomeProgramInfo(item)
                    val sdv = holder.getView<SimpleDraweeView>(R.id.sdv_living)
                    val tv = holder.getView<TextView>(R.id.tv_living)
                    // Only the exact string "True" counts as live; "true", null or any other value
                    // shows the not-live text and hides the animation.
                    if (item.living == "True") {
                        sdv.setVisible()
                        tv.text = "直播中"
                        ImageLoader2.loadResource(sdv, R.mipmap.living_home_page_player)
                    } else {
                        sdv.setGone()
                        tv.text = "未开播"
                    }
                }
            }
            TYPE_PIC -> {
                // A picture cell binds nothing unless the item is a String.
                if (item is String) {
                    val sdv: SimpleDraweeView = holder.getView(R.id.sdv)
                    val viewMask: View = holder.getView(R.id.view_more)
                    val tvMask: View = holder.getView(R.id.tv_more)
                    val ivMask: View = holder.getView(R.id.iv_more)

                    // Any other string is loaded as an image at 74 by 74. TAG_MORE hides the image
                    // and shows the mask, text and icon of the overlay.
                    if (item != TAG_MORE) {
                        sdv.loadScaledImage(item, 74f, 74f)
                        sdv.setVisible()
                        viewMask.setGone()
                        tvMask.setGone()
                        ivMask.setGone()
                    } else {
                        sdv.setGone()
                        viewMask.setVisible()
                        tvMask.setVisible()
                        ivMask.setVisible()
                    }
                }
            }
        }
    }

    /**
     * TYPE_LIVING and TYPE_PIC must stay distinct, because both the delegate and convert branch on
     * them.
     */
    companion object {
        const val TYPE_LIVING: Int = 1
        const val TYPE_PIC: Int = 2
        const val TAG_MORE: String = "Tag_More"
    }
}
