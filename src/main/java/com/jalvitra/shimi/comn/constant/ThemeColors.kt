package com.jalvitra.shimi.comn.constant

/*
* 主题色
* */
object ThemeColors {

    /*
    * 白色
    * */
    const val WHITE = "White"

    /*
    * 黑色
    * */
    const val BLACK = "Black"
}
