package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.core.R

/** One chip of a user's info on the home page; the "ID:" chip carries a copy icon. */
class PersonalAdapter : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.recycler_item_personal) {

    init {
        addChildClickViewIds(R.id.iv_copy)
    }

    /** The ID/IP chips come as strings. */
    @JvmName("setNewTexts")
    fun setNewInstance(list: ArrayList<String>) = setNewInstance(list.toMutableList<Any>())

    override fun convert(holder: BaseViewHolder, item: Any) {
        val text = item.toString()
        holder.setText(R.id.tv_content, text)
        holder.setGone(R.id.iv_copy, !text.startsWith("ID:"))
    }
}
