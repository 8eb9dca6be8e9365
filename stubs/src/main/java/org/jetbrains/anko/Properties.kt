package org.jetbrains.anko

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat

// Replacement for the Anko commons members that the app calls (Anko is not served): view property setters.

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

/**
 * Reading this or the other getterless properties below throws UnsupportedOperationException in
 * this stub, where Anko throws AnkoException.
 */
var TextView.textColorResource: Int
    get() = throw UnsupportedOperationException("no getter")
    set(v) = setTextColor(ContextCompat.getColor(context, v))

var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("no getter")
    set(v) = setBackgroundResource(v)

var View.backgroundColorResource: Int
    get() = throw UnsupportedOperationException("no getter")
    set(v) = setBackgroundColor(ContextCompat.getColor(context, v))

var View.backgroundDrawable: Drawable?
    get() = background
    set(v) {
        background = v
    }

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("no getter")
    set(v) = setImageResource(v)

var View.topPadding: Int
    get() = paddingTop
    set(v) = setPadding(paddingLeft, v, paddingRight, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(v) = setPadding(paddingLeft, paddingTop, paddingRight, v)

var View.rightPadding: Int
    get() = paddingRight
    set(v) = setPadding(paddingLeft, paddingTop, v, paddingBottom)
