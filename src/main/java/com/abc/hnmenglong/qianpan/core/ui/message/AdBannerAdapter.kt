/*
 * Fills each banner page with an ad image. Null beans are skipped, and a url tag kept on the view
 * stops the same image from being reloaded. Corners are always rounded to 12dp. Only picture-type
 * ads are loaded, at a size worked out from the screen width.
 */
package com.abc.hnmenglong.qianpan.core.ui.message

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

class AdBannerAdapter : BGABanner.Adapter<SimpleDraweeView, AdInfoBean> {
    override fun fillBannerItem(
        banner: BGABanner,
        itemView: SimpleDraweeView,
        bean: AdInfoBean?,
        position: Int
    ) {
        if (bean == null) return
        // Skip reloading when the view already shows this url
        if (bean.resUrl.isNotEmpty()) {
            val uri = itemView.getTag(R.id.sdv_url)
            if (uri == bean.resUrl) return
        }

        // Rounding is applied before the type check, so non-picture items also get rounded
        // corners.
        val params = RoundingParams.fromCornersRadius(dpToPxFloat(12))
        itemView.hierarchy.roundingParams = params

        if (bean.resType == MediaTypeConstants.pic) {
            val bannerWidth = ScreenUtils2.getScreenWidth().toInt()
            // Screen width minus a 10dp margin on each side; e.g. a 1080px screen at density 3
            // gives 1080 - 60 = 1020px wide and 1020 * 60 / 355 = 172px tall.
            val res = bannerWidth - dp2px(10f) * 2
            // Banner height keeps a 355:60 ratio to its width
            ImageLoader2.loadSized(itemView,bean.resUrl, res, (res * 60f / 355f).toInt())
            // The tag is set only after a picture load, so the early-return check matches only
            // urls that were actually loaded.
            itemView.setTag(R.id.sdv_url,bean.resUrl)
        }
    }
}
