package com.jalvitra.shimi.comn.ext

import android.content.Context
import androidx.annotation.DrawableRes
import com.facebook.common.util.UriUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.span.DraweeSpanStringBuilder
import com.facebook.widget.text.span.BetterImageSpan

/**
 * Puts a drawable resource over the text from start to end (both inclusive), sized in px and
 * centred on the line.
 */
fun DraweeSpanStringBuilder.insertImageInSpanWithText(
    context: Context,
    @DrawableRes resId: Int,
    start: Int,
    end: Int,
    width: Int,
    height: Int
) {
    val hierarchy = GenericDraweeHierarchyBuilder(context.resources).build()
    val controller = Fresco.newDraweeControllerBuilder()
        .setUri(UriUtil.getUriForResourceId(resId))
        .build()
    setImageSpan(context, hierarchy, controller, start, end, width, height, false, BetterImageSpan.ALIGN_CENTER)
}
