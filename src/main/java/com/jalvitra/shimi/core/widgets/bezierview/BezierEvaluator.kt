package com.jalvitra.shimi.core.widgets.bezierview

import android.animation.TypeEvaluator
import android.graphics.PointF

/**
 * Moves along a cubic Bezier curve from the animator's start value to its end value, bent by the
 * two control points.
 */
class BezierEvaluator(
    private val control1: PointF,
    private val control2: PointF
) : TypeEvaluator<PointF> {

    override fun evaluate(fraction: Float, startValue: PointF, endValue: PointF): PointF {
        val rest = 1f - fraction
        val a = rest * rest * rest
        val b = 3f * fraction * rest * rest
        val c = 3f * fraction * fraction * rest
        val d = fraction * fraction * fraction
        return PointF(
            a * startValue.x + b * control1.x + c * control2.x + d * endValue.x,
            a * startValue.y + b * control1.y + c * control2.y + d * endValue.y
        )
    }
}
