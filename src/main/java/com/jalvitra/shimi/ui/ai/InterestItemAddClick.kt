/*
 * Handles a tap on the add item of the interest list by showing a toast once the selected count
 * reaches the view model's limit, or else opening the tag input dialog with 1.
 */
package com.jalvitra.shimi.ui.ai

import com.drake.brv.BindingAdapter
import com.jalvitra.shimi.comn.utils.ToastUtils

class InterestItemAddClick(private val activity: AIEditActivity) : (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(item: BindingAdapter.BindingViewHolder, position: Int) = onClick(item, position)

    fun onClick(item: BindingAdapter.BindingViewHolder, position: Int) {
        // With a limit of 5, five selected tags block adding, while four let the dialog open.
        if (activity.selectedXingqu.size >= activity.viewModel.maxInterestTags()) {
            ToastUtils.show("当前选择已达${activity.viewModel.maxInterestTags()}个，无法新增标签")
        } else {
            activity.openTagInputDialog(1)
        }
    }
}
