package com.jalvitra.shimi.core.ui.dialog

import com.amap.api.services.core.PoiItem
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.core.R

/**
 * The publish screen's place chooser; the screen holds its listener type only.
 */
class ChooseLocationFragment : BaseBottomSheetFragment() {

    interface ChooseListener {
        fun onChoose(result: PoiItem?)
    }

    override fun getLayoutId() = R.layout.item_publish_add_location

    override fun initViews() {}
}
