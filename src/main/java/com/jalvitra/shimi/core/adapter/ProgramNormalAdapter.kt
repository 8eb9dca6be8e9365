/*
 * Binds ProgramLiveInfo entries into the live-square anchor card layout, with load-more paging
 * mixed in through LoadMoreModule. All the binding is in the companion `bind`, so `convert` only
 * delegates, and other code can reuse the same card binding on any BaseViewHolder whose layout has
 * these ids. Each call fills the name, heat count, cover, city, shadow background and the two
 * corner tags. Most optional views are set to visible or gone in both branches, so a recycled
 * holder does not keep the previous item's visibility.
 */
package com.jalvitra.shimi.core.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.ProgramLiveInfo
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.tfMiSansBold
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.widgets.TagView
import com.jalvitra.shimi.core.R

import java.math.RoundingMode
import java.text.DecimalFormat

class ProgramNormalAdapter :
    BaseQuickAdapter<ProgramLiveInfo, BaseViewHolder>(R.layout.item_live_square_anchor_list), LoadMoreModule {

    companion object ProgramItemBinder {
        /**
         * Stateless binding that reads only `item` and writes only views found through `holder`,
         * so it is safe to call again on the same holder when the item changes.
         */
        fun bind(holder: BaseViewHolder, item: ProgramLiveInfo) {
            holder.setText(R.id.anchor_nickname, item.programName)
            val tvUserCount = holder.getView<TextView>(R.id.user_count)
            tvUserCount.tfMiSansBold()
            
            // Heat values below 10000 are shown as they are, such as 9999 giving "9999", and the
            // user_count_w marker is hidden.
            if (item.heatValue < 10000) {
                tvUserCount.text = item.heatValue.toString()
                holder.setGone(com.jalvitra.shimi.core.R.id.user_count_w,true)
            } else {
                // Larger values are divided by 10000 and shown with one decimal, rounded half-up,
                // with the user_count_w marker shown. For example, 12345 gives "1.2" and 10000
                // gives "1.0".
                val df = DecimalFormat("#.0")
                df.roundingMode = RoundingMode.HALF_UP
                tvUserCount.text = df.format(item.heatValue / 10000.0).toString()
                holder.setGone(com.jalvitra.shimi.core.R.id.user_count_w,false)
            }
            // If the cover view is not found, binding stops here, and the city, shadow and tag
            // views keep whatever state they had.
            val sdv = holder.getView<SimpleDraweeView>(com.jalvitra.shimi.core.R.id.anchorPicture) ?: return
            // "!350" is appended to coverPic as is, and the image is requested scaled to 150 by
            // 150.
            ImageLoader2.loadScaled(sdv,item.coverPic + "!350", 150f, 150f)

            // An empty city hides the label entirely instead of showing blank text.
            if (item.city.isEmpty()){
                holder.setGone(com.jalvitra.shimi.core.R.id.anchor_city,true)
            } else {
                holder.setGone(com.jalvitra.shimi.core.R.id.anchor_city,false)
                holder.setText(com.jalvitra.shimi.core.R.id.anchor_city,item.city)
            }

            val bgShadow = holder.getView<SimpleDraweeView>(com.jalvitra.shimi.core.R.id.bg_shadow)
            ImageLoader2.loadResource(bgShadow,com.jalvitra.shimi.core.R.mipmap.bg_shadow_home_item)

            val tv_right_top = holder.getView<TagView>(com.jalvitra.shimi.core.R.id.tag_right_top)
            val tv_left_top = holder.getView<TagView>(com.jalvitra.shimi.core.R.id.tag_left_top)
            // Tag styles are set again on every bind, so each tag keeps its own style no matter
            // which item last used the holder.
            tv_right_top.setTagStyle(2)
            tv_left_top.setTagStyle(1)

            // The right-top tag takes priority over the live status. When the tag is present, the
            // status is hidden. Otherwise the status is shown only if isLiving is true.
            if (item.rightTopTag.isNotEmpty()) {
                tv_right_top.visible()
                tv_right_top.setData(item.rightTopTag)
                holder.setGone(com.jalvitra.shimi.core.R.id.tv_author_status,true)
            } else {
                tv_right_top.gone()
                if (item.isLiving) {
                    holder.setVisible(com.jalvitra.shimi.core.R.id.tv_author_status,true)
                } else {
                    holder.setGone(com.jalvitra.shimi.core.R.id.tv_author_status,true)
                }
            }
            if (item.leftTopTag.isNotEmpty()) {
                tv_left_top.visible()
                tv_left_top.setData(item.leftTopTag)
            } else {
                tv_left_top.gone()
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: ProgramLiveInfo) {
        bind(holder, item)
    }
}
