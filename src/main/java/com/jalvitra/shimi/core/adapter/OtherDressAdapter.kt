/*
 * Binds a two-type list for another user's dresses: type 1 rows show a title and type 2 rows show
 * one ornament or medal. For a dress row the medal flag sets the style: which image view shows,
 * how the picture loads and which background sits behind it. The name and two optional tags
 * follow. No selection or equip state is kept.
 */
package com.jalvitra.shimi.core.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.MultiBean
import com.jalvitra.shimi.comn.bean.beans.OrnamentCenterDressItem
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setInvisible
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.widgets.TagView
import com.jalvitra.shimi.core.R
import org.jetbrains.anko.backgroundResource

class OtherDressAdapter : BaseMultiItemQuickAdapter<MultiBean, BaseViewHolder>() {
    /**
     * 勋章的时候显示勋章的布局
     */
    var medal = false
        set(value) {
            // Only stores the flag. Rows already on screen keep their old style until they are
            // bound again.
            field = value
        }

    init {
        addItemType(1, R.layout.recycler_item_other_dress_title)
        addItemType(2, R.layout.recycler_item_other_dress)
    }

    override fun convert(holder: BaseViewHolder, item: MultiBean) {
        when (holder.itemViewType) {
            1 -> {
                // Any content type is accepted, since toString() is used instead of a String
                // check.
                holder.setText(R.id.tv_content, item.content.toString())
            }
            2 -> {
                // Type 2 rows whose content is not an OrnamentCenterDressItem are left unbound.
                val dressItem = item.content as? OrnamentCenterDressItem ?: return
                val sdvImage = holder.getView<SimpleDraweeView>(R.id.sdv_image)
                val sdvMedal = holder.getView<SimpleDraweeView>(R.id.sdv_medal)
                val vBg = holder.getView<View>(R.id.v_bg)
                if (medal) {
                    sdvImage.setInvisible()
                    sdvMedal.setVisible()
                    ImageLoader2.loadImage(sdvMedal, dressItem.prodPic, dp2px(16.0f))
                    // The background is reset on every bind, together with the image mode, so a
                    // recycled row always matches the current medal flag.
                    vBg.backgroundResource = R.mipmap.icon_act_medal
                } else {
                    sdvImage.setVisible()
                    sdvMedal.setGone()
                    ImageLoader2.loadScaled(sdvImage, dressItem.prodPic, 95F, 75F)
                    vBg.backgroundResource = R.mipmap.icon_act_car
                }

                // 名称
                holder.setText(R.id.tv_ornament_name, dressItem.prodName)

                // 饰品类型
                val tvLeftTag = holder.getView<TagView>(R.id.tv_left_tag)
                // Each tag is shown only for non-empty text and hidden otherwise, so recycled rows
                // do not keep old tags.
                if (dressItem.leftTag.isNotEmpty()) {
                    tvLeftTag.setVisible()
                    tvLeftTag.setTagStyle(1)
                    tvLeftTag.setData(dressItem.leftTag)
                } else {
                    tvLeftTag.setGone()
                }

                // 时效
                val tvRightTag = holder.getView<TagView>(R.id.tv_right_tag)
                if (dressItem.rightTag.isNotEmpty()) {
                    tvRightTag.setVisible()
                    tvRightTag.setTagStyle(3)
                    tvRightTag.setData(dressItem.rightTag)
                } else {
                    tvRightTag.setGone()
                }
            }
        }
    }

}
