package com.jalvitra.shimi.core.ui.main.eldhome

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.HomeFeatureBean
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.core.R

/**
 * The home tab's feature row: one picture per feature, each [HomeEldFragment.itemWidth] wide so
 * four fit across the screen.
 */
class HomeFeatureAdapter(
    private val fragment: HomeEldFragment,
    layoutResId: Int
) : BaseQuickAdapter<HomeFeatureBean, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: HomeFeatureBean) {
        holder.itemView.layoutParams = holder.itemView.layoutParams.apply { width = fragment.itemWidth }
        ImageLoader2.load(holder.getView<SimpleDraweeView>(R.id.sdv_pic), item.dynamicUrl)
    }
}
