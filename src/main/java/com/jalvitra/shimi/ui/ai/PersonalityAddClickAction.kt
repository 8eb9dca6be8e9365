/*
 * Handles a tap on the add-personality item by checking the selected personality count against the
 * configured limit, then opening the tag picker with argument 0.
 */
package com.jalvitra.shimi.ui.ai

import com.drake.brv.BindingAdapter
import com.jalvitra.shimi.comn.utils.ToastUtils

/** 点击新增性格标签。 */
internal class PersonalityAddClickAction(private val activity: AICreateActivity) :
    (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, pos: Int): Unit = with(activity) {
        // At or above the limit, only a toast shows: with a limit of 3 and 3 chosen, no picker
        // opens.
        if (personalityTags.size >= config.maxPersonalityTags()) {
            ToastUtils.show("当前选择已达${config.maxPersonalityTags()}个，无法新增标签")
        } else {
            openTagPicker(0)
        }
    }
}
