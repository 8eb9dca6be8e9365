/*
 * Handles a tap on a personality tag. The tag's string flag flips between "True" and "False", the
 * activity's selectedXingge list tracks it, and the header count and the list are refreshed.
 */
package com.jalvitra.shimi.ui.ai

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.SingleTag
import com.jalvitra.shimi.comn.utils.ToastUtils

class PersonalityItemSelectClick(private val activity: AIEditActivity) : (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(item: BindingAdapter.BindingViewHolder, position: Int) = onClick(item, position)

    // Toggles the tag's selection; new selections are refused once the limit is reached
    fun onClick(item: BindingAdapter.BindingViewHolder, position: Int) {
        val bean = item.getModel<SingleTag>()
        // A tag already marked "True" bypasses the limit check. With a limit of 4 and four chosen,
        // a fifth is refused, but a chosen tag can still be unselected.
        if (bean.selected == "False" && activity.selectedXingge.size >= activity.viewModel.maxPersonalityTags()) {
            ToastUtils.show("当前选择已达" + activity.viewModel.maxPersonalityTags() + "个，无法新增标签")
            return
        }
        bean.selected = if (bean.selected == "True") "False" else "True"
        // The list is updated only after the flag flips, so that its size agrees with the flags
        // the list redraws with.
        if (bean.selected == "True") {
            activity.selectedXingge.add(bean)
        } else {
            activity.selectedXingge.remove(bean)
        }
        (activity.findCachedViewById(R.id.tv_xinge) as TextView).text = "性格标签（" + activity.selectedXingge.size + "/" + activity.viewModel.maxPersonalityTags() + "）"
        (activity.findCachedViewById(R.id.rv_xingge) as RecyclerView).adapter?.notifyDataSetChanged()
    }
}
