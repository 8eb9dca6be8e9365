/*
 * Spawns bold "+number" TextViews at the bottom centre of a RelativeLayout and floats each one
 * upward before removing it. addNumberView adds the view, measures it into the shared textWidth
 * field, and builds a sequence: a 500 ms fade and scale-in, then a 3000 ms ValueAnimator. That
 * animator moves the view along points from BezierEvaluator while fading it out. Positions come
 * from mWidth and mHeight, which onMeasure stores, so points built before the first measure pass
 * use zero sizes. A separate id-to-view map caches findViewById results.
 */
package com.jalvitra.shimi.core.widgets.bezierview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import com.jalvitra.shimi.comn.utils.LogUtils
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import java.util.Random
import java.util.logging.Logger
import kotlin.jvm.JvmOverloads
import kotlin.math.abs
import org.jetbrains.anko.dip

/**
 * JvmOverloads generates the one-, two- and three-argument constructors that layout inflation and
 * code callers need.
 */
class BezierView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Both are zero until onMeasure runs, which is why the random bounds below add 1 or substitute
     * 50.
     */
    private var mWidth: Int = 0
    private var mHeight: Int = 0

    /**
     * Shared by every call and overwritten by each addNumberView, so it must be set before that
     * call builds its animators.
     */
    private var textWidth = 0
    private var detach: Boolean = false

    /*
    服务于这个类的日志
     */
    private val logger: Logger = LogUtils.getLogger("BezierView")

    /**
     * Filled lazily by findCachedView and emptied only by clearCache.
     */
    var viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Set by the attach and detach callbacks and read by RemoveViewListener at animation end.
     */
    var isDetach: Boolean
        get() = detach
        set(value) {
            detach = value
        }

    /**
     * 控制线性变化
     */
    private val linearInterpolator = LinearInterpolator()

    /**
     * 越来越快
     */
    private val accelerateInterpolator = AccelerateInterpolator()

    /**
     * 越来越慢
     */
    private val decelerateInterpolator = DecelerateInterpolator()

    /**
     * 开始和结尾比较慢,中间快一些
     */
    private val accelerateDecelerateInterpolator = AccelerateDecelerateInterpolator()

    private val random = Random()

    /**
     * 计算起点和控制点时使用的高度偏移,18dp
     */
    private val dHeight: Int by lazy {
        context.dip(18)
    }

    /**
     * 组合入场动画和路径动画
     */
    private fun createEnterAnimator(view: View): Animator {
        //渐变并且有缩放效果
        val step1 = createFadeScaleAnimator(view)
        //贝塞尔路径动画
        val step2 = createBezierValueAnimator(view)

        val set = AnimatorSet()
        //依次播放
        set.playSequentially(step1, step2)
        // A ValueAnimator otherwise defaults to accelerate-decelerate, and the AnimatorSet has no
        // interpolator of its own to override this.
        step2.interpolator = linearInterpolator
        set.setTarget(view)
        return set
    }

    /**
     * 创建value动画 模仿贝塞尔
     */
    private fun createBezierValueAnimator(view: View): ValueAnimator {
        val start = createRandomPoint(1)
        val end = createRandomPoint(2)
        val evaluator = BezierEvaluator(start, end)
        //起点
        val centerPoint = PointF(((mWidth - textWidth) / 2).toFloat(), (mHeight - dHeight).toFloat())
        //终点,宽度未测量时使用50
        val bound = if (mWidth == 0) 50 else mWidth
        // The end is a random x along the top edge, y 0.
        val endPoint = PointF(random.nextInt(bound).toFloat(), 0f)
        val anim = ValueAnimator.ofObject(evaluator, centerPoint, endPoint)
        anim.addUpdateListener(PositionUpdateListener(view))
        anim.setTarget(view)
        anim.duration = 3000
        return anim
    }

    private fun createFadeScaleAnimator(view: View): AnimatorSet {
        // Alpha and both scales run together from 0.2 to 1, so the view grows in place before it
        // moves.
        val fadeAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0.2f, 1f)
        val scalXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 0.2f, 1f)
        val scalYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.2f, 1f)
        val set = AnimatorSet()
        //时长
        set.duration = 500
        //interpolator设置线性
        set.interpolator = LinearInterpolator()
        // 播放的是同一时间的动画
        set.playTogether(fadeAnim, scalXAnim, scalYAnim)
        set.setTarget(view)
        return set
    }

    /**
     * 获取随机的点
     */
    private fun createRandomPoint(divisor: Int): PointF {
        val point = PointF()
        //x 轴取值范围内（0，bezierView的总宽度-文字的宽度）
        point.x = random.nextInt(
            abs(mWidth - textWidth) + 1 //+1保证上限大于0
        ).toFloat()
        //y轴取值范围，根据传过来的divisor确定高度是原高度的几分之几
        point.y = ((abs(mHeight - dHeight * 3) + 1) / divisor).toFloat()
        return point
    }

    /**
     * 添加一个数字视图并播放飘动动画
     */
    fun addNumberView(number: Long, @ColorInt color: Int) {
        val textView = TextView(context)
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        // -1 is RelativeLayout's TRUE value; this bottom-centre placement only holds until the
        // first position update sets x and y.
        params.addRule(CENTER_HORIZONTAL, -1)
        params.addRule(ALIGN_PARENT_BOTTOM, -1)
        textView.layoutParams = params
        textView.text = "+$number"
        textView.setTextColor(color)
        textView.textSize = 18F
        textView.paint.isFakeBoldText = true
        addView(textView)

        //设置完之后才能测量到
        textWidth = ScreenUtils2.measureWidth(textView)
        logger.info("当前的textView宽度=${textWidth} 总宽度$mWidth")
        //从而创建出动画
        val animator = createEnterAnimator(textView)
        //动画结束后移除该视图
        animator.addListener(RemoveViewListener(textView))
        animator.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isDetach = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        isDetach = true
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = measuredWidth
        mHeight = measuredHeight
    }

    /**
     * 根据贝塞尔估值更新视图坐标和透明度
     */
    private inner class PositionUpdateListener(private val targetView: View) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            //得到坐标
            val point = animation.animatedValue as PointF
            // These set absolute positions of the view's top-left corner, replacing the layout
            // rules.
            targetView.x = point.x
            targetView.y = point.y
            //同时让视图渐渐消失，alpha逐渐变成0
            targetView.alpha = 1 - animation.animatedFraction
        }
    }

    /**
     * 动画结束后移除视图
     */
    private inner class RemoveViewListener(private val targetView: View) :
        AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            // While detached the view is left in place and is not removed.
            if (!isDetach) {
                removeView(targetView)
            }
        }
    }

    fun clearCache() {
        viewCache.clear()
    }

    fun findCachedView(resId: Int): View? {
        // A missing id is never stored, so repeated lookups of an absent view call findViewById
        // each time.
        if (null == viewCache[resId]) {
            val view = findViewById<View>(resId)
            if (view != null) {

                viewCache.put(resId, view)
            }
            return view
        }

        return viewCache[resId]
    }

}
