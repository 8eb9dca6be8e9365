package com.jalvitra.shimi.comn.constant

/*
 * 推荐模式
 * */
object RecommendModes {

    /*
    * 强制
    * */
    const val FORCE = "Force"

    /*
    * 推荐
    * */
    const val RECOMMEND = "Recommend"

    /*
    * 无
    * */
    const val NONE = "None"
}
