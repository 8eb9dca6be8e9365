/*
 * Supplies a banner adapter that fills each banner item view with its ad image. Each call to
 * invoke builds a fresh adapter whose callback forwards to fillBannerItem, which does the actual
 * binding.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.view.View
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner

/**
 * Provides the banner adapter that loads ad images.
 */
internal object BannerImageBinder : () -> BGABanner.Adapter<View, AdInfoBean> {
    override fun invoke(): BGABanner.Adapter<View, AdInfoBean> {
        return BGABanner.Adapter<View, AdInfoBean> { banner, view, model, position -> fillBannerItem(banner, view, model, position) }
    }

    /**
     * Only picture-type ads are bound; items of any other resource type are left as they are.
     */
    private fun fillBannerItem(banner: BGABanner, view: View, model: com.jalvitra.shimi.comn.bean.beans.AdInfoBean?, position: Int) {
        if (model?.resType == com.jalvitra.shimi.comn.constant.MediaTypeConstants.pic) {
            val imgSdv = view.findViewById<SimpleDraweeView>(com.jalvitra.shimi.core.R.id.sdv)
            // FIT_CENTER keeps the aspect ratio and fits the whole image inside the view, centred.
            imgSdv.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
            com.jalvitra.shimi.comn.utils.ImageLoader2.load(imgSdv, model?.resUrl)
        }
    }
}
