package com.abc.hnmenglong.qianpan.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.PersonalBean
import com.jalvitra.shimi.core.R

/** One cell of a user's info on the second skin's home page: a title over its value. */
class PersonalAdapter : BaseQuickAdapter<PersonalBean, BaseViewHolder>(R.layout.recycler_item_personal_qp) {

    init {
        addChildClickViewIds(R.id.item_root)
    }

    override fun convert(holder: BaseViewHolder, item: PersonalBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_content, item.content)
    }
}
