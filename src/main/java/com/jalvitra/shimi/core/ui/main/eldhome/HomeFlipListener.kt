package com.jalvitra.shimi.core.ui.main.eldhome

import com.jalvitra.shimi.comn.bean.beans.HomeHeadLineMessageBean
import com.jalvitra.shimi.comn.utils.LogUtils
import com.jalvitra.shimi.comn.widgets.HomeFlipHeadlineView

/** Follows the home tab's headline flipper; a shown message needs no further action here. */
class HomeFlipListener : HomeFlipHeadlineView.FlipListener {
    private val logger = LogUtils.getLogger("HomeFlipListener")

    override fun onFlip(messageBean: HomeHeadLineMessageBean?) {
        logger.info("headline shown: ${messageBean?.tpl}")
    }
}
