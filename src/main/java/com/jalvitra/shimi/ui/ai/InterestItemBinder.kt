/*
 * Binds interest list items by passing each view holder to the activity's shared bindSecondHolder.
 */
package com.jalvitra.shimi.ui.ai

import com.drake.brv.BindingAdapter

class InterestItemBinder(private val activity: AIEditActivity) : (BindingAdapter.BindingViewHolder) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder) = onBind(holder)

    fun onBind(holder: BindingAdapter.BindingViewHolder) {
        activity.bindSecondHolder(holder)
    }
}
