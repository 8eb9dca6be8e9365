/*
 * Inflates a layout holding a circular progress bar and a send image, and drives them as a
 * repeated-gift button. Callers show it with a level, which styles the bar and image and turns on
 * the bar's reverse mode. They then feed it progress and an animation listener. All of these calls
 * reach the child views through a small id-to-view cache, so each child is looked up in the
 * hierarchy only once.
 */
package com.jalvitra.shimi.comn.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.ext.setVisible

class ContinuousGiftsButton @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * Maps view ids to children found by findCachedView; entries are kept until clearViewCache, so
     * a replaced child would still be returned from here.
     */
    val viewCache = mutableMapOf<Int, View>()

    init {
        // Attaching the inflated children to this layout makes them findable by the id lookups
        // below.
        LayoutInflater.from(context).inflate(R.layout.view_continuous_gifts_sm, this)
    }


    /**
     * Levels 1 to 5 each have a branch, and any other value goes to else; in the shown code every
     * branch passes the same three colors and the same send image.
     */
    private fun setButtonStyle(level: Int) {
        when (level) {
            1 -> {
                (findCachedView(R.id.cbvGiftCircleView) as CircleBarView).setColors(
                    ContextCompat.getColor(context, R.color.gift_1_bg),
                    ContextCompat.getColor(context, R.color.gift_progress),
                    ContextCompat.getColor(context, R.color.gift_1_outside)
                )
                (findCachedView(R.id.ivBtnSendGifts) as ImageView).setImageResource(R.drawable.btn_image_continuous_1)
            }
            2 -> {
                (findCachedView(R.id.cbvGiftCircleView) as CircleBarView).setColors(
                    ContextCompat.getColor(context, R.color.gift_1_bg),
                    ContextCompat.getColor(context, R.color.gift_progress),
                    ContextCompat.getColor(context, R.color.gift_1_outside)
                )
                (findCachedView(R.id.ivBtnSendGifts) as ImageView).setImageResource(R.drawable.btn_image_continuous_1)
            }
            3 -> {
                (findCachedView(R.id.cbvGiftCircleView) as CircleBarView).setColors(
                    ContextCompat.getColor(context, R.color.gift_1_bg),
                    ContextCompat.getColor(context, R.color.gift_progress),
                    ContextCompat.getColor(context, R.color.gift_1_outside)
                )
                (findCachedView(R.id.ivBtnSendGifts) as ImageView).setImageResource(R.drawable.btn_image_continuous_1)
            }
            4 -> {
                (findCachedView(R.id.cbvGiftCircleView) as CircleBarView).setColors(
                    ContextCompat.getColor(context, R.color.gift_1_bg),
                    ContextCompat.getColor(context, R.color.gift_progress),
                    ContextCompat.getColor(context, R.color.gift_1_outside)
                )
                (findCachedView(R.id.ivBtnSendGifts) as ImageView).setImageResource(R.drawable.btn_image_continuous_1)
            }
            5 -> {
                (findCachedView(R.id.cbvGiftCircleView) as CircleBarView).setColors(
                    ContextCompat.getColor(context, R.color.gift_1_bg),
                    ContextCompat.getColor(context, R.color.gift_progress),
                    ContextCompat.getColor(context, R.color.gift_1_outside)
                )
                (findCachedView(R.id.ivBtnSendGifts) as ImageView).setImageResource(R.drawable.btn_image_continuous_1)
            }
            else -> { //默认是1级
                (findCachedView(R.id.cbvGiftCircleView) as CircleBarView).setColors(
                    ContextCompat.getColor(context, R.color.gift_1_bg),
                    ContextCompat.getColor(context, R.color.gift_progress),
                    ContextCompat.getColor(context, R.color.gift_1_outside)
                )
                (findCachedView(R.id.ivBtnSendGifts) as ImageView).setImageResource(R.drawable.btn_image_continuous_1)
            }
        }
    }

    fun setProgress(progress: Float) {
        (findCachedView(R.id.cbvGiftCircleView) as CircleBarView).setProgress(progress)
    }

    /**
     * The view is made visible before styling, and reverse mode is switched on after the colors
     * are set; each call repeats all three steps.
     */
    fun showButton(level: Int) {
        setVisible()
        setButtonStyle(level = level)
        (findCachedView(R.id.cbvGiftCircleView) as CircleBarView).setReverse(true)
    }

    /**
     * Passes the listener straight to the bar, so animation callbacks come from the bar rather
     * than from this layout.
     */
    fun setListener(listener: CircleBarView.OnAnimationListener) {
        (findCachedView(R.id.cbvGiftCircleView) as CircleBarView).setOnAnimationListener(listener)
    }

    fun clearViewCache() = viewCache.clear()

    /**
     * Checks the cache first, then the hierarchy, and caches only a view that was found; a missing
     * id returns null, is searched again next time, and makes the callers' casts to CircleBarView
     * or ImageView throw.
     */
    fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View?>(id)?.also { viewCache[id] = it }
    }
}
