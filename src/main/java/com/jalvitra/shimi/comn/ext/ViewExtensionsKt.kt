/*
 * Extension functions and lazily loaded typefaces that set up Android views: touch and click
 * wiring, backgrounds built from GradientDrawable or DrawableFactory, visibility for one view or
 * for a ViewGroup's children, fonts, and image loading on Fresco drawee views. Most functions
 * write one property on the receiver and hand heavier work to helper objects. The visibility
 * setters return the receiver so calls can be chained. The typeface values read the context from
 * CommonInit.instance on first access, so that instance must be set up before any of them is read.
 */
package com.jalvitra.shimi.comn.ext

import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.constant.ViewOperators
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.DrawableFactory
import com.jalvitra.shimi.comn.utils.ImageLoader2

/**
 * Returning true from the lambda consumes the event, so the view's own touch handling does not run
 * for it.
 */
fun View.onTouch(l: (View, MotionEvent) -> Boolean) {
    setOnTouchListener(l)
}

// Multiplies the touch slop of the pager's inner RecyclerView via reflection
fun ViewPager2.scaleTouchSlop(factor: Int) {
    // Both fields are private and looked up by name; if either is absent at runtime the exception
    // is caught and the slop stays unchanged. Example: a slop of 8 px with factor 3 becomes 24 px,
    // so a drag must travel farther before paging starts, and calling this twice multiplies again
    // to 72.
    try {
        val field = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        field.isAccessible = true
        val recyclerView = field.get(this) as RecyclerView
        val touchField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchField.isAccessible = true
        val touchSlop = touchField.get(recyclerView) as Int
        touchField.set(recyclerView, touchSlop * factor)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun View.gradientBackground(
    colors: IntArray,
    orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT,
    stops: IntArray? = null,
    @ColorInt strokeColor: Int = -1,
    strokeWidth: Int = 1
) {
    // Replaces any existing background; the default strokeColor of -1 and strokeWidth of 1 are
    // passed to the factory unchanged.
    background = DrawableFactory.buildGradient(0, colors, orientation, stops, strokeColor, strokeWidth)
}

fun View.selectorBackground(
    vararg states: Pair<Int, Drawable>,
    defaultDrawable: Drawable? = null
) {
    // The spread copies the vararg into a new array; with no states the array is empty and only
    // defaultDrawable reaches the factory.
    background = DrawableFactory.stateListDrawable(arrayOf(*states), defaultDrawable = defaultDrawable)
}

fun View.roundBackground(
    color: Int,
    radii: IntArray,
    @ColorInt strokeColor: Int = -1,
    strokeWidth: Float = 1f
) {
    background = DrawableFactory.roundRectWithRadii(color, radii, strokeColor, strokeWidth)
}

fun TextView.strokeWidthRatio(factor: Float = 0.02f) = with(paint) {
    // The stroke width scales with the text size, so a 40 px text at the default 0.02 gets a 0.8
    // px outline that thickens the glyphs; this changes the TextView's own paint.
    strokeWidth = textSize * factor
    style = Paint.Style.FILL_AND_STROKE
}

fun ImageView.circleImage(color: String, size: Int) {
    val drawable = GradientDrawable()
    drawable.setShape(GradientDrawable.OVAL)
    val sizeDp = size.toFloat()
    // Width and height come from the same dp value, so the oval is a circle; R.color.white is
    // passed to parseColorOrRes alongside the colour string.
    drawable.setSize(DimenHelper.dp2px(sizeDp), DimenHelper.dp2px(sizeDp))
    drawable.setColor(ChatUtils.parseColorOrRes(color, R.color.white))
    setImageDrawable(drawable)
}

/**
 * The first read loads the font and later reads return the cached object; a null result or any
 * exception gives Typeface.DEFAULT instead.
 */
val fugazOneTypeFace: Typeface by lazy {
    try {
        ResourcesCompat.getFont(CommonInit.instance.context, R.font.italic_medium) ?: Typeface.DEFAULT
    } catch (e: Exception) {
        Typeface.DEFAULT
    }
}

val tfMiSansBold: Typeface by lazy {
    try {
        ResourcesCompat.getFont(CommonInit.instance.context, R.font.mi_sans_medium) ?: Typeface.DEFAULT
    } catch (e: Exception) {
        Typeface.DEFAULT
    }
}

val tfMiSans: Typeface by lazy {
    try {
        ResourcesCompat.getFont(CommonInit.instance.context, R.font.mi_sans_regular) ?: Typeface.DEFAULT
    } catch (e: Exception) {
        Typeface.DEFAULT
    }
}

val tfItalic: Typeface by lazy {
    try {
        ResourcesCompat.getFont(CommonInit.instance.context, R.font.italic) ?: Typeface.DEFAULT
    } catch (e: Exception) {
        Typeface.DEFAULT
    }
}

/**
 * Each call assigns the cached lazy Typeface, so calling it again does not reload the font.
 */
fun TextView.tfMiSansBold() {
    typeface = tfMiSansBold
}

fun TextView.tfMiSansBoldDup() {
    typeface = tfMiSansBold
}

fun TextView.tfMiSansBoldAlt() {
    typeface = tfMiSansBold
}

fun TextView.fugazOneTypeface() {
    typeface = fugazOneTypeFace
}

fun TextView.tfMiSansBoldSix() {
    typeface = tfMiSansBold
}

fun View.corner(
    color: String,
    @IntRange(from = 0) radius: Int,
    operator: ViewOperators,
    stroke: Boolean = false,
    strokeWidth: Int = 1
) {
    val drawable = GradientDrawable()
    drawable.setShape(GradientDrawable.RECTANGLE)
    // LEFT, RIGHT, TOP and BOTTOM round one side through DimenHelper.cornerRadii; any other
    // operator rounds all four corners with one radius converted from dp, e.g. radius 8 becomes
    // dp2px(8).
    when (operator) {
        ViewOperators.LEFT -> drawable.setCornerRadii(DimenHelper.cornerRadii(radius, 0, radius, 0))
        ViewOperators.RIGHT -> drawable.setCornerRadii(DimenHelper.cornerRadii(0, radius, 0, radius))
        ViewOperators.TOP -> drawable.setCornerRadii(DimenHelper.cornerRadii(radius, radius, 0, 0))
        ViewOperators.BOTTOM -> drawable.setCornerRadii(DimenHelper.cornerRadii(0, 0, radius, radius))
        else -> drawable.setCornerRadius(DimenHelper.dp2px(radius).toFloat())
    }
    // With stroke off the colour fills the shape; with stroke on no fill is set, so the inside
    // stays empty and the colour is used only for the border.
    if (!stroke) {
        drawable.setColor(ChatUtils.parseColorOrRes(color, R.color.white))
    } else {
        drawable.setStroke(DimenHelper.dp2px(strokeWidth), ChatUtils.parseColorOrRes(color, R.color.white))
    }
    background = drawable
}

// Fills with the given color; with stroke enabled a white border is drawn as well
fun View.cornerWithBorder(
    color: String,
    @IntRange(from = 0) radius: Int,
    operator: ViewOperators,
    stroke: Boolean = false,
    strokeWidth: Int = 1
) {
    val drawable = GradientDrawable()
    drawable.setShape(GradientDrawable.RECTANGLE)
    when (operator) {
        ViewOperators.LEFT -> drawable.setCornerRadii(DimenHelper.cornerRadii(radius, 0, radius, 0))
        ViewOperators.RIGHT -> drawable.setCornerRadii(DimenHelper.cornerRadii(0, radius, 0, radius))
        ViewOperators.TOP -> drawable.setCornerRadii(DimenHelper.cornerRadii(radius, radius, 0, 0))
        ViewOperators.BOTTOM -> drawable.setCornerRadii(DimenHelper.cornerRadii(0, 0, radius, radius))
        else -> drawable.setCornerRadius(DimenHelper.dp2px(radius).toFloat())
    }
    if (!stroke) {
        drawable.setColor(ChatUtils.parseColorOrRes(color, R.color.white))
    } else {
        // Here the colour fills the shape in both branches, and the border colour comes from the
        // white resource, not from the colour argument.
        drawable.setColor(ChatUtils.parseColorOrRes(color, R.color.white))
        drawable.setStroke(DimenHelper.dp2px(strokeWidth), resources.getColor(R.color.white))
    }
    background = drawable
}

fun View.setVisible(): View {
    visibility = View.VISIBLE; return this
}

fun <T : View> T.visible(): T {
    visibility = View.VISIBLE; return this
}

fun View.setVisible(v: Boolean): View {
    // false maps to GONE rather than INVISIBLE, so the view also gives up its layout space.
    return if (v) setVisible() else setGone()
}

@Suppress("UNCHECKED_CAST")
fun <T : View> T.visible(v: Boolean): T {
    // The casts hold because setVisible and setGone return the same receiver, which is of type T.
    return if (v) setVisible() as T else setGone() as T
}

/**
 * Children are matched by id: the child whose id equals id becomes VISIBLE and every other child
 * GONE; if no child matches, all are hidden.
 */
fun ViewGroup.showChildById(id: Int) {
    (0..childCount - 1).map { getChildAt(it) }.forEach { it.setVisible(it.id == id) }
}

/**
 * Sets synthetic bold on the paint rather than swapping the typeface, and returns the receiver for
 * chaining.
 */
fun TextView.boldText(): TextView {
    paint.isFakeBoldText = true
    return this
}

/**
 * Matching is by id, not by reference, so any other child sharing the view's id is shown as well.
 */
fun ViewGroup.showOnlyChildView(view: View) {
    (0..childCount - 1).map { getChildAt(it) }.forEach { it.setVisible(it.id == view.id) }
}

/**
 * Measures the given string in pixels with the view's current paint, not its displayed text.
 */
fun TextView.measureTextWidth(text: String): Float = paint.measureText(text)

fun View.setGone(): View {
    visibility = View.GONE; return this
}

fun <T : View> T.gone(): T {
    visibility = View.GONE; return this
}

/**
 * The matched child becomes GONE and every other child is forced VISIBLE, even ones hidden before.
 */
fun ViewGroup.hideChildById(id: Int) {
    (0..childCount - 1).map { getChildAt(it) }.forEach { it.setVisible(it.id != id) }
}

fun ViewGroup.hideChild(view: View) {
    (0..childCount - 1).map { getChildAt(it) }.forEach { it.setVisible(it.id != view.id) }
}

fun <T : View> T.invisible(): T {
    visibility = View.INVISIBLE; return this
}

fun View.setInvisible(): View {
    visibility = View.INVISIBLE; return this
}

/**
 * INVISIBLE keeps each child's layout space, unlike the GONE used by the id-based helpers.
 */
fun ViewGroup.setChildrenInvisible() {
    (0 until childCount).map { getChildAt(it) }.forEach { it.setInvisible() }
}

/**
 * Reads only this view's own flag; a visible child of a hidden parent still reports true.
 */
val View.isVisible: Boolean get() = View.VISIBLE == visibility

/**
 * Width and height default to 50f when omitted.
 */
fun SimpleDraweeView.loadScaledImage(url: String, width: Float = 50f, height: Float = 50f) {
    ImageLoader2.loadScaled(this, url, width, height)
}

fun SimpleDraweeView.loadSizedImage(url: String, width: Int, height: Int) {
    ImageLoader2.loadSized(this, url, width, height)
}

fun SimpleDraweeView.loadResImage(resId: Int) {
    ImageLoader2.loadResource(this, resId)
}

fun SimpleDraweeView.loadImage(url: String) {
    ImageLoader2.load(this, url)
}

/**
 * Being infix allows "adapter onItemChildClickListener { a, v, p -> }"; the lambda is wrapped in
 * an ItemChildClickListener subclass whose callback forwards all three arguments.
 */
infix fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.onItemChildClickListener(l: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
    setOnItemChildClickListener(object : ItemChildClickListener() {
        override fun onItemChildClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            l(adapter, view, position)
        }
    })
}

infix fun <T, K : BaseViewHolder> BaseQuickAdapter<T, K>.onItemClickListener(l: (BaseQuickAdapter<*, *>, View, Int) -> Unit) {
    setOnItemClickListener(object : ItemClickListener() {
        override fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            l(adapter, view, position)
        }
    })
}

/**
 * The lambda is set as the listener directly, while clickHandler below routes the click through an
 * OnViewClickListener subclass instead.
 */
fun View.clicks(l: (View) -> Unit) {
    setOnClickListener(l)
}

infix fun View.clickHandler(l: (View) -> Unit) {
    setOnClickListener(object : OnViewClickListener() {
        override fun onViewClick(v: View) {
            l(v)
        }
    })
}
