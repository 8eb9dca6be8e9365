/*
 * Binds each language style card holder through the activity's shared tag binding, run with the
 * activity as receiver.
 */
package com.jalvitra.shimi.ui.ai

import com.drake.brv.BindingAdapter

/** 构建语言风格卡片 item。 */
internal class BindLanguageHolderAction(private val activity: AICreateActivity) :
    (BindingAdapter.BindingViewHolder) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder): Unit = with(activity) {
        bindTagHolder(holder)
    }
}
