/*
 * A text click callback; extra defaults to null, so callers may leave it out.
 */
package com.jalvitra.shimi.comn.interfaces

interface OnTextClickListener {

    fun onClick(text: String, extra: String? = null)
}
