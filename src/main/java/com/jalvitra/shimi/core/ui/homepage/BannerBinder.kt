/*
 * Builds the banner adapter that fills each page from a HomePagePicBean. It loads the cover,
 * adding an OSS blur query when the bean asks for blur. A play icon appears only when there is a
 * video URL.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.view.View
import android.widget.ImageView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.bean.beans.HomePagePicBean
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import com.jalvitra.shimi.core.R

object BannerBinder : () -> BGABanner.Adapter<View, HomePagePicBean> {
    override fun invoke(): BGABanner.Adapter<View, HomePagePicBean> = BGABanner.Adapter { banner, itemView, model, position ->
        val iv_banner = itemView?.findViewById<SimpleDraweeView>(R.id.anchorPicture) ?: return@Adapter
        // A page missing either view is left untouched, because the lambda returns early.
        val iv_play = itemView?.findViewById<ImageView>(R.id.iv_play) ?: return@Adapter
        // The blur suffix is added only for a non-null bean with blur set. For example, cover
        // "a.jpg" becomes "a.jpg?x-oss-process=image/blur,r_50,s_50".
        if (model != null && model.blur) {
            ImageLoader2.load(iv_banner, model.coverPic + "?x-oss-process=image/blur,r_50,s_50")
        } else {
            // A null model makes the path the text "null", since toString accepts null.
            ImageLoader2.load(iv_banner, model?.coverPic.toString())
        }
        if (model?.videoUrl.isNullOrEmpty()) {
            iv_play.setGone()
        } else {
            iv_play.setVisible()
        }
    }
}
