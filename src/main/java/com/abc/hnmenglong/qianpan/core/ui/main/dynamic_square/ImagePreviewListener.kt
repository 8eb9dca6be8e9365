/*
 * Opens the image preview when a picture inside a feed row is tapped: index picks the row, whose
 * author id is passed along or null if absent, and position picks the starting picture among the
 * resolved URLs.
 */
package com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square

import com.abc.hnmenglong.qianpan.core.adapter.QPDynamicListAdapter
import com.jalvitra.shimi.comn.bean.beans.PhotoBean
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.ui.image.ImageActivity

class ImagePreviewListener(private val fragment: QPDynamicTabFragment) : QPDynamicListAdapter.OnItemAdapterListener {
    override fun onPhotoClick(index: Int, position: Int, list: List<PhotoBean>) {
        fragment.logger.info("index=$index position=$position ")
        val item = fragment.dynamicAdapter.getItemOrNull(index)
        ImageActivity.launchPreview(
            fragment.requireActivity(), position, list.map { UrlHelper.resolveUrl(it.url) }, item?.userId
        )
    }
}
