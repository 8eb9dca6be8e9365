/*
 * Handles a tap on an interest tag. The tag's string flag flips between "True" and "False", the
 * activity's selectedXingqu list is kept in step with it, and the header count and the list are
 * refreshed.
 */
package com.jalvitra.shimi.ui.ai

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.SingleTag
import com.jalvitra.shimi.comn.utils.ToastUtils

class InterestItemSelectClick(private val activity: AIEditActivity) : (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(item: BindingAdapter.BindingViewHolder, position: Int) = onClick(item, position)

    // Toggles the tag's selection; new selections are refused once the limit is reached
    fun onClick(item: BindingAdapter.BindingViewHolder, position: Int) {
        val bean = item.getModel<SingleTag>()
        // A tag already marked "True" skips the limit check. With a limit of 3 and three chosen, a
        // fourth is refused, but any chosen tag can still be dropped.
        if (bean.selected == "False" && activity.selectedXingqu.size >= activity.viewModel.maxInterestTags()) {
            ToastUtils.show("当前选择已达${activity.viewModel.maxInterestTags()}个，无法新增标签")
            return
        }
        bean.selected = if (bean.selected == "True") "False" else "True"
        // The list must change only after the flag flips, so that its size matches the flags the
        // list redraws with.
        if (bean.selected == "True") activity.selectedXingqu.add(bean) else activity.selectedXingqu.remove(bean)
        (activity.findCachedViewById(R.id.tv_xingqu) as TextView).text = "兴趣爱好（${activity.selectedXingqu.size}/${activity.viewModel.maxInterestTags()}）"
        (activity.findCachedViewById(R.id.rv_xingqu) as RecyclerView).adapter?.notifyDataSetChanged()
    }
}
