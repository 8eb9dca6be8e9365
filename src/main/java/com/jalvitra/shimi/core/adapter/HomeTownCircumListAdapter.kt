/*
 * Binds each culture item's cover picture and name, and shows a status label only for items marked
 * "True". The label text comes from markContent, which the caller sets once for every row.
 */
package com.jalvitra.shimi.core.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.SingleCultureConfig
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.core.R

class HomeTownCircumListAdapter : BaseQuickAdapter<SingleCultureConfig, BaseViewHolder>(R.layout.recycler_item_home_town_circum) {
    /**
     * Read on each bind, so changing it affects only rows bound afterwards.
     */
    var markContent = ""
    override fun convert(holder: BaseViewHolder, item: SingleCultureConfig) {
        val sdv: SimpleDraweeView = holder.getView(R.id.sdv_pic);
        val mark: TextView = holder.getView(R.id.tv_status)
        sdv.loadImage(item.coverPic)
        holder.setText(R.id.tv_name, item.name)
                .let {
                    if (item.mark == "True") {
                        mark.setVisible()
                        mark.text = markContent
                    } else {
                        mark.setGone()
                    }
                }
    }
}
