/*
 * Binds each SingleProfessionFeatureConfig to the profession peculiarity row layout, showing only
 * its professionFeatureName in tv_peculiarity.
 */
package com.jalvitra.shimi.core.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvitra.shimi.comn.bean.beans.SingleProfessionFeatureConfig
import com.jalvitra.shimi.core.R

/** The features of a user's profession, one label each. */
class ProfessionPeculiarityAdapter :
    BaseQuickAdapter<SingleProfessionFeatureConfig, BaseViewHolder>(R.layout.recycler_item_profession_peculiarity) {

    /**
     * Runs for every bind of a recycled row, so the text is set each time rather than once per
     * view.
     */
    override fun convert(holder: BaseViewHolder, item: SingleProfessionFeatureConfig) {
        holder.setText(R.id.tv_peculiarity, item.professionFeatureName)
    }
}
