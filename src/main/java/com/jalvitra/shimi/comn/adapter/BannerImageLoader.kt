/*
 * Binds advertisement beans to rounded image views in a banner, loading an image only for
 * picture-type resources.
 */
package com.jalvitra.shimi.comn.adapter

import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.constant.MediaTypeConstants
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner

class BannerImageLoader : BGABanner.Adapter<SimpleDraweeView, AdInfoBean> {
    override fun fillBannerItem(
        banner: BGABanner,
        itemView: SimpleDraweeView,
        bean: AdInfoBean?,
        position: Int
    ) {
        bean ?: return
        // The URL tag records what the view already shows, so binding the same non-empty URL again
        // skips the reload.
        if (bean.resUrl.isNotEmpty() && itemView.getTag(R.id.sdv_url) == bean.resUrl) {
            return
        }
        itemView.hierarchy.roundingParams = RoundingParams.fromCornersRadius(dp2px(6).toFloat())
        // Other resource types get the rounded corners but no image and no tag.
        if (bean.resType == MediaTypeConstants.pic) {
            ImageLoader2.load(itemView, bean.resUrl)
            itemView.setTag(R.id.sdv_url, bean.resUrl)
        }
    }
}
