package com.abc.hnmenglong.qianpan.ui.main

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.interfaces.routerservice.LiveSdkService
import com.jalvitra.shimi.core.ui.main.eldhome.RecommendTabFragment

/**
 * Typed as plain Fragment because either the live fragment or the recommend tab may come back.
 */
internal object LiveOrRecommendFragmentProvider : Function0<Fragment> {
    // Falls back to the recommend tab when the live service or its fragment is missing
    override fun invoke(): Fragment =
        (ARouter.getInstance().build("/lingmeng_sdk/service/LingMengLiveSdkService").navigation() as? LiveSdkService)?.createLiveFragment()
            ?: RecommendTabFragment.newInstance(PagerTab("推荐", "Recommend"))
}
