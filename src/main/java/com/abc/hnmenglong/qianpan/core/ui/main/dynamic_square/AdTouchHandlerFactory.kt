/*
 * Builds a banner click delegate that forwards a tapped ad's touchType and touchValue to
 * NavigationHelper.handleTouchJump, and ignores taps whose model or touchType is null.
 */
package com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square

import android.view.View
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner

/**
 * 处理 banner 广告点击：按广告的 touchType / touchValue 跳转
 */
val dynamicAdTouchHandlerFactory: () -> BGABanner.Delegate<View?, AdInfoBean?> = {
    BGABanner.Delegate<View?, AdInfoBean?> { _, _, model, _ ->
        val touchType = model?.touchType ?: return@Delegate
        val touchValue = model.touchValue
        NavigationHelper.handleTouchJump(touchType, touchValue)
    }
}
