package com.jalvitra.shimi.ui.main

import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.constant.MediaTypeConstants
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner

/**
 * Fills the ad pages of the mine page's banner; MineFragment passes the list to setData and
 * handles the taps through its own delegate.
 */
class BannerAdapter : BGABanner.Adapter<SimpleDraweeView, AdInfoBean> {
    override fun fillBannerItem(
        banner: BGABanner,
        itemView: SimpleDraweeView,
        bean: AdInfoBean?,
        position: Int
    ) {
        bean ?: return
        // Skip the reload when the page already shows this url.
        if (bean.resUrl.isNotEmpty() && itemView.getTag(R.id.sdv_url) == bean.resUrl) return
        // Only pictures are loaded; other resource types leave the page as it is.
        if (bean.resType == MediaTypeConstants.pic) {
            ImageLoader2.load(itemView, bean.resUrl)
            itemView.setTag(R.id.sdv_url, bean.resUrl)
        }
    }
}
