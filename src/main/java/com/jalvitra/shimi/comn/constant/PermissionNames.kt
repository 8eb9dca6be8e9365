package com.jalvitra.shimi.comn.constant

/*
* 权限名称
* */
object PermissionNames {

    /*
    * 地址
    * */
    const val ADDRESS = "address"

    /*
    * 通知
    * */
    const val NOTIFICATION = "notification"

    /*
    * 相机
    * */
    const val CAMERA = "camera"

    /*
    * 文件
    * */
    const val FILE = "file"

    /*
    * 麦克风
    * */
    const val MIKE = "mike"

    /*
    * 私人定制
    * */
    const val PERSONALISE = "Personalise"
}
