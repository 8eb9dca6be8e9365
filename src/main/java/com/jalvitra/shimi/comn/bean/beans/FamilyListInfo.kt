/*
 * A generic page wrapper: a RootListData of T plus a nullable ad list.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.basic.RootListData
import java.io.Serializable

class FamilyListInfo<T> : Serializable {
    var page: RootListData<T> = RootListData<T>()
    var adList: List<AdInfoBean>? = null
}
