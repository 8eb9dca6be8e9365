/*
 * Wraps a lambda as View.OnApplyWindowInsetsListener; the lambda gets the view and the insets, and
 * whatever insets it returns, possibly null, are passed back.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.View
import android.view.WindowInsets

class ViewOnApplyWindowInsetsListener(private val function: (View?, WindowInsets?) -> WindowInsets?) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View?, insets: WindowInsets?): WindowInsets? {
        return function(view, insets)
    }
}
