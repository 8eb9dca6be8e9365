/*
 * Builds a list adapter for map points of interest. Each row inflates item_publish_add_location
 * and shows only the item's title in tv_add_title.
 */
package com.jalvitra.shimi.core.ui.publish

import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.core.R

/**
 * 地址适配器工厂
 */
object AddLocationAdapterFactory {
    
    /**
     * Each call returns a new adapter instance, so keep the result instead of calling again.
     */
    fun invoke(): BaseQuickAdapter<PoiItem, BaseViewHolder> {
        return object : BaseQuickAdapter<PoiItem, BaseViewHolder>(R.layout.item_publish_add_location) {
            override fun convert(holder: BaseViewHolder, item: PoiItem) {
                holder.setText(R.id.tv_add_title, item.title)
            }
        }
    }
}
