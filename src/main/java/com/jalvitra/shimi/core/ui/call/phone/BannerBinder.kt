/*
 * Builds a BGABanner adapter that fills each SimpleDraweeView page from an AdInfoBean through
 * ImageLoader2.
 */
package com.jalvitra.shimi.core.ui.call.phone

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.constant.MediaTypeConstants
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner

object BannerBinder : () -> BGABanner.Adapter<SimpleDraweeView, AdInfoBean> {
    override fun invoke(): BGABanner.Adapter<SimpleDraweeView, AdInfoBean> {
        return BGABanner.Adapter { banner, view, bean, i ->
            if (bean != null && bean.resType == MediaTypeConstants.pic) {
                // Only non-null beans of the picture media type get here, and their images are
                // fit-centred rather than cropped. A bean that is null or of another type leaves
                // the view as it was.
                view.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                ImageLoader2.load(view, bean.resUrl)
            }
        }
    }
}
