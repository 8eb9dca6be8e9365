/*
 * A bottom sheet that shows one constellation picture, chosen by the type string given to
 * newInstance and loaded from a CDN URL. The picture fills the screen width at a 378:375
 * height-to-width ratio. The sheet's height is that picture height plus 46dp, and onStart applies
 * a bottom slide window animation and makes the sheet container transparent.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.os.Bundle
import android.view.View
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.loadSizedImage
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.core.R
import kotlinx.android.synthetic.main.frag_constellation.*

class ConstellationFragment : BaseBottomSheetFragment() {
    private val mPicWidth = ScreenUtils2.getScreenWidth()
    // Multiplying before dividing keeps the ratio under integer math: a 1080px-wide screen gives
    // 1080 * 378 / 375 = 1088.
    private val mPicHeight = mPicWidth * 378 / 375

    override fun getHeight(): Int {
        return dp2px(46) + mPicHeight
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_constellation
    }

    override fun onStart() {
        super.onStart()
        // Runs only when the dialog has a window.
        dialog?.window?.let {
            it.setWindowAnimations(R.style.dialog_bottom_bottom_style)
            (view?.parent as? View)?.setBackgroundColor(0x00000000) // Transparent background
        }
    }

    override fun initViews() {
        // A missing or empty TYPE argument leaves the image unloaded.
        val type = arguments?.getString("TYPE") ?: ""
        if (type.isNotEmpty()) {
            sdv_constell.loadSizedImage(
                "http://cdn.example/config/app/constellation_${type}.png",
                mPicWidth,
                mPicHeight
            )
        }
    }

    companion object {
        fun newInstance(type: String) = ConstellationFragment().apply {
            arguments = Bundle().apply {
                putString("TYPE", type)
            }
        }
    }
}
