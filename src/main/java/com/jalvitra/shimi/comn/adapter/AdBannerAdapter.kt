package com.jalvitra.shimi.comn.adapter

import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.constant.MediaTypeConstants
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.dpToPxFloat
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner

/**
 * Fills the ad banner pages: 12dp rounded corners, pictures decoded at the banner size.
 */
class AdBannerAdapter : BGABanner.Adapter<SimpleDraweeView, AdInfoBean> {
    override fun fillBannerItem(
        banner: BGABanner,
        itemView: SimpleDraweeView,
        bean: AdInfoBean?,
        position: Int
    ) {
        // A null bean leaves whatever the page showed before.
        if (bean == null) return
        // Skip the reload when the page already shows this url.
        if (bean.resUrl.isNotEmpty() && itemView.getTag(R.id.sdv_url) == bean.resUrl) return

        itemView.hierarchy.roundingParams = RoundingParams.fromCornersRadius(dpToPxFloat(12))

        // Only pictures are loaded; other resource types keep the rounding and get no url tag.
        if (bean.resType == MediaTypeConstants.pic) {
            // The banner spans the screen less 10dp on each side and keeps a 355:60 ratio.
            val width = ScreenUtils2.getScreenWidth() - dp2px(10f) * 2
            ImageLoader2.loadSized(itemView, bean.resUrl, width, (width * 60f / 355f).toInt())
            itemView.setTag(R.id.sdv_url, bean.resUrl)
        }
    }
}
