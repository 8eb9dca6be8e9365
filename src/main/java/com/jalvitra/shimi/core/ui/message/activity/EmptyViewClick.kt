/*
 * Click callback with an empty body, so clicks have no effect.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.view.View

/** 空点击 */
private object EmptyViewClick : (View) -> Unit {
    override fun invoke(view: View) {}
}
