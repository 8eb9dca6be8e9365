/*
 * Extends RootListData with an optional WatchListExt, null until set.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.basic.RootListData

class WatchListInfo<T> : RootListData<T>() {
    var extData: WatchListExt? = null
}
