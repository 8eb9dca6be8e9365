/*
 * Singleton function object; each invoke builds a RecommendTabFragment for one pager tab.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.core.ui.main.eldhome.RecommendTabFragment

object RecommendTabProvider : ()->RecommendTabFragment{
    override fun invoke(): RecommendTabFragment {
        // PagerTab pairs the Chinese title 推荐 with its English counterpart.
        return RecommendTabFragment.newInstance(PagerTab("推荐", "Recommend"))
    }

}
