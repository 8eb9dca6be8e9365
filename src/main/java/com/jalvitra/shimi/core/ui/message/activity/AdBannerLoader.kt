/*
 * Supplies a BGABanner adapter that fills each SimpleDraweeView page from an AdInfoBean.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.constant.MediaTypeConstants
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner

/** 提供 banner 图片适配器，仅图片类型才加载 */
private object AdBannerLoader : () -> BGABanner.Adapter<SimpleDraweeView, AdInfoBean> {
    override fun invoke(): BGABanner.Adapter<SimpleDraweeView, AdInfoBean> =
        BGABanner.Adapter { _, itemView, model, _ ->
            if (model?.resType == MediaTypeConstants.pic) {
                // The scale type is set before loading so the picture fits whole inside the view.
                itemView.hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
                ImageLoader2.load(itemView, model.resUrl)
            }
        }
}
