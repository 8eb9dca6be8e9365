/*
 * Builds a banner click delegate that passes a tapped ad's touch type and touch value to the
 * navigation helper.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import android.view.View
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

internal object BannerClickHandler : Lambda<BGABanner.Delegate<View, AdInfoBean>>(0), Function0<BGABanner.Delegate<View, AdInfoBean>> {
    @Override
    override fun invoke(): BGABanner.Delegate<View, AdInfoBean> = BGABanner.Delegate { banner, view, adInfoBean, position ->
        // 广告点击事件
        val touchType = adInfoBean?.touchType ?: return@Delegate
        // Because of the early return above, a null bean or null touchType never reaches
        // navigation.
        NavigationHelper.handleTouchJump(touchType, adInfoBean.touchValue)
    }
}
