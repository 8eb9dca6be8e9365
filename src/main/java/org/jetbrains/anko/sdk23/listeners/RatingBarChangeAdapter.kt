/*
 * Forwards RatingBar changes to a lambda with the new rating and whether the user caused the
 * change.
 */
package org.jetbrains.anko.sdk23.listeners

import android.widget.RatingBar

public class RatingBarChangeAdapter(private val function: (RatingBar?, Float, Boolean) -> Unit) : RatingBar.OnRatingBarChangeListener {
    override fun onRatingChanged(bar: RatingBar?, rating: Float, fromUser: Boolean) {
        function.invoke(bar, rating, fromUser)
    }
}
