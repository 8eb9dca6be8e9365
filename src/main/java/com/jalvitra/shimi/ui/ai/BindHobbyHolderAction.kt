/*
 * Binds each hobby card holder through the activity's shared tag binding, run with the activity as
 * receiver.
 */
package com.jalvitra.shimi.ui.ai

import com.drake.brv.BindingAdapter

/** 构建兴趣爱好卡片 item。 */
internal class BindHobbyHolderAction(private val activity: AICreateActivity) :
    (BindingAdapter.BindingViewHolder) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder): Unit = with(activity) {
        bindTagHolder(holder)
    }
}
