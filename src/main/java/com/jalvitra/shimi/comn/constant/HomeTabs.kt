package com.jalvitra.shimi.comn.constant

/*
* 主页tab
* */
object HomeTabs {

    /*
    * 首页
    * */
    const val HOMEPAGE = "Homepage"

    /*
    * 家族
    * */
    const val FAMILY = "Family"
}
