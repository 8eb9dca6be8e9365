/*
 * Handles a tap on the add-language item by checking the selected language count against the
 * configured limit, then opening the activity's tag picker with argument 0.
 */
package com.jalvitra.shimi.ui.ai

import com.drake.brv.BindingAdapter
import com.jalvitra.shimi.comn.utils.ToastUtils

/** 点击新增语言风格标签。 */
internal class LanguageAddClickAction(private val activity: AICreateActivity) :
    (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, pos: Int): Unit = with(activity) {
        // At or above the limit, only a toast shows: with a limit of 3 and 3 chosen, no picker
        // opens.
        if (languageTags.size >= config.maxLanguageTags()) {
            ToastUtils.show("当前选择已达${config.maxLanguageTags()}个，无法新增标签")
        } else {
            openTagPicker(0)
        }
    }
}
