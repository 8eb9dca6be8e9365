/*
 * Wraps a lambda as View.OnClickListener, handing it the clicked view.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.View

class ViewOnClickListener(private val function: (View?) -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        return function(view)
    }
}
