package com.jalvitra.shimi.comn.constant

/*
* 操作类型
* */
object OperationTypes {

    /*
    * 新建
    * */
    const val NEW = "New"

    /*
    * 删除
    * */
    const val DELETE = "Del"

    /*
    * 修改
    * */
    const val MODIFY = "Mod"
}
