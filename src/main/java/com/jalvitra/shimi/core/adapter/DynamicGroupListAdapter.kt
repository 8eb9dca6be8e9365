/*
 * Binds a group tile showing its picture, a title cut to at most six characters, its post count
 * followed by a fixed suffix, and a tag icon that appears only when the group has one.
 */
package com.jalvitra.shimi.core.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.DynamicGroup
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.core.R

class DynamicGroupListAdapter : BaseQuickAdapter<DynamicGroup, BaseViewHolder>(R.layout.item_dynamic_group) {
    var showType = -1
    override fun convert(holder: BaseViewHolder, item: DynamicGroup) {
        holder.getView<SimpleDraweeView>(R.id.sdv_pic)
            .loadScaledImage(item.groupPic, 93f, 93f)
        // Names longer than six characters keep only their first six, so an eight-character name
        // loses its last two.
        val title = if (item.groupName.length > 6) item.groupName.substring(0, 6) else item.groupName
        holder.getView<TextView>(R.id.tv_count).text = item.postNum.toString() + "条动态"
        holder.setText(R.id.tv_title,title);
        val sdvTag = holder.getView<SimpleDraweeView>(R.id.sdv_tag)
        // An empty tagIcon hides the tag view, so a recycled tile never shows another group's
        // icon.
        if (item.tagIcon.isEmpty()){
            sdvTag.gone()
        }else{
            sdvTag.visible()
            ImageLoader2.loadImage(sdvTag, item.tagIcon, dp2px(13))
        }
    }
}
