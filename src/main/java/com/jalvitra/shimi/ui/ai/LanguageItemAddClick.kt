/*
 * Handles a tap on the add item of the language list by showing a toast once the selected count
 * reaches the view model's limit, or else opening the tag input dialog with 0.
 */
package com.jalvitra.shimi.ui.ai

import com.drake.brv.BindingAdapter
import com.jalvitra.shimi.comn.utils.ToastUtils

class LanguageItemAddClick(private val activity: AIEditActivity) : (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(item: BindingAdapter.BindingViewHolder, position: Int) = onClick(item, position)

    fun onClick(item: BindingAdapter.BindingViewHolder, position: Int) {
        // With a limit of 3, three selected tags block adding, while two let the dialog open.
        if (activity.selectedYuyan.size >= activity.viewModel.maxLanguageTags()) {
            ToastUtils.show("当前选择已达${activity.viewModel.maxLanguageTags()}个，无法新增标签")
        } else {
            activity.openTagInputDialog(0)
        }
    }
}
