package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ListenListBean : Serializable {
    // Callers use both the properties and Java-style getList()/getHasMore()/isPull(); @JvmField
    // keeps the explicit accessors from clashing with generated ones.
    @JvmField
    var list: MutableList<ListenListDetailBean> = ArrayList()

    @JvmField
    var hasMore: Boolean = false

    @JvmField
    var isPull: Boolean = false

    fun getList(): MutableList<ListenListDetailBean> = list

    fun getHasMore(): Boolean = hasMore

    fun isPull(): Boolean = isPull
}
