/*
 * Supplies the overlay view for the home recommend step of a guideview guide. It inflates the
 * guide layout and connects its button to an optional listener. It also reports a fixed anchor,
 * fit position and offsets, which the guide library uses to place this view next to the
 * highlighted target.
 */
package com.jalvitra.shimi.core.ui.guide

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.binioter.guideview.Component
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.core.R

class RecommendGuideView : Component {
    var listener: OnButtonClickListener? = null

    override fun getView(inflater: LayoutInflater): View {
        // Inflated with no parent, so the layout_ attributes on the layout's root view are not
        // applied.
        val view: View =
            inflater.inflate(R.layout.view_guide_home_recommend, null)
        // Without a listener the click only logs; with one set, the listener receives the button's
        // view id.
        view.findViewById<ImageView>(R.id.iv_btn).clickHandler {
            log("点击了关闭引导")
            listener?.onClick(view.findViewById<ImageView>(R.id.iv_btn).id)
        }
        return view
    }

    override fun getAnchor(): Int {
        return 2
    }

    override fun getFitPosition(): Int {
        return 32
    }

    override fun getXOffset(): Int {
        return 0
    }

    override fun getYOffset(): Int {
        return 80
    }

    interface OnButtonClickListener {
        fun onClick(viewId: Int)
    }
}
