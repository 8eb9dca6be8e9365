/*
 * Shows an emotion in a small undimmed dialog window placed at a given screen point.
 * createInstance packs the emotion and an x/y pair into the arguments. initViews reads the pair
 * back into location, and onStart uses it to place the window. If location is null or holds fewer
 * than two values, the window keeps its default placement.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.comn.widgets.emotion.Emotion
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.comn.utils.StatusBarUtils

class EmojiSuspendDialogFragment : BaseDialogFragment() {
    companion object {
        fun createInstance(bean: Emotion, location: IntArray): EmojiSuspendDialogFragment {
            val fragment = EmojiSuspendDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("Emotion", bean)
                    putIntArray("LOCATION", location)
                }
            }
            return fragment
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_normal_emoji_suspend
    }

    override fun needEnterAnimation(): Boolean {
        return false
    }
    private var location: IntArray? = null

    @SuppressLint("RtlHardcoded")
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Clearing the dim flag leaves the screen behind the floating emotion undimmed.
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            // Elvis binds tighter than <, so a null location counts as size 0 and skips
            // positioning.
            if (location?.size ?: 0 < 2) return@apply
            val params = attributes
            // With bottom-left gravity, x counts from the left edge and y counts up from the
            // bottom edge.
            params.gravity = Gravity.BOTTOM or Gravity.LEFT
            params.width = DimenHelper.dp2px(50)
            params.height = DimenHelper.dp2px(66)
            params.x = location!![0]
            // Flips a top-based y into a bottom offset. For example, a screen height of 2000, a
            // status bar of 60 and location[1] of 1500 give y = 440.
            params.y = ScreenUtils2.getScreenHeight() - StatusBarUtils.getStatusBarHeight(requireActivity()) - location!![1]
            attributes = params

        }
    }


    override fun configDialog() {
    }
    override fun initViews() {
        val emotion = arguments?.getSerializable("Emotion") as? Emotion
        location = arguments?.getIntArray("LOCATION")
    }

}
