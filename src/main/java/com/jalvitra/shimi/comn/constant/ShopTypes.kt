package com.jalvitra.shimi.comn.constant

/*
* 商城类型
* */
object ShopTypes {

    /*
    * 礼物商城
    * */
    const val GIFT = "Gift"

    /*
    * 装扮商城
    * */
    const val GOODS = "Goods"
}
