/*
 * Shows tag pictures as an endless list: with non-empty data it reports Integer.MAX_VALUE items,
 * and item lookup and view type wrap positions back onto the data by modulo. Each cell is half the
 * screen wide and 500/376 of that tall. The picture is loaded at that size, with the tag icon,
 * name and selected flag shown over it.
 */
package com.jalvitra.shimi.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.LoginTagBean
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import android.view.View

class TagPicAdapter : BaseQuickAdapter<LoginTagBean, BaseViewHolder>(
    R.layout.recycler_item_tag_pic
) {
    //获取控件的宽度
    val viewWidth = ScreenUtils2.getScreenWidth() / 2
    //获取普通的图片高度（500x376）
    val normalHeight = viewWidth * 500 / 376
    //获取小图高度
    val smallHeight = normalHeight / 3

    override fun getItemCount(): Int {
        //有数据时无限循环展示
        if (data.size == 0) {
            return 0
        }
        return Integer.MAX_VALUE
    }

    override fun getItemViewType(position: Int): Int {
        val size = headerLayoutCount + data.size
        if (data.size == 0) {
            return super.getItemViewType(position)
        }
        return super.getItemViewType(position % (if (size > 0) size else 1))
    }

    override fun getItem(position: Int): LoginTagBean {
        val listSize = data.size
        // Wraps the position onto the data, e.g. with 4 items, position 9 gives data[1].
        return data[position % listSize]
    }

    override fun convert(holder: BaseViewHolder, item: LoginTagBean) {
        val layoutParams = holder.itemView.layoutParams
        if (holder.layoutPosition == 0) {
            // Only position 0 gets the short cell; e.g. a 1080-pixel-wide screen gives width 540,
            // normal height 718 and small height 239 by integer division.
            layoutParams.height = smallHeight
        } else {
            layoutParams.height = normalHeight
        }
        holder.itemView.layoutParams = layoutParams

        val pic = holder.getView<SimpleDraweeView>(R.id.headImage)
        ImageLoader2.loadSized(
            pic, item.tagPic, viewWidth, layoutParams.height
        )
        holder.getView<View>(R.id.iv_sel).isSelected = item.selected
        holder.getView<SimpleDraweeView>(R.id.sdv_tag).loadScaledImage(item.tagIcon, 20f, 20f)
        holder.setText(R.id.tv_tag, item.tagName)

    }
}
