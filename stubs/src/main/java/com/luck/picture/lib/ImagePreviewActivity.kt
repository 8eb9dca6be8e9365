package com.luck.picture.lib

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia

/**
 * Stand-in for the preview screen of the private PictureSelector fork the code was written against, which the
 * served PictureSelector lacks: the served external preview (same extras), with the fork's two members that
 * subclasses read, the media shown and the one on screen, and the fork's title-bar action (`right_action`, hidden
 * until a subclass shows it).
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val actionId = resources.getIdentifier("right_action", "id", packageName)
        val bar = findViewById<ViewGroup>(resources.getIdentifier("titleBar", "id", packageName))
        if (actionId != 0 && bar != null && findViewById<View>(actionId) == null) {
            val action = TextView(this)
            action.id = actionId
            action.gravity = Gravity.CENTER
            action.setPadding(30, 0, 30, 0)
            action.visibility = View.GONE
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.ALIGN_PARENT_END)
            bar.addView(action, params)
        }
    }
}
