/*
 * Binds each personality card holder through the activity's shared tag binding, run with the
 * activity as receiver.
 */
package com.jalvitra.shimi.ui.ai

import com.drake.brv.BindingAdapter

/** 构建个性卡片 item。 */
internal class BindPersonalityHolderAction(private val activity: AICreateActivity) :
    (BindingAdapter.BindingViewHolder) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder): Unit = with(activity) {
        bindTagHolder(holder)
    }
}
