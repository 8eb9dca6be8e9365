package com.luck.picture.lib

import androidx.viewpager.widget.ViewPager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia

/**
 * Stand-in for the preview screen of the private PictureSelector fork the code was written against, which the
 * served PictureSelector lacks: the served external preview (same extras), with the fork's two members that
 * subclasses read, the media shown and the one on screen.
 */
open class ImagePreviewActivity : PictureExternalPreviewActivity() {
    protected val images: List<LocalMedia> by lazy {
        intent.getParcelableArrayListExtra<LocalMedia>(PictureConfig.EXTRA_PREVIEW_SELECT_LIST) ?: arrayListOf()
    }

    protected val currentMedia: LocalMedia?
        get() {
            val pager = findViewById<android.view.View>(resources.getIdentifier("preview_pager", "id", packageName))
            return images.getOrNull((pager as? ViewPager)?.currentItem ?: 0)
        }
}
