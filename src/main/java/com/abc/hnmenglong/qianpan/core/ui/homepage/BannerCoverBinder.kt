/*
 * Supplies a BGABanner adapter that fills each banner page from a HomePagePicBean. It loads the
 * cover picture, blurred when the bean's blur flag is true, and shows the play icon only when the
 * bean carries a video URL.
 */
package com.abc.hnmenglong.qianpan.core.ui.homepage

import android.view.View
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.HomePagePicBean
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.core.R

object BannerCoverBinder : () -> BGABanner.Adapter<View, HomePagePicBean> {
    override fun invoke(): BGABanner.Adapter<View, HomePagePicBean> {
        return BGABanner.Adapter { banner, view, bean, i ->
            val coverImg = view?.findViewById<SimpleDraweeView>(R.id.anchorPicture) ?: return@Adapter
            val ivPlay = view?.findViewById<ImageView>(R.id.iv_play) ?: return@Adapter

            if (bean?.blur == true) {
                // Blurred covers load the same cover URL with an OSS image-processing blur query
                // appended.
                ImageLoader2.load(coverImg, bean?.coverPic.toString() + "?x-oss-process=image/blur,r_50,s_50")
            } else {
                ImageLoader2.load(coverImg, bean?.coverPic.toString())
            }

            // A null bean or an empty URL hides the icon.
            if (bean?.videoUrl.isNullOrEmpty()) {
                ivPlay.setGone()
            } else {
                ivPlay.setVisible()
            }
        }
    }
}
