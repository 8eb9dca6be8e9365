/*
 * Blends two colors through HSV rather than RGB, so hue moves around the color wheel the short
 * way. Alpha is blended separately. The three arrays are reused as scratch space on every call, so
 * concurrent calls on one instance would overwrite each other's values.
 */
package com.jalvitra.shimi.comn.widgets.color

import android.animation.TypeEvaluator
import android.graphics.Color

class HsvColorEvaluator : TypeEvaluator<Any> {
    var startHsv = FloatArray(3)
    var endHsv = FloatArray(3)
    var currentHsv = FloatArray(3)

    fun evaluateColor(
        fraction: Float,
        startColor: Int,
        endColor: Int,
    ): Int {
        Color.colorToHSV(startColor, startHsv)
        Color.colorToHSV(endColor, endHsv)

        // A hue gap over 180° is shorter the other way round. For example, start 10 and end 350
        // become end −10; at fraction 0.75 the hue is −5, which the wrap below turns into 355.
        if (endHsv[0] - startHsv[0] > 180) {
            endHsv[0] -= 360f
        } else if (endHsv[0] - startHsv[0] < -180) {
            endHsv[0] += 360f
        }

        currentHsv[0] = startHsv[0] + (endHsv[0] - startHsv[0]) * fraction
        if (currentHsv[0] > 360) {
            currentHsv[0] -= 360f
        } else if (currentHsv[0] < 0) {
            currentHsv[0] += 360f
        }

        currentHsv[1] = startHsv[1] + (endHsv[1] - startHsv[1]) * fraction
        currentHsv[2] = startHsv[2] + (endHsv[2] - startHsv[2]) * fraction

        // Alpha comes from the top byte of each packed int and is interpolated linearly.
        val alpha: Int = (startColor ushr 24) + (((endColor ushr 24) - (startColor ushr 24)) * fraction).toInt()

        return Color.HSVToColor(alpha, currentHsv)
    }

    override fun evaluate(
        fraction: Float,
        startValue: Any,
        endValue: Any,
    ): Any = evaluateColor(
        fraction,
        (startValue as Number).toInt(),
        (endValue as Number).toInt(),
    )
}
