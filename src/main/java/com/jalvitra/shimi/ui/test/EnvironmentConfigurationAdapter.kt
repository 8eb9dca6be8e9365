package com.jalvitra.shimi.ui.test

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.R

/**
 * Rows of the environment switch list. The first row of each group also shows the group's
 * title; a tap on the url is handed to the activity as an item child click.
 */
class EnvironmentConfigurationAdapter :
    BaseQuickAdapter<EnvironmentConfigurationBean, BaseViewHolder>(R.layout.item_environment_configuration) {

    init {
        addChildClickViewIds(R.id.tvUrl)
    }

    override fun convert(holder: BaseViewHolder, item: EnvironmentConfigurationBean) {
        holder.setGone(R.id.tvType, !item.first)
        holder.setText(
            R.id.tvType, when (item.type) {
                EnvironmentConfigurationActivity.TYPE_PRODUCT -> "产品环境"
                EnvironmentConfigurationActivity.TYPE_DEVELOPER -> "开发环境"
                else -> "原生环境"
            }
        )
        holder.setText(R.id.tvUrl, item.url)
    }
}
