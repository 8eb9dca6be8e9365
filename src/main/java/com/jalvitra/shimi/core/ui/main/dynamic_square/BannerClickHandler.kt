package com.jalvitra.shimi.core.ui.main.dynamic_square

import android.view.View
import com.jalvitra.shimi.comn.bean.beans.AdInfoBean
import com.jalvitra.shimi.comn.helper.NavigationHelper
import com.jalvitra.shimi.comn.widgets.bgabanner.BGABanner
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function0

/**
 * Each call builds a new listener; only the clicked AdInfoBean is read.
 */
internal object BannerClickHandler : Lambda<BGABanner.e_2<View, AdInfoBean>>(0), Function0<BGABanner.e_2<View, AdInfoBean>> {
    @Override
    override fun invoke(): BGABanner.e_2<View, AdInfoBean> = BGABanner.e_2 { banner, view, adInfoBean, position ->
        // 广告点击事件
        val touchType = adInfoBean?.touchType ?: return@e_2
        // Reached only when the bean and its touchType are non-null.
        NavigationHelper.handleTouchJump(touchType, adInfoBean.touchValue)
    }
}
