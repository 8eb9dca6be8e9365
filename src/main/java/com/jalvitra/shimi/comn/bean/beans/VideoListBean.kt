/*
 * One page of VideoListDetailBean entries, with hasMore and isPull flags.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class VideoListBean : Serializable {
    var list: List<VideoListDetailBean> = ArrayList()
    var hasMore: Boolean = false
    var isPull: Boolean = false
}
