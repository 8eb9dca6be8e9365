package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.basic.RootListData
import java.io.Serializable

// A RootListData page (list, hasMore, pull) plus the post and praise data of the zan screens; the
// dynamic tab view model publishes it as a RootListData.
class DynamicListInfo<T> : RootListData<T>(), Serializable {
    var hasPraised: Boolean = false
    var praiseNum: Long = 0
    var rewardNum: Long = 0
    var post: DynamicItemBean? = null
    var firstPraiseUser: DynamicZanItemBean? = null
    var extData: UserDataBean? = null
}
