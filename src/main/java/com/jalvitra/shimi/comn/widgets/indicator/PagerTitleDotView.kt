/*
 * A pager-indicator tab title that holds a text title and a small dot in a constraint layout. As a
 * tab scrolls in or out, the indicator passes a percentage to onEnter and onLeave, which scale the
 * whole view between minScale and full size. onSelected and onDeselected switch the text color.
 * The dot starts hidden and is exposed for callers to show.
 */
package com.jalvitra.shimi.comn.widgets.indicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.helper.DimenHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class PagerTitleDotView(ctx: Context, attrs: AttributeSet?) : ConstraintLayout(ctx, attrs), IPagerTitleView {
    private val titleView: SimplePagerTitleView
    val sptv: SimplePagerTitleView get() = titleView

    val dot: View
    var minScale = 0.75f
    private var views = mutableMapOf<Int, View>()
    constructor(ctx: Context) : this(ctx, null)
    init {
        // In ConstraintLayout, 0 is the parent id, so the title is centered vertically at index 0
        // below the dot.
        titleView =
            SimplePagerTitleView(ctx).apply {
                addView(
                    this,
                    0,
                    LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                        topToTop = 0
                        bottomToBottom = 0
                    },
                )
            }
        val dot0 = View(ctx)
        dot0.backgroundResource = R.drawable.bg_red_10
        dot = dot0
        // The 8 dp dot is pinned to the parent's top-right corner.
        addView(
            dot0,
            LayoutParams(DimenHelper.dp2px(8), DimenHelper.dp2px(8))
                .apply {
                    topToTop = 0
                    rightToRight = 0
                },
        )
        dot0.visibility = View.GONE
    }

    override fun onEnter(
        index: Int,
        totalCount: Int,
        enterPercent: Float,
        leftToRight: Boolean,
    ) {
        // With minScale 0.75 and enterPercent 0.4, the scale is 0.75 + 0.25 × 0.4 = 0.85.
        scaleX = minScale + (1f - minScale) * enterPercent
        scaleY = minScale + (1f - minScale) * enterPercent
    }

    override fun onLeave(
        index: Int,
        totalCount: Int,
        leavePercent: Float,
        leftToRight: Boolean,
    ) {
        // With minScale 0.75 and leavePercent 0.4, the scale is 1 − 0.25 × 0.4 = 0.9.
        scaleX = 1f + (minScale - 1f) * leavePercent
        scaleY = 1f + (minScale - 1f) * leavePercent
    }

    override fun onSelected(
        index: Int,
        totalCount: Int,
    ) {
        titleView.apply {
            textColor = selectedColor
        }
    }

    override fun onDeselected(
        index: Int,
        totalCount: Int,
    ) {
        titleView.apply {
            textColor = this.normalColor
        }
    }

    fun clearViews() {
        views.clear()
    }

    /**
     * Lookups by id are remembered, but misses are not stored; clearViews is needed if children
     * are replaced, or stale views are returned.
     */
    fun getCachedView(id: Int) =
        views[id]
            ?: findViewById<View>(id)?.also {
                views[id] = it
            }
}
