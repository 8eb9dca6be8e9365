package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

/**
 * One page of the video-dating grid, with the viewer's own state: whether the apply-for-video entry
 * shows (onRecommend, its label onRecommendText) and the checks it needs (headRealPeople, realName).
 */
class HomeRecommendListData<T> : Serializable {
    var list: List<T> = ArrayList()
    var hasMore: Boolean = false
    var offset: Int = 0
    var adList: List<AdInfoBean>? = null
    var onRecommend: Boolean = false
    var onRecommendText: String = ""
    var headRealPeople: Boolean = false
    var realName: Boolean = false
}
