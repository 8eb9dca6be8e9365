/*
 * Handles a tap on the add-hobby item by checking the selected hobby count against the configured
 * limit, then opening the activity's tag picker with argument 1.
 */
package com.jalvitra.shimi.ui.ai

import com.drake.brv.BindingAdapter
import com.jalvitra.shimi.comn.utils.ToastUtils

/** 点击新增兴趣爱好标签。 */
internal class HobbyAddClickAction(private val activity: AICreateActivity) :
    (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, pos: Int): Unit = with(activity) {
        // At or above the limit, only a toast shows: with a limit of 5 and 5 chosen, no picker
        // opens.
        if (hobbyTags.size >= config.maxHobbyTags()) {
            ToastUtils.show("当前选择已达${config.maxHobbyTags()}个，无法新增标签")
        } else {
            openTagPicker(1)
        }
    }
}
