package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyTabsInfo : Serializable {
    var tabType: String = ""

    // Callers use both the properties and getTabList()/getTabTypeList(); @JvmField keeps the
    // explicit getters from clashing with generated ones.
    @JvmField
    var tabList: ArrayList<PagerTab> = ArrayList()

    @JvmField
    var tabTypeList: List<String> = ArrayList()

    fun getTabList(): ArrayList<PagerTab> = tabList

    fun getTabTypeList(): List<String> = tabTypeList
}
