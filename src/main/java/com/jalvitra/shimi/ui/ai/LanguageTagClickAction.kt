package com.jalvitra.shimi.ui.ai

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.BindingAdapter
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.bean.beans.SingleTag
import com.jalvitra.shimi.comn.utils.ToastUtils

/** 点击语言风格标签切换选中。 */
internal class LanguageTagClickAction(
    private val activity: AICreateActivity,
    private val view: View
) : (BindingAdapter.BindingViewHolder, Int) -> Unit {
    override fun invoke(holder: BindingAdapter.BindingViewHolder, pos: Int): Unit = with(activity) {
        val tag = holder.getModel<SingleTag>()
        // Any tag not stored as exactly "True" is blocked at the limit. With a limit of 3 and 3
        // chosen, a fourth is refused, while deselecting is always allowed.
        if (tag.selected != "True" && languageTags.size >= config.maxLanguageTags()) {
            ToastUtils.show("当前选择已达${config.maxLanguageTags()}个，无法新增标签")
            return@with
        }
        // Any value other than "True", including null, becomes "True".
        tag.selected = if (tag.selected != "True") "True" else "False"
        if (tag.selected == "True") {
            languageTags.add(tag)
        } else {
            languageTags.remove(tag)
        }
        // Shows the count against the limit, e.g. 2/5.
        view.findViewById<TextView>(R.id.tv_yuyan).text =
            "语言风格（${languageTags.size}/${config.maxLanguageTags()}）"
        // Redraws the whole list so the toggled card shows its new state.
        view.findViewById<RecyclerView>(R.id.rv_yuyan).adapter?.notifyDataSetChanged()
    }
}
